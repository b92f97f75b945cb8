/*
 * Holds one statistical code record as a bean filled by reflection; each accessor suffix is the
 * record field name, and no setter validates its value.
 */
package bo;

/**
 * Codice statistico (tabella tcodicistatistici, record 3); cstTipo: 1 Italia, 2 CEE, 3 extra CEE,
 * 4 misto CEE, 5 misto fuori CEE.
 */
public class tCodiciStatisticiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Integer cstTipo;

	public Integer getcstTipo() {
		return cstTipo;
	}

	public void setcstTipo(Integer cstTipo) {
		this.cstTipo = cstTipo;
	}

	private String cstCodice;

	public String getcstCodice() {
		return cstCodice;
	}

	public void setcstCodice(String cstCodice) {
		this.cstCodice = cstCodice;
	}

	private String cstDescrizione;

	public String getcstDescrizione() {
		return cstDescrizione;
	}

	public void setcstDescrizione(String cstDescrizione) {
		this.cstDescrizione = cstDescrizione;
	}

	/**
	 * cstTransitorio, cstRicavi and cstCosti are plain Integer ids that this class never resolves.
	 */
	private Integer cstTransitorio;

	public Integer getcstTransitorio() {
		return cstTransitorio;
	}

	public void setcstTransitorio(Integer cstTransitorio) {
		this.cstTransitorio = cstTransitorio;
	}

	private Integer cstRicavi;

	public Integer getcstRicavi() {
		return cstRicavi;
	}

	public void setcstRicavi(Integer cstRicavi) {
		this.cstRicavi = cstRicavi;
	}

	private Integer cstCosti;

	public Integer getcstCosti() {
		return cstCosti;
	}

	public void setcstCosti(Integer cstCosti) {
		this.cstCosti = cstCosti;
	}

	private Integer cstID;

	public Integer getcstID() {
		return cstID;
	}

	public void setcstID(Integer cstID) {
		this.cstID = cstID;
	}

	/**
	 * A String kept apart from the numeric cstTipo; nothing keeps the two in agreement.
	 */
	private String tipoDestinazione;

	public String gettipoDestinazione() {
		return tipoDestinazione;
	}

	public void settipoDestinazione(String tipoDestinazione) {
		this.tipoDestinazione = tipoDestinazione;
	}

	// fine proprieta' del record
}
