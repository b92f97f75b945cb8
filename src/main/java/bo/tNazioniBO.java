/*
 * Holds one nazione record as a mutable bean of codes, names and two Boolean flags, each reached
 * only through its get/set pair and null until set.
 */
package bo;

/**
 * Nazione (tabella tnazioni, record 0).
 */
public class tNazioniBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String nazCodice;

	public String getnazCodice() {
		return nazCodice;
	}

	public void setnazCodice(String nazCodice) {
		this.nazCodice = nazCodice;
	}

	private String nazStato;

	public String getnazStato() {
		return nazStato;
	}

	public void setnazStato(String nazStato) {
		this.nazStato = nazStato;
	}

	/**
	 * Boolean wrapper: intrastat and blacklist may be null as well as TRUE or FALSE, so unboxing
	 * either without a null check throws NullPointerException.
	 */
	private Boolean intrastat;

	public Boolean getintrastat() {
		return intrastat;
	}

	public void setintrastat(Boolean intrastat) {
		this.intrastat = intrastat;
	}

	private Boolean blacklist;

	public Boolean getblacklist() {
		return blacklist;
	}

	public void setblacklist(Boolean blacklist) {
		this.blacklist = blacklist;
	}

	private String nazDescrizione;

	public String getnazDescrizione() {
		return nazDescrizione;
	}

	public void setnazDescrizione(String nazDescrizione) {
		this.nazDescrizione = nazDescrizione;
	}

	private String nazNazionalita;

	public String getnazNazionalita() {
		return nazNazionalita;
	}

	public void setnazNazionalita(String nazNazionalita) {
		this.nazNazionalita = nazNazionalita;
	}

	private String nazContinente;

	public String getnazContinente() {
		return nazContinente;
	}

	public void setnazContinente(String nazContinente) {
		this.nazContinente = nazContinente;
	}

	/**
	 * Declared last but part of the same property set; an object built without setnazID has a null
	 * id.
	 */
	private Integer nazID;

	public Integer getnazID() {
		return nazID;
	}

	public void setnazID(Integer nazID) {
		this.nazID = nazID;
	}

	// fine proprieta' del record
}
