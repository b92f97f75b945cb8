/*
 * Represents a railway ticket by adding its own columns to the service fields and overriding the
 * date and route hooks of the service base, in the same way as the air ticket. The departure date
 * is both start and end. The itinerary becomes the route and, through the inherited descrizione,
 * the description.
 */
package bo;

import java.math.BigDecimal;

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

	/**
	 * Client key declared on this subclass. The service base has no such field, so it is reachable
	 * only through a tTktFerroviariBO reference.
	 */
	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private String tfeDestinazione;

	public String gettfeDestinazione() {
		return tfeDestinazione;
	}

	public void settfeDestinazione(String tfeDestinazione) {
		this.tfeDestinazione = tfeDestinazione;
	}

	private String tfeTipo;

	public String gettfeTipo() {
		return tfeTipo;
	}

	public void settfeTipo(String tfeTipo) {
		this.tfeTipo = tfeTipo;
	}

	private Date tfeDataEmissione;

	public Date gettfeDataEmissione() {
		return tfeDataEmissione;
	}

	public void settfeDataEmissione(Date tfeDataEmissione) {
		this.tfeDataEmissione = tfeDataEmissione;
	}

	private String tfeSerieBiglietto;

	public String gettfeSerieBiglietto() {
		return tfeSerieBiglietto;
	}

	public void settfeSerieBiglietto(String tfeSerieBiglietto) {
		this.tfeSerieBiglietto = tfeSerieBiglietto;
	}

	private String tfeNumeroBiglietto;

	public String gettfeNumeroBiglietto() {
		return tfeNumeroBiglietto;
	}

	public void settfeNumeroBiglietto(String tfeNumeroBiglietto) {
		this.tfeNumeroBiglietto = tfeNumeroBiglietto;
	}

	private String tfePasseggero;

	public String gettfePasseggero() {
		return tfePasseggero;
	}

	public void settfePasseggero(String tfePasseggero) {
		this.tfePasseggero = tfePasseggero;
	}

	private String tfeNote;

	public String gettfeNote() {
		return tfeNote;
	}

	public void settfeNote(String tfeNote) {
		this.tfeNote = tfeNote;
	}

	/**
	 * Tri-state flags: a null value must be handled before unboxing into a boolean.
	 */
	private Boolean tfePosFS;

	public Boolean gettfePosFS() {
		return tfePosFS;
	}

	public void settfePosFS(Boolean tfePosFS) {
		this.tfePosFS = tfePosFS;
	}

	private Boolean tfeVoid;

	public Boolean gettfeVoid() {
		return tfeVoid;
	}

	public void settfeVoid(Boolean tfeVoid) {
		this.tfeVoid = tfeVoid;
	}

	private Boolean bypassTicketCheck;

	public Boolean getbypassTicketCheck() {
		return bypassTicketCheck;
	}

	public void setbypassTicketCheck(Boolean bypassTicketCheck) {
		this.bypassTicketCheck = bypassTicketCheck;
	}

	/**
	 * Reversed tax amount stored as given; nothing in this class applies it to other amounts.
	 */
	private BigDecimal serTasseStorno;

	public BigDecimal getserTasseStorno() {
		return serTasseStorno;
	}

	public void setserTasseStorno(BigDecimal serTasseStorno) {
		this.serTasseStorno = serTasseStorno;
	}

	// fine proprieta' del record

	Date dataInizio() {
		// A departure on day D gives a period from D to D, and with no departure date both date
		// hooks return null.
		return tfeDataPartenza;
	}

	Date dataFine() {
		return tfeDataPartenza;
	}

	String percorso() {
		// Itinerary as stored, which the inherited descrizione returns unchanged.
		return tfeItinerario;
	}
}
