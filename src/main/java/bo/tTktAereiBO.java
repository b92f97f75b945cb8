/*
 * Represents an air ticket by adding its own columns to the service fields and overriding the
 * three hooks inherited from the service base. Both date hooks return the departure date, so the
 * ticket covers a single day. The route hook returns the itinerary, which the inherited
 * descrizione then returns as the description. The overrides take effect because this class is in
 * the same package as the package-private hooks.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Biglietto aereo (record 22: ttktaerei con tservizi); itinerario e' il percorso degli scali.
 */
public class tTktAereiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String itinerario;
	/**
	 * Departure date read by both date hooks. It is separate from the inherited varDataPartenza,
	 * which the hooks here do not consult.
	 */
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

	private String taeDestinazione;

	public String gettaeDestinazione() {
		return taeDestinazione;
	}

	public void settaeDestinazione(String taeDestinazione) {
		this.taeDestinazione = taeDestinazione;
	}

	private String taeTipo;

	public String gettaeTipo() {
		return taeTipo;
	}

	public void settaeTipo(String taeTipo) {
		this.taeTipo = taeTipo;
	}

	private Date taeDataEmissione;

	public Date gettaeDataEmissione() {
		return taeDataEmissione;
	}

	public void settaeDataEmissione(Date taeDataEmissione) {
		this.taeDataEmissione = taeDataEmissione;
	}

	private String taeSerieBiglietto;

	public String gettaeSerieBiglietto() {
		return taeSerieBiglietto;
	}

	public void settaeSerieBiglietto(String taeSerieBiglietto) {
		this.taeSerieBiglietto = taeSerieBiglietto;
	}

	private String taeNumeroBiglietto;

	public String gettaeNumeroBiglietto() {
		return taeNumeroBiglietto;
	}

	public void settaeNumeroBiglietto(String taeNumeroBiglietto) {
		this.taeNumeroBiglietto = taeNumeroBiglietto;
	}

	/**
	 * Taxes and their reversal are separate amounts; nothing here subtracts taeStornoTasse from
	 * taeTasse.
	 */
	private BigDecimal taeTasse;

	public BigDecimal gettaeTasse() {
		return taeTasse;
	}

	public void settaeTasse(BigDecimal taeTasse) {
		this.taeTasse = taeTasse;
	}

	private String taeNote;

	public String gettaeNote() {
		return taeNote;
	}

	public void settaeNote(String taeNote) {
		this.taeNote = taeNote;
	}

	private Boolean taeCartaCredito;

	public Boolean gettaeCartaCredito() {
		return taeCartaCredito;
	}

	public void settaeCartaCredito(Boolean taeCartaCredito) {
		this.taeCartaCredito = taeCartaCredito;
	}

	/**
	 * Tri-state flag: null is distinct from FALSE and must be checked before unboxing.
	 */
	private Boolean taeVoid;

	public Boolean gettaeVoid() {
		return taeVoid;
	}

	public void settaeVoid(Boolean taeVoid) {
		this.taeVoid = taeVoid;
	}

	private BigDecimal taeStornoTasse;

	public BigDecimal gettaeStornoTasse() {
		return taeStornoTasse;
	}

	public void settaeStornoTasse(BigDecimal taeStornoTasse) {
		this.taeStornoTasse = taeStornoTasse;
	}

	private BigDecimal serTariffaRiferimento;

	public BigDecimal getserTariffaRiferimento() {
		return serTariffaRiferimento;
	}

	public void setserTariffaRiferimento(BigDecimal serTariffaRiferimento) {
		this.serTariffaRiferimento = serTariffaRiferimento;
	}

	private Integer mtaID;

	public Integer getmtaID() {
		return mtaID;
	}

	public void setmtaID(Integer mtaID) {
		this.mtaID = mtaID;
	}

	private Integer ctkID;

	public Integer getctkID() {
		return ctkID;
	}

	public void setctkID(Integer ctkID) {
		this.ctkID = ctkID;
	}

	private Integer desID;

	public Integer getdesID() {
		return desID;
	}

	public void setdesID(Integer desID) {
		this.desID = desID;
	}

	/**
	 * Declared on this subclass, not on the service base, so code holding a tServiziBO reference
	 * must cast to reach it. The railway and sea ticket classes each declare their own.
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
		// Start and end are the same departure date: a departure on day D gives a period from D to
		// D, and a null departure gives a null start.
		return taeDataPartenza;
	}

	Date dataFine() {
		// Same value as dataInizio, so an air ticket never spans more than its departure day here.
		return taeDataPartenza;
	}

	String percorso() {
		// Returns the itinerary string as stored, possibly null, and the inherited descrizione
		// returns exactly this value.
		return itinerario;
	}
}
