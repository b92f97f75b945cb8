package bo;

import java.util.Date;

/**
 * Servizio hotel (record 57: thotel con tservizi).
 */
public class tHotelBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date hotDataIn;
	private Date hotDataOut;
	private String hotDescrizione;

	public Date gethotDataIn() {
		return hotDataIn;
	}

	public void sethotDataIn(Date hotDataIn) {
		this.hotDataIn = hotDataIn;
	}

	public Date gethotDataOut() {
		return hotDataOut;
	}

	public void sethotDataOut(Date hotDataOut) {
		this.hotDataOut = hotDataOut;
	}

	public String gethotDescrizione() {
		return hotDescrizione;
	}

	public void sethotDescrizione(String hotDescrizione) {
		this.hotDescrizione = hotDescrizione;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return hotDataIn;
	}

	Date dataFine() {
		return hotDataOut;
	}

	String descrizione() {
		return hotDescrizione;
	}
}
