/*
 * Serializable pair of BigDecimal amounts for one VAT summary line of an electronic invoice: the
 * taxable amount and the tax. Both start null and are stored without checks.
 */
package utility;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Riga di riepilogo IVA (DatiRiepilogo) di una fattura elettronica.
 */
public class FEleRiepilogo implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal imponibileImporto;
	private BigDecimal imposta;

	public BigDecimal getImponibileImporto() {
		return imponibileImporto;
	}

	public void setImponibileImporto(BigDecimal imponibileImporto) {
		this.imponibileImporto = imponibileImporto;
	}

	public BigDecimal getImposta() {
		return imposta;
	}

	public void setImposta(BigDecimal imposta) {
		this.imposta = imposta;
	}
}
