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

	// fine proprieta' del record
}
