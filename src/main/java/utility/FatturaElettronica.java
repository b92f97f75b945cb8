/*
 * Serializable bean for the main data of a received electronic invoice: sender, date, number, VAT
 * summary lines, credit-note flag and document total. It holds values only, with no computation.
 * The total is stored as given rather than derived from the summary lines.
 */
package utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dati principali di una fattura elettronica ricevuta: mittente, estremi del documento,
 * riepiloghi IVA e totale.
 */
public class FatturaElettronica implements Serializable {

	private static final long serialVersionUID = 1L;

	private FEleMittente mittente;
	private Date data;
	private String numero;
	/**
	 * The list starts empty, so lines can be added without a null check. getRiepilogo returns this
	 * list itself, so adding to the result changes the invoice.
	 */
	private List<FEleRiepilogo> riepilogo = new ArrayList<FEleRiepilogo>();
	// true per una nota di credito
	private Boolean notacredito = Boolean.FALSE;
	private BigDecimal importoTotaleDocumento;

	public FEleMittente getMittente() {
		return mittente;
	}

	public void setMittente(FEleMittente mittente) {
		this.mittente = mittente;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public List<FEleRiepilogo> getRiepilogo() {
		return riepilogo;
	}

	public void setRiepilogo(List<FEleRiepilogo> riepilogo) {
		this.riepilogo = riepilogo;
	}

	public Boolean getNotacredito() {
		return notacredito;
	}

	public void setNotacredito(Boolean notacredito) {
		this.notacredito = notacredito;
	}

	public BigDecimal getImportoTotaleDocumento() {
		return importoTotaleDocumento;
	}

	public void setImportoTotaleDocumento(BigDecimal importoTotaleDocumento) {
		this.importoTotaleDocumento = importoTotaleDocumento;
	}
}
