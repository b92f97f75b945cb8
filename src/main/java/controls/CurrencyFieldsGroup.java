/*
 * Keeps a group of number fields consistent: free fields combined by an arithmetic expression into
 * a base amount, plus a percent field and a fixed-amount field linked by fixed = base × percent /
 * coefficient. Focus-lost listeners call recomputeFields, which recalculates one member of the
 * percent/fixed pair from the other. masterComponent records the last pair member whose "value"
 * property changed, and it decides which member is recalculated after a free field changes. Writes
 * made by the group go through setComponentValue, so they do not move the master.
 */
package controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Enumeration;
import java.util.Hashtable;

import utility.math.MathEvaluator;

public class CurrencyFieldsGroup {

	/**
	 * Thrown when one component is given two roles, or when a master is chosen before all three
	 * roles are set.
	 */
	public class CurrencyFieldsGroupException extends RuntimeException {
		private static final long serialVersionUID = 4564812973462336126L;

		public CurrencyFieldsGroupException() {
			super();
		}

		public CurrencyFieldsGroupException(String message) {
			super(message);
		}

		public CurrencyFieldsGroupException(Throwable cause) {
			super(cause);
		}

		public CurrencyFieldsGroupException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static final int DEFAULT_NUMBER_SCALE = 4;
	public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;

	private String groupName = "";
	/**
	 * Maps each name used in expression to the free field whose value replaces it.
	 */
	private Hashtable freeComponents = null;
	private GpsNumber fixedComponent = null;
	private GpsNumber percentComponent = null;
	/**
	 * Pair member whose value is taken as entered. While it is null, or set to a field outside the
	 * pair, neither pair member counts as master.
	 */
	private GpsNumber masterComponent = null;
	private int numbersScale = DEFAULT_NUMBER_SCALE;
	private RoundingMode numbersRoundingMode = DEFAULT_ROUNDING_MODE;
	private boolean enabled = true;

	private String expression = "";

	PropertyChangeListener fixedComponentPropertyChangeListener = null;
	PropertyChangeListener percentComponentPropertyChangeListener = null;

	/**
	 * Order matters here. The fixed and percent setters check overlap against the free fields, and
	 * no recompute runs until all three roles exist. The first real one, in setpercentComponent,
	 * derives the fixed field from the percent field.
	 */
	public CurrencyFieldsGroup(String groupName, Hashtable freeComponents, String expression, GpsNumber fixedComponent, GpsNumber percentComponent)
			throws CurrencyFieldsGroupException {
		super();
		this.groupName = groupName;

		// controllo formale dei componenti ed esecuzione del primo ricalcolo
		// dei restanti campi
		setFreeComponents(freeComponents, expression);
		setFixedComponent(fixedComponent);
		setpercentComponent(percentComponent);
	}

	public String getName() {
		return groupName;
	}

	public String getExpression() {
		return expression;
	}

	public void setNumbersScale(int numbersScale) {
		this.numbersScale = numbersScale;
	}

	public void setNumbersRoundingMode(RoundingMode numbersRoundingMode) {
		this.numbersRoundingMode = numbersRoundingMode;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	private boolean isConfigured() {
		if (freeComponents != null && percentComponent != null && fixedComponent != null)
			return true;
		else
			return false;
	}

	private boolean isMaster(GpsNumber component) {
		if (masterComponent != null && component == masterComponent)
			return true;
		else
			return false;
	}

	/**
	 * Accepts any component, but throws a message-less exception until the group is configured.
	 */
	public void setMasterComponent(GpsNumber component) {
		if (!isConfigured())
			throw new CurrencyFieldsGroupException();

		this.masterComponent = component;
	}

	public void resetMaster() {
		this.masterComponent = percentComponent;
	}

	/**
	 * Adds a focus-lost listener to each free field that triggers a full recompute. freeComponents
	 * and expression are assigned before the overlap check, so they hold the new values even when
	 * it throws.
	 */
	public void setFreeComponents(Hashtable components, String expression) {
		// controllo formale delle componenti libere
		this.freeComponents = components;
		this.expression = expression;
		Enumeration en = components.elements();
		while (en.hasMoreElements()) {
			GpsNumber component = (GpsNumber) en.nextElement();
			if (component == fixedComponent || component == percentComponent)
				throw new CurrencyFieldsGroupException("Overlapped component triple.");
			component.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent evt) {
				}

				@Override
				public void focusLost(FocusEvent evt) {
					recomputeFields(null);
				}
			});
		}

