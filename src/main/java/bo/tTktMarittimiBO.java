package bo;

import java.util.Date;

/**
 * Biglietto marittimo (record 53: ttktmarittimi con tservizi).
 */
public class tTktMarittimiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date tmaDataPartenza;
	private Date tmaDataRientro;
	private String tmaItinerario;

	public Date gettmaDataPartenza() {
		return tmaDataPartenza;
	}

	public void settmaDataPartenza(Date tmaDataPartenza) {
		this.tmaDataPartenza = tmaDataPartenza;
	}

	public Date gettmaDataRientro() {
		return tmaDataRientro;
	}

	public void settmaDataRientro(Date tmaDataRientro) {
		this.tmaDataRientro = tmaDataRientro;
	}

	public String gettmaItinerario() {
		return tmaItinerario;
	}

	public void settmaItinerario(String tmaItinerario) {
		this.tmaItinerario = tmaItinerario;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return tmaDataPartenza;
	}

	// Un biglietto senza data di rientro finisce il giorno della partenza.
	Date dataFine() {
		return tmaDataRientro != null ? tmaDataRientro : tmaDataPartenza;
	}

	String percorso() {
		return tmaItinerario;
	}
}
