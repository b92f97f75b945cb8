/*
 * Carries the values of one chart-of-accounts row as plain fields: six String values and three
 * Integer ids. Each field is read and written only through its own get/set pair, with no checks,
 * conversion or derived values.
 */
package bo;

/**
 * Conto del piano dei conti (tabella tpianoconti, record 76).
 */
public class tPianoContiBO extends BO {
	/**
	 * A fixed serial version stops deserialization from failing on a computed-ID mismatch when the
	 * class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String pcoClienteFornitore;
	private String pcoConto;
	private String pcoDescrizione;
	private String pcoMastro;
	private String pcoSezioneBilancio;
	private String pcoSottoConto;

	public String getpcoClienteFornitore() {
		return pcoClienteFornitore;
	}

	public void setpcoClienteFornitore(String pcoClienteFornitore) {
		this.pcoClienteFornitore = pcoClienteFornitore;
	}

	public String getpcoConto() {
		return pcoConto;
	}

	public void setpcoConto(String pcoConto) {
		this.pcoConto = pcoConto;
	}

	public String getpcoDescrizione() {
		return pcoDescrizione;
	}

	public void setpcoDescrizione(String pcoDescrizione) {
		this.pcoDescrizione = pcoDescrizione;
	}

	public String getpcoMastro() {
		return pcoMastro;
	}

	public void setpcoMastro(String pcoMastro) {
		this.pcoMastro = pcoMastro;
	}

	public String getpcoSezioneBilancio() {
		return pcoSezioneBilancio;
	}

	public void setpcoSezioneBilancio(String pcoSezioneBilancio) {
		this.pcoSezioneBilancio = pcoSezioneBilancio;
	}

	public String getpcoSottoConto() {
		return pcoSottoConto;
	}

	public void setpcoSottoConto(String pcoSottoConto) {
		this.pcoSottoConto = pcoSottoConto;
	}

	/**
	 * The ids are Integer rather than int, so an unset id reads as null and unboxing it without a
	 * check throws.
	 */
	private Integer bceIDDare;

	public Integer getbceIDDare() {
		return bceIDDare;
	}

	public void setbceIDDare(Integer bceIDDare) {
		this.bceIDDare = bceIDDare;
	}

	private Integer bceIDAvere;

	public Integer getbceIDAvere() {
		return bceIDAvere;
	}

	public void setbceIDAvere(Integer bceIDAvere) {
		this.bceIDAvere = bceIDAvere;
	}

	/**
	 * pcoID stays null until a setter or loader assigns it.
	 */
	private Integer pcoID;

	public Integer getpcoID() {
		return pcoID;
	}

	public void setpcoID(Integer pcoID) {
		this.pcoID = pcoID;
	}

	// fine proprieta' del record
}
