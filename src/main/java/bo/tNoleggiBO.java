package bo;

import java.util.Date;

/**
 * Noleggio (record 73: tnoleggi con tservizi).
 */
public class tNoleggiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date nolDataConsegna;
	private Date nolDataRitiro;

	public Date getnolDataConsegna() {
		return nolDataConsegna;
	}

	public void setnolDataConsegna(Date nolDataConsegna) {
		this.nolDataConsegna = nolDataConsegna;
	}

	public Date getnolDataRitiro() {
		return nolDataRitiro;
	}

	public void setnolDataRitiro(Date nolDataRitiro) {
		this.nolDataRitiro = nolDataRitiro;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return nolDataRitiro;
	}

	Date dataFine() {
		return nolDataConsegna;
	}
}
