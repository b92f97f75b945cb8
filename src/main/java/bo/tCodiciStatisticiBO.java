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

	// fine proprieta' del record
}
