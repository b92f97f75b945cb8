/*
 * Holds one partecipante record as a mutable bean, with every field null until set. The birth date
 * is kept as a LocalDate but can be set from either a LocalDate or a java.util.Date, the second
 * overload reducing it to a calendar date without time; parTelefono, parPassaporto,
 * parNumeroStanza and the other fields pass through their get/set pairs unchanged.
 */
package bo;

import java.util.Date;

import java.time.LocalDate;

/**
 * Partecipante a un servizio (tabella tpartecipanti, record 51); parTipo: 0 adulto, 1 bambino, 2 neonato.
 */
public class tPartecipantiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String parCognomeNome;
	private LocalDate parDataNascita;
	private String parTelefono;
	/**
	 * Integer, so any value or null is accepted; the setter does not restrict it to 0, 1 or 2.
	 */
	private Integer parTipo;
	private Integer serID;
	private Integer viaID;

	public String getparCognomeNome() {
		return parCognomeNome;
	}

	public void setparCognomeNome(String parCognomeNome) {
		this.parCognomeNome = parCognomeNome;
	}

	public LocalDate getparDataNascita() {
		return parDataNascita;
	}

	/**
	 * Overloaded with the java.util.Date version below: a literal call setparDataNascita(null)
	 * does not compile because both overloads match, so a null must be cast to LocalDate or
	 * java.util.Date.
	 */
	public void setparDataNascita(LocalDate parDataNascita) {
		this.parDataNascita = parDataNascita;
	}

	/** dal record (java.util.Date) **/
	public void setparDataNascita(java.util.Date parDataNascita) {
		// java.sql.Date.toLocalDate reads year, month and day in the JVM default time zone and
		// drops the time, so an instant at 23:30 UTC read in a UTC+1 zone gives the next calendar
		// day. A null argument maps to null rather than throwing.
		this.parDataNascita = parDataNascita == null ? null : new java.sql.Date(parDataNascita.getTime()).toLocalDate();
	}

	public String getparTelefono() {
		return parTelefono;
	}

	public void setparTelefono(String parTelefono) {
		this.parTelefono = parTelefono;
	}

	public Integer getparTipo() {
		return parTipo;
	}

	public void setparTipo(Integer parTipo) {
		this.parTipo = parTipo;
	}

	public Integer getserID() {
		return serID;
	}

	public void setserID(Integer serID) {
		this.serID = serID;
	}

	public Integer getviaID() {
		return viaID;
	}

	public void setviaID(Integer viaID) {
		this.viaID = viaID;
	}

	private String parSesso;

	public String getparSesso() {
		return parSesso;
	}

	public void setparSesso(String parSesso) {
		this.parSesso = parSesso;
	}

	/**
	 * Stays a java.util.Date with its time of day, unlike parDataNascita, which is held as a
	 * LocalDate; the two dates use different types.
	 */
	private Date pclDataScadenzaDoc;

	public Date getpclDataScadenzaDoc() {
		return pclDataScadenzaDoc;
	}

	public void setpclDataScadenzaDoc(Date pclDataScadenzaDoc) {
		this.pclDataScadenzaDoc = pclDataScadenzaDoc;
	}

	private Integer nazId;

	public Integer getnazId() {
		return nazId;
	}

	public void setnazId(Integer nazId) {
		this.nazId = nazId;
	}

	private String parPassaporto;

	public String getparPassaporto() {
		return parPassaporto;
	}

	public void setparPassaporto(String parPassaporto) {
		this.parPassaporto = parPassaporto;
	}

	private String parCap;

	public String getparCap() {
		return parCap;
	}

	public void setparCap(String parCap) {
		this.parCap = parCap;
	}

	private String parIndirizzo;

	public String getparIndirizzo() {
		return parIndirizzo;
	}

	public void setparIndirizzo(String parIndirizzo) {
		this.parIndirizzo = parIndirizzo;
	}

	private String parCitta;

	public String getparCitta() {
		return parCitta;
	}

	public void setparCitta(String parCitta) {
		this.parCitta = parCitta;
	}

	private String vftDescrizione;

	public String getvftDescrizione() {
		return vftDescrizione;
	}

	public void setvftDescrizione(String vftDescrizione) {
		this.vftDescrizione = vftDescrizione;
	}

	private Integer cpsID;

	public Integer getcpsID() {
		return cpsID;
	}

	public void setcpsID(Integer cpsID) {
		this.cpsID = cpsID;
	}

	private String parNumeroStanza;

	public String getparNumeroStanza() {
		return parNumeroStanza;
	}

	public void setparNumeroStanza(String parNumeroStanza) {
		this.parNumeroStanza = parNumeroStanza;
	}

	private String parNumeroPosto;

	public String getparNumeroPosto() {
		return parNumeroPosto;
	}

	public void setparNumeroPosto(String parNumeroPosto) {
		this.parNumeroPosto = parNumeroPosto;
	}

	private Integer tcaID;

	public Integer gettcaID() {
		return tcaID;
	}

	public void settcaID(Integer tcaID) {
		this.tcaID = tcaID;
	}

	// fine proprieta' del record
}
