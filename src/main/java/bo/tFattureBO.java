package bo;

import java.util.Date;

/**
 * Fattura (tabella tfatture, record 64).
 */
public class tFattureBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date fatDataDocumento;
	private Integer fatNumero;
	private String fatTipo;

	public Date getfatDataDocumento() {
		return fatDataDocumento;
	}

	public void setfatDataDocumento(Date fatDataDocumento) {
		this.fatDataDocumento = fatDataDocumento;
	}

	public Integer getfatNumero() {
		return fatNumero;
	}

	public void setfatNumero(Integer fatNumero) {
		this.fatNumero = fatNumero;
	}

	public String getfatTipo() {
		return fatTipo;
	}

	public void setfatTipo(String fatTipo) {
		this.fatTipo = fatTipo;
	}

	// fine proprieta' del record
}
