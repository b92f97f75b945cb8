/*
 * Represents a sea ticket by adding its own columns to the service fields and overriding the
 * service base hooks. Unlike the air and railway tickets it has a return date, so dataFine can
 * reach past the departure day and falls back to the departure only when no return is set. The
 * itinerary serves as the route and, through the inherited descrizione, as the description.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Biglietto marittimo (record 53: ttktmarittimi con tservizi).
 */
public class tTktMarittimiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date tmaDataPartenza;
	/**
	 * Optional; in this class only dataFine reads it.
	 */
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

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private String tmaDestinazione;

	public String gettmaDestinazione() {
		return tmaDestinazione;
	}

	public void settmaDestinazione(String tmaDestinazione) {
		this.tmaDestinazione = tmaDestinazione;
	}

	private Date tmaDataEmissione;

	public Date gettmaDataEmissione() {
		return tmaDataEmissione;
	}

	public void settmaDataEmissione(Date tmaDataEmissione) {
		this.tmaDataEmissione = tmaDataEmissione;
	}

	private String tmaSerieBiglietto;

	public String gettmaSerieBiglietto() {
		return tmaSerieBiglietto;
	}

	public void settmaSerieBiglietto(String tmaSerieBiglietto) {
		this.tmaSerieBiglietto = tmaSerieBiglietto;
	}

	private String tmaNumeroBiglietto;

	public String gettmaNumeroBiglietto() {
		return tmaNumeroBiglietto;
	}

	public void settmaNumeroBiglietto(String tmaNumeroBiglietto) {
		this.tmaNumeroBiglietto = tmaNumeroBiglietto;
	}

	private String tmaPasseggero;

	public String gettmaPasseggero() {
		return tmaPasseggero;
	}

	public void settmaPasseggero(String tmaPasseggero) {
		this.tmaPasseggero = tmaPasseggero;
	}

	private String tmaAutoAlSeguito;

	public String gettmaAutoAlSeguito() {
		return tmaAutoAlSeguito;
	}

	public void settmaAutoAlSeguito(String tmaAutoAlSeguito) {
		this.tmaAutoAlSeguito = tmaAutoAlSeguito;
	}

	/**
	 * Commissionable and non-commissionable taxes are separate amounts, and this class neither
	 * sums them nor applies serStornoTasseComm to them.
	 */
	private BigDecimal tmaTasseComm;

	public BigDecimal gettmaTasseComm() {
		return tmaTasseComm;
	}

	public void settmaTasseComm(BigDecimal tmaTasseComm) {
		this.tmaTasseComm = tmaTasseComm;
	}

	private BigDecimal tmaTasseNoComm;

	public BigDecimal gettmaTasseNoComm() {
		return tmaTasseNoComm;
	}

	public void settmaTasseNoComm(BigDecimal tmaTasseNoComm) {
		this.tmaTasseNoComm = tmaTasseNoComm;
	}

	private String tmaNote;

	public String gettmaNote() {
		return tmaNote;
	}

	public void settmaNote(String tmaNote) {
		this.tmaNote = tmaNote;
	}

	/**
	 * Tri-state flags like the rest: null is not FALSE and must be handled before unboxing.
	 */
	private Boolean tmaSoloPrenotazione;

	public Boolean gettmaSoloPrenotazione() {
		return tmaSoloPrenotazione;
	}

	public void settmaSoloPrenotazione(Boolean tmaSoloPrenotazione) {
		this.tmaSoloPrenotazione = tmaSoloPrenotazione;
	}

	private Boolean tmaVoid;

	public Boolean gettmaVoid() {
		return tmaVoid;
	}

	public void settmaVoid(Boolean tmaVoid) {
		this.tmaVoid = tmaVoid;
	}

	private BigDecimal serStornoTasseComm;

	public BigDecimal getserStornoTasseComm() {
		return serStornoTasseComm;
	}

	public void setserStornoTasseComm(BigDecimal serStornoTasseComm) {
		this.serStornoTasseComm = serStornoTasseComm;
	}

	/**
	 * Declared here, as in the other ticket classes, and not on the base, so a tServiziBO
	 * reference needs a cast to read it.
	 */
	private Boolean bypassTicketCheck;

	public Boolean getbypassTicketCheck() {
		return bypassTicketCheck;
	}

	public void setbypassTicketCheck(Boolean bypassTicketCheck) {
		this.bypassTicketCheck = bypassTicketCheck;
	}

	// fine proprieta' del record

	Date dataInizio() {
		// The start of the period is always the departure date, even when a return date is set.
		return tmaDataPartenza;
	}

	// Un biglietto senza data di rientro finisce il giorno della partenza.
	Date dataFine() {
		// Departure D and return R give a period from D to R, and with no return the period runs
		// from D to D. With neither date set, both hooks return null. The two dates are not
		// compared, so an R earlier than D is returned as is.
		return tmaDataRientro != null ? tmaDataRientro : tmaDataPartenza;
	}

	String percorso() {
		// Itinerary as stored, which the inherited descrizione returns unchanged.
		return tmaItinerario;
	}
}
