/*
 * Serializable holder of the sender data of a received electronic invoice, kept as plain
 * properties with getters and setters and no checks on their values. All fields start null.
 * FatturaElettronica holds one as its mittente.
 */
package utility;

import java.io.Serializable;

/**
 * Mittente (cedente/prestatore) di una fattura elettronica ricevuta.
 */
public class FEleMittente implements Serializable {

	/**
	 * Fixed at 1L, so serialized instances stay readable only as long as the fields keep
	 * compatible types.
	 */
	private static final long serialVersionUID = 1L;

	private String partitaIva;
	private String ragioneSociale;
	private String indirizzo;
	private String cap;
	private String comune;
	private String provincia;
	// codice paese, es. "IT"
	private String nazione;

	public String getPartitaIva() {
		return partitaIva;
	}

	public void setPartitaIva(String partitaIva) {
		this.partitaIva = partitaIva;
	}

	public String getRagioneSociale() {
		return ragioneSociale;
	}

	public void setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getNazione() {
		return nazione;
	}

	public void setNazione(String nazione) {
		this.nazione = nazione;
	}
}
