package bo;

import java.util.Date;

/**
 * Biglietto aereo (record 22: ttktaerei con tservizi); itinerario e' il percorso degli scali.
 */
public class tTktAereiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String itinerario;
	private Date taeDataPartenza;
	private String taePasseggero;

	public String getitinerario() {
		return itinerario;
	}

	public void setitinerario(String itinerario) {
		this.itinerario = itinerario;
	}

	public Date gettaeDataPartenza() {
		return taeDataPartenza;
	}

	public void settaeDataPartenza(Date taeDataPartenza) {
		this.taeDataPartenza = taeDataPartenza;
	}

	public String gettaePasseggero() {
		return taePasseggero;
	}

	public void settaePasseggero(String taePasseggero) {
		this.taePasseggero = taePasseggero;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return taeDataPartenza;
	}

	Date dataFine() {
		return taeDataPartenza;
	}

	String percorso() {
		return itinerario;
	}
}
