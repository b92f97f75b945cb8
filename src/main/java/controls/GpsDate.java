package controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Date field: a masked text field ("__/__/____" when empty) whose value is a java.util.Date or
 * null. The value is committed as soon as the typed text is a whole valid date; an incomplete
 * date is reverted when the focus leaves.
 */
public class GpsDate extends JFormattedTextField
{
	private static final long serialVersionUID = -6934412075330871254L;

	public boolean IsRequired;
	public Border OriginalBorder = null;
	String sFormat = "dd/MM/yyyy";
	String sLabel = "";
	Date dMin = null;
	Date dMax = null;
	private Rectangle defaultBounds;
	private Font defaultFont;

	public GpsDate()
	{
		super();
		// Installs the mask formatter for the default pattern, so the field shows "__/__/____"
		// from the start.
		applyFormat(sFormat);
	}

	/**
	 * Properties: "D|<SimpleDateFormat pattern>|R/O[|mask or NOW_DATE]". Only the pattern and the
	 * required flag concern the control; the default is applied by the engine field.
	 */
	public void applyProperties(String sProperties)
	{
		if (sProperties == null || sProperties.equals(""))
			return;
		String[] vv = sProperties.split("\\x7c");
		// The formatter is rebuilt only for a new, non-empty pattern.
		if (vv.length > 1 && vv[0].equals("D") && vv[1].length() > 0 && !vv[1].equals(sFormat))
			applyFormat(vv[1]);
		// The flag is recomputed on every call. A third part starting with "R" (such as "R" or
		// "RNOW_DATE") makes the field required.
		IsRequired = vv.length > 2 && vv[2].startsWith("R");
	}

	/**
	 * The mask has a digit for each letter of the pattern, e.g. "dd/MM/yyyy" gives "##/##/####".
	 */
	void applyFormat(String format)
	{
		// The value is kept and set again after the formatter changes, so the same date is shown
		// in the new pattern.
		Object v = getValue();
		try
		{
			StringBuffer mask = new StringBuffer();
			for (int i = 0; i < format.length(); i++)
			{
				char c = format.charAt(i);
				if (Character.isLetter(c))
					mask.append('#');
				else
				{
					// Characters with a meaning in a MaskFormatter mask are quoted so they stay
					// literal.
					if ("#'ULA?*H".indexOf(c) != -1)
						mask.append('\'');
					mask.append(c);
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Non-lenient parsing refuses "31/02/2024" instead of rolling it over to March.
			sdf.setLenient(false);
			DateMaskFormatter df = new DateMaskFormatter(mask.toString(), sdf);
			sFormat = format;
			setFormatterFactory(new DefaultFormatterFactory(df));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This runs even when the format fails, so the field keeps its value.
		setValue(v);
	}

	/**
	 * A Date (or null) is shown as it is; a String is read as typed text.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value instanceof String)
		{
			setText((String) value);
			return;
		}
		// Anything other than a Date or a String empties the field.
		super.setValue(value instanceof Date ? value : null);
	}

	public Date getDate()
	{
		return (Date) getValue();
	}

	public void setDate(Date date)
	{
		setValue(date);
	}

	/**
	 * Text set from outside becomes the value when it is a valid date ("__/__/____" or "" empties
	 * the field); other text stays as typed text, reverted when the focus leaves. The text the
	 * formatter itself writes matches the value and is only shown.
	 */
	@Override
	public void setText(String text)
	{
		AbstractFormatter f = getFormatter();
		if (f == null)
		{
			super.setText(text);
			return;
		}
		try
		{
			Object v = f.stringToValue(text);
			// Text that gives the current value is only redrawn. No new value is set and no
			// "value" change fires.
			if (f.valueToString(v).equals(f.valueToString(getValue())))
				super.setText(f.valueToString(v));
			else
				setValue(v);
		}
		catch (ParseException e)
		{
			// Incomplete or invalid text stays as typed. The value does not change.
			super.setText(text);
		}
	}

	/**
	 * The current date as text in the field's format, ready for setText of another date field.
	 */
	public String getDateFormatString()
	{
		return getText();
	}

	/**
	 * Typed dates outside the range (whole days) are refused.
	 */
	public void setSelectableDateRange(Date min, Date max)
	{
		dMin = min;
		dMax = max;
	}

	public void setLabel(String label)
	{
		sLabel = label;
	}

	public String getLabel()
	{
		return sLabel;
	}

	public void SetLineBorder(Color c)
	{
		if (OriginalBorder == null)
		{
			OriginalBorder = getBorder();
			if (OriginalBorder == null)
				OriginalBorder = new EmptyBorder(0, 0, 0, 0);
		}
		setBorder(BorderFactory.createLineBorder(c));
	}

	public void SetOriginalBorder()
	{
		if (OriginalBorder != null)
			setBorder(OriginalBorder);
	}

	public void Rebounds(Rectangle bounds)
	{
		super.setBounds(bounds);
		defaultBounds = bounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds)
	{
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds()
	{
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont)
	{
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont()
	{
		return defaultFont;
	}

	private static Date inizioGiorno(Date d, int giorni)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Truncating to midnight first means giorni counts whole days from the start of d's day.
		c.add(Calendar.DAY_OF_MONTH, giorni);
		return c.getTime();
	}

	/**
	 * Mask formatter whose value is a Date: the text of the empty mask is null, an incomplete or
	 * invalid date is a ParseException.
	 */
	class DateMaskFormatter extends MaskFormatter
	{
		private static final long serialVersionUID = 3192577203554013846L;
		SimpleDateFormat sdf;
		String sVuoto;

		DateMaskFormatter(String mask, SimpleDateFormat sdf) throws ParseException
		{
			super(mask);
			this.sdf = sdf;
			setPlaceholderCharacter('_');
			// the text is parsed here, the superclass must give it back as a String
			setValueClass(String.class);
			setCommitsOnValidEdit(true);
			// The text of the empty mask, e.g. "__/__/____", is read as the null value.
			sVuoto = super.valueToString(null);
		}

		@Override
		public Object stringToValue(String text) throws ParseException
		{
			if (text == null || text.length() == 0 || text.equals(sVuoto))
				return null;
			// The superclass checks the text against the mask and returns it as a String. The
			// non-lenient format then parses it.
			Date d = sdf.parse((String) super.stringToValue(text));
			if (dMin != null && d.before(inizioGiorno(dMin, 0)))
				throw new ParseException(text, 0);
			// The maximum day is included whatever its time. A max of 10/05 14:00 gives a bound of
			// 11/05 00:00, so any time on 10/05 passes.
			if (dMax != null && !d.before(inizioGiorno(dMax, 1)))
				throw new ParseException(text, 0);
			return d;
		}

		@Override
		public String valueToString(Object value) throws ParseException
		{
			if (value instanceof Date)
				return super.valueToString(sdf.format((Date) value));
			// Null or any non-Date value shows the empty mask.
			return sVuoto;
		}
	}
}
