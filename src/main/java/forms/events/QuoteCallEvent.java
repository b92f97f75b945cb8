/*
 * Engine call event whose setQuote callback, taking five amounts and a flag, does nothing here.
 */
package forms.events;

import engine.EngineCallEvent;

import java.math.BigDecimal;

public class QuoteCallEvent extends EngineCallEvent {

	public void setQuote(BigDecimal totale, BigDecimal commCli,
			BigDecimal commFor, BigDecimal diritti, BigDecimal ricarichi,
			boolean ivaInclusa) {
	};

}
