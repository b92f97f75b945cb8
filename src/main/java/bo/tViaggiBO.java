/*
 * Holds one trip record as plain properties on top of tServiziBO: the quotes table keyed by
 * integer, departure and return dates, customer id, flight codes, passenger counts, VAT and
 * charter flags, and confirmation data. Every accessor reads or writes its field directly, with no
 * check or copy. The package-private dataInizio and dataFine expose the two dates under generic
 * names.
 */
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
	/**
	 * Date is mutable and the getters hand out this same instance, so changing it in place moves
	 * the trip's dates.
	 */
	private Date viaDataPartenza;
	private Date viaDataRientro;

	/**
	 * Returns the live table: adding or removing entries through it changes this trip's quotes.
	 */
	public Hashtable<Integer, tQuoteViaggiBO> getquote() {
		return quote;
	}

	/**
	 * Keeps the caller's table by reference and replaces the whole set of quotes at once.
	 */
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

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private String viaVoloAndata;

	public String getviaVoloAndata() {
		return viaVoloAndata;
	}

	public void setviaVoloAndata(String viaVoloAndata) {
		this.viaVoloAndata = viaVoloAndata;
	}

	private String viaVoloRitorno;

	public String getviaVoloRitorno() {
		return viaVoloRitorno;
	}

	public void setviaVoloRitorno(String viaVoloRitorno) {
		this.viaVoloRitorno = viaVoloRitorno;
	}

	private String viaDescrizione;

	public String getviaDescrizione() {
		return viaDescrizione;
	}

	public void setviaDescrizione(String viaDescrizione) {
		this.viaDescrizione = viaDescrizione;
	}

	/**
	 * These boxed counts, and the flags below, stay null when unset; unboxing one in arithmetic or
	 * a condition throws NullPointerException.
	 */
	private Integer viaPaxAdulti;

	public Integer getviaPaxAdulti() {
		return viaPaxAdulti;
	}

	public void setviaPaxAdulti(Integer viaPaxAdulti) {
		this.viaPaxAdulti = viaPaxAdulti;
	}

	private Integer viaPaxChildrens;

	public Integer getviaPaxChildrens() {
		return viaPaxChildrens;
	}

	public void setviaPaxChildrens(Integer viaPaxChildrens) {
		this.viaPaxChildrens = viaPaxChildrens;
	}

	private Integer viaPaxInfants;

	public Integer getviaPaxInfants() {
		return viaPaxInfants;
	}

	public void setviaPaxInfants(Integer viaPaxInfants) {
		this.viaPaxInfants = viaPaxInfants;
	}

	private Boolean viaIvaInclusa;

	public Boolean getviaIvaInclusa() {
		return viaIvaInclusa;
	}

	public void setviaIvaInclusa(Boolean viaIvaInclusa) {
		this.viaIvaInclusa = viaIvaInclusa;
	}

	private Boolean viaCharterAndata;

	public Boolean getviaCharterAndata() {
		return viaCharterAndata;
	}

	public void setviaCharterAndata(Boolean viaCharterAndata) {
		this.viaCharterAndata = viaCharterAndata;
	}

	private Boolean viaCharterRitorno;

	public Boolean getviaCharterRitorno() {
		return viaCharterRitorno;
	}

	public void setviaCharterRitorno(Boolean viaCharterRitorno) {
		this.viaCharterRitorno = viaCharterRitorno;
	}

	private Boolean viaLastMinute;

	public Boolean getviaLastMinute() {
		return viaLastMinute;
	}

	public void setviaLastMinute(Boolean viaLastMinute) {
		this.viaLastMinute = viaLastMinute;
	}

	private String viaConfermatoDa;

	public String getviaConfermatoDa() {
		return viaConfermatoDa;
	}

	public void setviaConfermatoDa(String viaConfermatoDa) {
		this.viaConfermatoDa = viaConfermatoDa;
	}

	private String viaNumeroConfermaTo;

	public String getviaNumeroConfermaTo() {
		return viaNumeroConfermaTo;
	}

	public void setviaNumeroConfermaTo(String viaNumeroConfermaTo) {
		this.viaNumeroConfermaTo = viaNumeroConfermaTo;
	}

	// fine proprieta' del record

	Date dataInizio() {
		// The start of the trip is its departure date, null while unset; being package-private,
		// only classes in bo can ask for it.
		return viaDataPartenza;
	}

	Date dataFine() {
		// The end of the trip is its return date, the same Date object that getviaDataRientro
		// returns.
		return viaDataRientro;
	}
}