		recomputeFields(null);
	}

	/**
	 * Rejects a component already used as a free field (Hashtable.contains compares values) or as
	 * the percent field. Focus loss then recalculates the percent from this field, and a value
	 * change makes this field master.
	 */
	public void setFixedComponent(GpsNumber component) {
		// controllo formale del componente
		if (freeComponents.contains(component) || component == percentComponent)
			throw new CurrencyFieldsGroupException("Overlapped component triple.");

		this.fixedComponent = component;

		component.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent evt) {
			}

			@Override
			public void focusLost(FocusEvent evt) {
				recomputeFields(fixedComponent);
			}
		});

		this.fixedComponentPropertyChangeListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("value"))
					masterComponent = (GpsNumber) evt.getSource();
			}
		};
		component.addPropertyChangeListener("value", this.fixedComponentPropertyChangeListener);

		recomputeFields(fixedComponent);
	}

	/**
	 * Mirror of setFixedComponent: focus loss recalculates the fixed amount from the percent
	 * field.
	 */
	public void setpercentComponent(GpsNumber component) {
		// controllo formale del componente
		if (freeComponents.contains(component) || component == fixedComponent)
			throw new CurrencyFieldsGroupException("Overlapped component triple.");

		this.percentComponent = component;

		component.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent evt) {
			}

			@Override
			public void focusLost(FocusEvent evt) {
				recomputeFields(percentComponent);
			}
		});

		this.percentComponentPropertyChangeListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("value"))
					masterComponent = (GpsNumber) evt.getSource();
			}
		};
		component.addPropertyChangeListener("value", this.percentComponentPropertyChangeListener);

		recomputeFields(percentComponent);
	}

	/**
	 * A null value or unparseable text yields zero instead of an exception. With scale 4 and
	 * HALF_UP, "12.34567" gives 12.3457 and "abc" gives 0.0000.
	 */
	private BigDecimal getSafeBigDecimal(Object value) {
		try {
			return new BigDecimal(value.toString()).setScale(numbersScale, numbersRoundingMode);
		} catch (Exception ex) {
			return BigDecimal.ZERO.setScale(numbersScale, numbersRoundingMode);
		}
	}

	/**
	 * Each key found in the expression is replaced by its field's value as a plain decimal, then
	 * MathEvaluator computes the text. For example, "a+b" with a = 60 and b = 40 becomes
	 * "60.0000+40.0000", giving 100. Keys act as regular-expression patterns and are substituted
	 * in Hashtable enumeration order.
	 */
	private BigDecimal computeExpression(Hashtable components, String expression) {
		Enumeration en = components.keys();
		while (en.hasMoreElements()) {
			String componentName = (String) en.nextElement();
			GpsNumber component = (GpsNumber) components.get(componentName);
			expression = expression.replaceAll(componentName, this.getSafeBigDecimal(component.getValue()).toString());
		}

		MathEvaluator evaluator = new MathEvaluator(expression);
		return new BigDecimal(evaluator.getValue().doubleValue());
	}

	/**
	 * Example with base 200 and coefficient 100: a percent master of 22 gives fixed 200 × 22 / 100
	 * = 44.0000. A fixed master of 50 gives percent 50 × 100 / 200 = 25.0000.
	 */
	private void setSlaveComponentValue(GpsNumber masterComponent, GpsNumber slaveComponent) {
		BigDecimal freeComponentsValue = computeExpression(freeComponents, expression);
		BigDecimal masterComponentValue = getSafeBigDecimal(masterComponent.getValue());
		BigDecimal slaveComponentValue = null;

		if (masterComponent == percentComponent) {
			// coefficiente
			BigDecimal coeff = masterComponent.getFormatter() instanceof GpsNumber.PercentEditFormatter ? (new BigDecimal(1)) : (new BigDecimal(100));
			slaveComponentValue = ((freeComponentsValue.multiply(masterComponentValue)).divide(coeff, numbersScale, numbersRoundingMode));
		} else {
			// coefficiente
			BigDecimal coeff = slaveComponent.getFormatter() instanceof GpsNumber.PercentEditFormatter ? (new BigDecimal(1)) : (new BigDecimal(100));

			// divisore
			if (freeComponentsValue.compareTo(BigDecimal.ZERO) != 0) {
				if (slaveComponent == percentComponent) {
					// dividendo
					slaveComponentValue = ((masterComponentValue.multiply(coeff)).divide(freeComponentsValue, numbersScale, numbersRoundingMode));
				} else {
					slaveComponentValue = ((masterComponentValue.divide(freeComponentsValue, numbersScale, numbersRoundingMode)));
				}
			} else {
				slaveComponentValue = BigDecimal.ZERO.setScale(numbersScale, numbersRoundingMode);
			}

		}

		// il componente subordinato viene impostato
		setComponentValue(slaveComponent, slaveComponentValue);
	}

	private boolean isEmpty(GpsNumber component) {
		if (getSafeBigDecimal(component.getValue()).compareTo(BigDecimal.ZERO) == 0)
			return true;
		else
			return false;
	}

	// serve chiamare esternamente quando il valore di qualche componente libero
	// del gruppo perde il focus.
	// Causa il ricalcolo di tutto il gruppo.
	public void recomputeFields() {
		recomputeFields(null);
	}

	// il parametro focusedField, se valorizzato, rappresenta il componente
	// che ha appena perso il focus, quindi quello di cui devno essere modificati i
	// restanti
	private void recomputeFields(GpsNumber focusedField) {
		// se opportuno esegue il ricalcolo
		if (enabled && isConfigured()) {
			// se é stato chiamato dall'esterno (focusedField==null) e la
			// somma dei componenti liberi é uguale a zero,
			// allora azzera sia la componente in percentuale che quella
			// fissa - qualora non siano master!
			if (focusedField == null && computeExpression(freeComponents, expression).compareTo(BigDecimal.ZERO) == 0) {
				// Only external or free-field recomputes with a zero base get here. A master keeps
				// its value, and with no master both pair fields are zeroed.
				if (!isMaster(percentComponent))
					setComponentValue(percentComponent, BigDecimal.ZERO);
				if (!isMaster(fixedComponent))
					setComponentValue(fixedComponent, BigDecimal.ZERO);
				return;
			}

			// se é stata modificata la percentuale allora ricalcola la
			// componente fissa.
			if (focusedField == percentComponent) {
				setSlaveComponentValue(percentComponent, fixedComponent);
				return;
			}

			// se é stata modificata la componente fissa allora
			// ricalcola la percentuale.
			if (focusedField == fixedComponent) {
				setSlaveComponentValue(fixedComponent, percentComponent);
				return;
			}

			// se é stato modificato uno dei componenti liberi allora
			// ricalcola il componente che non è master
			if (!isEmpty(percentComponent)) {
				// After a free-field change with a non-zero percent, the member that is not master
				// is recalculated. With no master, that is the fixed field.
				if (!isMaster(fixedComponent)) {
					setSlaveComponentValue(percentComponent, fixedComponent);
					return;
				} else {
					setSlaveComponentValue(fixedComponent, percentComponent);
					return;
				}
			}

			// ci assicuriamo che sia impostata anche la percentuale
			if (!isEmpty(fixedComponent)) {
				// The percent is zero here. If the percent field is master, the fixed field is
				// recalculated as zero. With both pair fields empty, nothing changes.
				if (!isMaster(percentComponent)) {
					setSlaveComponentValue(fixedComponent, percentComponent);
					return;
				} else {
					setSlaveComponentValue(percentComponent, fixedComponent);
					return;
				}
			}
		} else
			// gruppo disabilitato o non configurato: nessun ricalcolo
			return;
	}

	private void attachPropertyChangeListeners(GpsNumber component) {
		if (fixedComponent != null && component == fixedComponent) {
			if (fixedComponentPropertyChangeListener != null)
				fixedComponent.addPropertyChangeListener("value", fixedComponentPropertyChangeListener);
		}
		if (percentComponent != null && component == percentComponent) {
			if (percentComponentPropertyChangeListener != null)
				percentComponent.addPropertyChangeListener("value", percentComponentPropertyChangeListener);
		}
	}

	private void detachPropertyChangeListeners(GpsNumber component) {
		if (fixedComponent != null && component == fixedComponent) {
			if (fixedComponentPropertyChangeListener != null)
				fixedComponent.removePropertyChangeListener("value", fixedComponentPropertyChangeListener);
		}
		if (percentComponent != null && component == percentComponent) {
			if (percentComponentPropertyChangeListener != null)
				percentComponent.removePropertyChangeListener("value", percentComponentPropertyChangeListener);
		}
	}

	/**
	 * The listener is removed first, because a resulting "value" event would otherwise make the
	 * written field master. The finally block restores it even if setValue throws. Free fields
	 * carry no such listener, so for them the write is plain.
	 */
	private void setComponentValue(GpsNumber component, Object value) {
		detachPropertyChangeListeners(component);
		try {
			component.setValue(getSafeBigDecimal(value));
		} finally {
			attachPropertyChangeListeners(component);
		}
	}
}
