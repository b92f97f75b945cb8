package bo;

import java.util.Date;

/**
 * Biglietto ferroviario (record 52: ttktferroviari con tservizi).
 */
public class tTktFerroviariBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date tfeDataPartenza;
	private String tfeItinerario;

	public Date gettfeDataPartenza() {
		return tfeDataPartenza;
	}

	public void settfeDataPartenza(Date tfeDataPartenza) {
		this.tfeDataPartenza = tfeDataPartenza;
	}

	public String gettfeItinerario() {
		return tfeItinerario;
	}

	public void settfeItinerario(String tfeItinerario) {
		this.tfeItinerario = tfeItinerario;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return tfeDataPartenza;
	}

	Date dataFine() {
		return tfeDataPartenza;
	}

	String percorso() {
		return tfeItinerario;
	}
}
