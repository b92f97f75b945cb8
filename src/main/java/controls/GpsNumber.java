/*
 * A right-aligned numeric text field whose display and editing are configured from a format
 * string. applyProperties parses a pipe-separated spec and stores the default value, format,
 * percent flag and integer-digit limit, then rebuilds the formatters through initializeComponent.
 * The format string's shape decides integer-only parsing, the number of fraction digits and
 * grouping. setValue and getValue put the type-specific default in place of null, and getValue
 * narrows BigDecimal values to Integer for integer formats. Percent fields use an inner formatter
 * that shows the stored fraction times 100 and divides typed text by 100.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class GpsNumber extends OtsField {

	private static final long serialVersionUID = -2766752008872924820L;

	public static final int DEFAULT_MAX_INT_DIGITS = 12;
	/**
	 * Scale and rounding used by getSafeValueAsBigDecimal, so every value it returns has exactly
	 * five fraction digits.
	 */
	public static final int DEFAULT_NUMBER_SCALE = 5;
	public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_EVEN;

	private static final String uiClassID = "TextFieldUI";

	/**
	 * Reports the plain text field UI ID so the look and feel installs the standard text field
	 * delegate for this subclass.
	 */
	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * Value put in place of null by setValue and getValue: BigDecimal, BigInteger or Integer zero,
	 * depending on the first property token, and null for any other token.
	 */
	private Object defaultVaue = null;
	/**
	 * Only the shape of this string configures the formatters: a '.' makes the field fractional,
	 * the characters after the last '.' give the fraction-digit count, and a ',' turns on
	 * grouping.
	 */
	private String format = "#,##0.00";
	/**
	 * Zero or less leaves each NumberFormat's own integer-digit limit in place.
	 */
	private int maxIntegerDigits = 0;
	boolean isPercentnumber = false;

	public GpsNumber() {

		// Runs with the field initializer defaults ("#,##0.00", not percent), so a fresh field
		// shows two grouped decimals until applyProperties replaces the format.
		initializeComponent();

	}

	/**
	 * "#,##0" has no '.', so it counts as an integer format, while "#,##0.00" does not.
	 */
	public boolean isInteger() {
		if (this.format.lastIndexOf(".") == -1) {
			return true;
		}
		return false;
	}

	private boolean hasPercentFormat() {
		return this.isPercentnumber;
	}

	private int getDecimalDigits() {
		// Every character after the last '.' counts: "#,##0.00" has length 8 and its last '.' at
		// index 5, giving 8 - 1 - 5 = 2.
		return this.isInteger() ? 0 : this.format.length() - 1 - this.format.lastIndexOf(".");
	}

	private boolean useThousandSeparator() {
		if (this.format.indexOf(",") != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds both formatters from the current format, percent flag and digit limit, so it has to
	 * run again after any of these changes, as applyProperties does.
	 */
	protected void initializeComponent() {
		this.setHorizontalAlignment(RIGHT);

		// Settings for display formatter
		final NumberFormat dnf = this.hasPercentFormat() ? NumberFormat.getPercentInstance()
				: NumberFormat.getNumberInstance();

		dnf.setParseIntegerOnly(this.isInteger());
		dnf.setMinimumFractionDigits(this.getDecimalDigits());
		dnf.setMaximumFractionDigits(this.getDecimalDigits());
		dnf.setGroupingUsed(this.useThousandSeparator());

		// Settings for edit formatter
		final NumberFormat enf = NumberFormat.getNumberInstance();

		enf.setParseIntegerOnly(this.isInteger());
		enf.setMinimumFractionDigits(this.getDecimalDigits());
		enf.setMaximumFractionDigits(this.getDecimalDigits());
		// The edit format never groups, so the text being typed carries no separators that would
		// have to be parsed back.
		enf.setGroupingUsed(false);

		if (this.maxIntegerDigits > 0) {
			dnf.setMaximumIntegerDigits(this.maxIntegerDigits);
			enf.setMaximumIntegerDigits(this.maxIntegerDigits);
		}

		final NumberFormatter dfmt = this.hasPercentFormat() ? new PercentEditFormatter(dnf)
				: new NumberFormatter(dnf);
		final NumberFormatter efmt = this.hasPercentFormat() ? new PercentEditFormatter(enf)
				: new NumberFormatter(enf);

		efmt.setOverwriteMode(false);
		// With allowsInvalid false, a keystroke that leaves unparseable text is rejected, and
		// commitsOnValidEdit pushes each valid edit into the value at once.
		efmt.setAllowsInvalid(false);
		efmt.setCommitsOnValidEdit(true);
		// Integer formats commit Integer values and the others commit BigDecimal;
		// PercentEditFormatter's own stringToValue returns BigDecimal in every case.
		efmt.setValueClass(this.isInteger() ? Integer.class : BigDecimal.class);
		// The display formatter serves as both the default and the display formatter, and the edit
		// formatter is used only while the field has focus.
		this.setFormatterFactory(new DefaultFormatterFactory(dfmt, dfmt, efmt));
	}

	// properties: type|format|R[|maxIntegerDigits], a trailing "%" in the format marks a percent field
	@Override
	public void applyProperties(String properties) {
		// Example: "NBD|#,##0.00%|R|3" gives a BigDecimal zero default, the format "#,##0.00" as a
		// percent field, a required field and at most three integer digits.
		String[] propertiesArray = properties.split("\\|");

		if (propertiesArray.length > 0) {
			if (propertiesArray[0].equals("NBD")) {
				this.defaultVaue = BigDecimal.ZERO;
			}
			if (propertiesArray[0].equals("NBI")) {
				this.defaultVaue = BigInteger.ZERO;
			}
			if (propertiesArray[0].equals("NI")) {
				this.defaultVaue = 0;
			}
		}
		// With fewer than three tokens only the default value changes, and the format, flags,
		// limit and formatters stay as they were.
		if (propertiesArray.length > 2) {
			this.format = propertiesArray[1];
			// isPercentnumber is only ever set to true, so a later call with a non-percent format
			// keeps the field in percent mode.
			if (this.format.endsWith("%")) {
				this.format = this.format.substring(0, this.format.length() - 1);
				this.isPercentnumber = true;
			}
			if (propertiesArray.length >= 4) {
				// A non-numeric fourth token makes Integer.valueOf throw NumberFormatException
				// before the formatters are rebuilt and before the required flag is set.
				this.maxIntegerDigits = Integer.valueOf(propertiesArray[3]);
			}
			// Runs after the format, percent flag and limit are all set, since initializeComponent
			// reads each of them.
			this.initializeComponent();

			this.IsRequired = propertiesArray[2].equals("R");

		}
	}

	@Override
	public void setValue(Object numberObj) {
		// Null becomes the default, so clearing an NBD, NBI or NI field stores zero.
		super.setValue(numberObj == null ? this.defaultVaue : numberObj);
	}

	public Object getValueByType() {
		// Integer formats return the raw stored value, and all others go through
		// getValueAsBigDecimal.
		return this.isInteger() ? super.getValue() : this.getValueAsBigDecimal();
	}

	public BigDecimal getSafeValueAsBigDecimal() {

		// getValue already puts the default in place of null, so this branch is reached only when
		// no default was set.
		if (this.getValue() == null) {
			return BigDecimal.ZERO.setScale(DEFAULT_NUMBER_SCALE, DEFAULT_ROUNDING_MODE);
		}

		// Converts through toString, so Integer, BigInteger and BigDecimal values all work;
		// 2.345678 becomes 2.34568 and 2.5 becomes 2.50000.
		return new BigDecimal(this.getValue().toString()).setScale(DEFAULT_NUMBER_SCALE, DEFAULT_ROUNDING_MODE);
	}

	@Override
	public Object getValue() {

		Object obj = super.getValue() == null ? this.defaultVaue : super.getValue();

		if (this.format == null) {
			return obj;
		}

		if (obj == null) {
			return obj;

		}

		// intValue drops the fraction, so 3.7 comes back as 3; values outside int range wrap.
		return this.isInteger() && !this.hasPercentFormat() && (obj instanceof BigDecimal)
				? new Integer(((BigDecimal) obj).intValue()) : obj;
	}

	public class NumberTextFieldConfigurationException extends Exception {
		private static final long serialVersionUID = 2612549388890972637L;

		public NumberTextFieldConfigurationException() {
			super();
		}

		public NumberTextFieldConfigurationException(String message, Throwable cause) {
			super(message, cause);
		}

		public NumberTextFieldConfigurationException(String message) {
			super(message);
		}

		public NumberTextFieldConfigurationException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Holds values as fractions and shows them as percentages, and both overridden conversions use
	 * plain BigDecimal text instead of the NumberFormat passed to the constructor.
	 */
	public class PercentEditFormatter extends NumberFormatter {

		private static final long serialVersionUID = 1812722438575166046L;

		public PercentEditFormatter() {
			super();
		}

		public PercentEditFormatter(NumberFormat format) {
			super(format);
		}

		public String valueToString(Object o) throws ParseException {
			BigDecimal number;
			try {
				// 0.125 is shown as 12.500, and a null or non-numeric value falls into the catch
				// and is shown as 0.
				number = new BigDecimal(o.toString()).multiply(new BigDecimal(100));
			} catch (Exception ex) {
				number = BigDecimal.ZERO;
			}

			return number.toString();

		}

		public Object stringToValue(String s) throws ParseException {
			try {
				// Dividing by 100 always terminates, so the exact divide succeeds for any number;
				// "12.5" becomes 0.125, and empty or non-numeric text becomes zero instead of
				// raising ParseException.
				return new BigDecimal(s).divide(new BigDecimal(100));
			} catch (Exception ex) {
				return BigDecimal.ZERO;
			}
		}

	}

	/**
	 * Records the bounds as the base, which plain setBounds leaves unchanged.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);

		this.defaultBounds = bounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return this.defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return this.defaultFont;
	}

	private Rectangle defaultBounds;
	private Font defaultFont;
}
