package bo;

import java.util.Date;
import java.util.Hashtable;

/**
 * Viaggio (record 62: tviaggi con tservizi): a commissione (tseID 6) o a netto, 74 ter (tseID 7).
 * quote sono le quote del viaggio per chiave, mandate dal server con il viaggio.
 */
public class tViaggiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Hashtable<Integer, tQuoteViaggiBO> quote = new Hashtable<Integer, tQuoteViaggiBO>();
	private Date viaDataPartenza;
	private Date viaDataRientro;

	public Hashtable<Integer, tQuoteViaggiBO> getquote() {
		return quote;
	}

	public void setquote(Hashtable<Integer, tQuoteViaggiBO> quote) {
		this.quote = quote;
	}

	public Date getviaDataPartenza() {
		return viaDataPartenza;
	}

	public void setviaDataPartenza(Date viaDataPartenza) {
		this.viaDataPartenza = viaDataPartenza;
	}

	public Date getviaDataRientro() {
		return viaDataRientro;
	}

	public void setviaDataRientro(Date viaDataRientro) {
		this.viaDataRientro = viaDataRientro;
	}

	// fine proprieta' del record

	Date dataInizio() {
		return viaDataPartenza;
	}

	Date dataFine() {
		return viaDataRientro;
	}
}
