/*
 * Holds one customer record, with every field declared up front and a get/set pair per field whose
 * suffix matches the record field name, so reflection fills the bean through the setters and reads
 * it back through the getters. Setters store values as given with no checks, except for the birth
 * date, which is kept as a LocalDate and can also be set from a java.util.Date through an overload
 * that converts it. The codiceUfficioPA field, declared beside its accessors at the end, is mapped
 * by name in the same way as the rest.
 */
package bo;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Cliente (tabella tclienti, record 1).
 */
public class tClientiBO extends BO {
	/**
	 * Pinned, so the stream format depends on field names and types alone; changing
	 * cliDataNascita's type, for example, would stop a peer with the old class from reading the
	 * bean.
	 */
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Integer ageID;
	private Integer ccoID;
	private String cliCAP;
	private String cliCellulare;
	private String cliCitta;
	private Boolean cliClienteCommerciale;
	/**
	 * Text code that this class neither trims nor changes in case, so values that differ only in
	 * spaces or case stay distinct.
	 */
	private String cliCodice;
	private String cliCodiceFiscale;
	private String cliCognome;
	private Boolean cliCommissioni;
	/**
	 * The only date in this class, and a LocalDate rather than the java.util.Date used by
	 * tAziendeBO and tFattureBO, so it carries no time of day and no zone.
	 */
	private LocalDate cliDataNascita;
	private String cliDicituraEC;
	private String cliEMail;
	private String cliFax;
	private Boolean cliGruppoFamiliare;
	private Integer cliIdBanca;
	private String cliIndirizzo;
	private String cliInternet;
	private String cliLogin;
	/**
	 * No sign or range check; a negative amount or null is stored as given, and null is not the
	 * same as zero.
	 */
	private BigDecimal cliMassimoCredito;
	private String cliNome;
	private String cliNote;
	private String cliPartitaIVA;
	private String cliPassaporto;
	private String cliPassword;
	private String cliProvincia;
	private String cliRagioneSociale;
	private String cliTelefono;
	private String codiceUnivoco;
	private Boolean contabilizzato;
	private Integer cpaID;
	private Integer ecoID;
	/**
	 * filCodice and filID are stored independently; setting one does not look up or change the
	 * other.
	 */
	private String filCodice;
	private Integer filID;
	private Boolean gestec;
	private String indirizzoPec;
	private Integer intID;
	private Integer mpaID;
	private Integer nazID;
	private Integer ocoID;
	/**
	 * A wrapper Boolean like splitPayment and gestec, so a null value in a condition throws
	 * NullPointerException on unboxing; test with Boolean.TRUE.equals.
	 */
	private Boolean pa;
	/**
	 * A customer bean also carries pcoIDFornitore and pcoIDCosti; all four pco ids are independent
	 * and may each be null.
	 */
	private Integer pcoIDCliente;
	private Integer pcoIDCosti;
	private Integer pcoIDFornitore;
	private Integer pcoIDRicavi;
	private Integer pfeID;
	private Integer rclID;
	private Boolean splitPayment;

	public Integer getageID() {
		return ageID;
	}

	public void setageID(Integer ageID) {
		this.ageID = ageID;
	}

	public Integer getccoID() {
		return ccoID;
	}

	public void setccoID(Integer ccoID) {
		this.ccoID = ccoID;
	}

	public String getcliCAP() {
		return cliCAP;
	}

	public void setcliCAP(String cliCAP) {
		this.cliCAP = cliCAP;
	}

	public String getcliCellulare() {
		return cliCellulare;
	}

	public void setcliCellulare(String cliCellulare) {
		this.cliCellulare = cliCellulare;
	}

	public String getcliCitta() {
		return cliCitta;
	}

	public void setcliCitta(String cliCitta) {
		this.cliCitta = cliCitta;
	}

	public Boolean getcliClienteCommerciale() {
		return cliClienteCommerciale;
	}

	public void setcliClienteCommerciale(Boolean cliClienteCommerciale) {
		this.cliClienteCommerciale = cliClienteCommerciale;
	}

	public String getcliCodice() {
		return cliCodice;
	}

	public void setcliCodice(String cliCodice) {
		this.cliCodice = cliCodice;
	}

	public String getcliCodiceFiscale() {
		return cliCodiceFiscale;
	}

	public void setcliCodiceFiscale(String cliCodiceFiscale) {
		this.cliCodiceFiscale = cliCodiceFiscale;
	}

	public String getcliCognome() {
		return cliCognome;
	}

	public void setcliCognome(String cliCognome) {
		this.cliCognome = cliCognome;
	}

	public Boolean getcliCommissioni() {
		return cliCommissioni;
	}

	public void setcliCommissioni(Boolean cliCommissioni) {
		this.cliCommissioni = cliCommissioni;
	}

	public LocalDate getcliDataNascita() {
		return cliDataNascita;
	}

	/**
	 * Two setters share this name, one taking LocalDate and one java.util.Date, so a lookup by
	 * name alone finds both and the argument type decides which applies; Class.getMethods returns
	 * them in no fixed order.
	 */
	public void setcliDataNascita(LocalDate cliDataNascita) {
		this.cliDataNascita = cliDataNascita;
	}

	/** dal record (java.util.Date) **/
	public void setcliDataNascita(java.util.Date cliDataNascita) {
		// Wrapping the millis in java.sql.Date lets toLocalDate read year, month and day in the
		// JVM's default time zone and drop the time part: a Date at local midnight of a day
		// becomes that same day, while an instant at midnight in a zone ahead of the JVM's falls
		// on the previous day. Null stays null instead of throwing.
		this.cliDataNascita = cliDataNascita == null ? null : new java.sql.Date(cliDataNascita.getTime()).toLocalDate();
	}

	public String getcliDicituraEC() {
		return cliDicituraEC;
	}

	public void setcliDicituraEC(String cliDicituraEC) {
		this.cliDicituraEC = cliDicituraEC;
	}

	public String getcliEMail() {
		return cliEMail;
	}

	public void setcliEMail(String cliEMail) {
		this.cliEMail = cliEMail;
	}

	public String getcliFax() {
		return cliFax;
	}

	public void setcliFax(String cliFax) {
		this.cliFax = cliFax;
	}

	public Boolean getcliGruppoFamiliare() {
		return cliGruppoFamiliare;
	}

	public void setcliGruppoFamiliare(Boolean cliGruppoFamiliare) {
		this.cliGruppoFamiliare = cliGruppoFamiliare;
	}

	public Integer getcliIdBanca() {
		return cliIdBanca;
	}

	public void setcliIdBanca(Integer cliIdBanca) {
		this.cliIdBanca = cliIdBanca;
	}

	public String getcliIndirizzo() {
		return cliIndirizzo;
	}

	public void setcliIndirizzo(String cliIndirizzo) {
		this.cliIndirizzo = cliIndirizzo;
	}

	public String getcliInternet() {
		return cliInternet;
	}

	public void setcliInternet(String cliInternet) {
		this.cliInternet = cliInternet;
	}

	public String getcliLogin() {
		return cliLogin;
	}

	public void setcliLogin(String cliLogin) {
		this.cliLogin = cliLogin;
	}

	public BigDecimal getcliMassimoCredito() {
		return cliMassimoCredito;
	}

	public void setcliMassimoCredito(BigDecimal cliMassimoCredito) {
		this.cliMassimoCredito = cliMassimoCredito;
	}

	public String getcliNome() {
		return cliNome;
	}

	public void setcliNome(String cliNome) {
		this.cliNome = cliNome;
	}

	public String getcliNote() {
		return cliNote;
	}

	public void setcliNote(String cliNote) {
		this.cliNote = cliNote;
	}

	public String getcliPartitaIVA() {
		return cliPartitaIVA;
	}

	public void setcliPartitaIVA(String cliPartitaIVA) {
		this.cliPartitaIVA = cliPartitaIVA;
	}

	public String getcliPassaporto() {
		return cliPassaporto;
	}

	public void setcliPassaporto(String cliPassaporto) {
		this.cliPassaporto = cliPassaporto;
	}

	public String getcliPassword() {
		return cliPassword;
	}

	public void setcliPassword(String cliPassword) {
		this.cliPassword = cliPassword;
	}

	public String getcliProvincia() {
		return cliProvincia;
	}

	public void setcliProvincia(String cliProvincia) {
		this.cliProvincia = cliProvincia;
	}

	public String getcliRagioneSociale() {
		return cliRagioneSociale;
	}

	public void setcliRagioneSociale(String cliRagioneSociale) {
		this.cliRagioneSociale = cliRagioneSociale;
	}

	public String getcliTelefono() {
		return cliTelefono;
	}

	public void setcliTelefono(String cliTelefono) {
		this.cliTelefono = cliTelefono;
	}

	public String getcodiceUnivoco() {
		return codiceUnivoco;
	}

	public void setcodiceUnivoco(String codiceUnivoco) {
		this.codiceUnivoco = codiceUnivoco;
	}

	public Boolean getcontabilizzato() {
		return contabilizzato;
	}

	public void setcontabilizzato(Boolean contabilizzato) {
		this.contabilizzato = contabilizzato;
	}

	public Integer getcpaID() {
		return cpaID;
	}

	public void setcpaID(Integer cpaID) {
		this.cpaID = cpaID;
	}

	public Integer getecoID() {
		return ecoID;
	}

	public void setecoID(Integer ecoID) {
		this.ecoID = ecoID;
	}

	public String getfilCodice() {
		return filCodice;
	}

	public void setfilCodice(String filCodice) {
		this.filCodice = filCodice;
	}

	public Integer getfilID() {
		return filID;
	}

	public void setfilID(Integer filID) {
		this.filID = filID;
	}

	public Boolean getgestec() {
		return gestec;
	}

	public void setgestec(Boolean gestec) {
		this.gestec = gestec;
	}

	public String getindirizzoPec() {
		return indirizzoPec;
	}

	public void setindirizzoPec(String indirizzoPec) {
		this.indirizzoPec = indirizzoPec;
	}

	public Integer getintID() {
		return intID;
	}

	public void setintID(Integer intID) {
		this.intID = intID;
	}

	public Integer getmpaID() {
		return mpaID;
	}

	public void setmpaID(Integer mpaID) {
		this.mpaID = mpaID;
	}

	public Integer getnazID() {
		return nazID;
	}

	public void setnazID(Integer nazID) {
		this.nazID = nazID;
	}

	public Integer getocoID() {
		return ocoID;
	}

	public void setocoID(Integer ocoID) {
		this.ocoID = ocoID;
	}

	public Boolean getpa() {
		return pa;
	}

	public void setpa(Boolean pa) {
		this.pa = pa;
	}

	public Integer getpcoIDCliente() {
		return pcoIDCliente;
	}

	public void setpcoIDCliente(Integer pcoIDCliente) {
		this.pcoIDCliente = pcoIDCliente;
	}

	public Integer getpcoIDCosti() {
		return pcoIDCosti;
	}

	public void setpcoIDCosti(Integer pcoIDCosti) {
		this.pcoIDCosti = pcoIDCosti;
	}

	public Integer getpcoIDFornitore() {
		return pcoIDFornitore;
	}

	public void setpcoIDFornitore(Integer pcoIDFornitore) {
		this.pcoIDFornitore = pcoIDFornitore;
	}

	public Integer getpcoIDRicavi() {
		return pcoIDRicavi;
	}

	public void setpcoIDRicavi(Integer pcoIDRicavi) {
		this.pcoIDRicavi = pcoIDRicavi;
	}

	public Integer getpfeID() {
		return pfeID;
	}

	public void setpfeID(Integer pfeID) {
		this.pfeID = pfeID;
	}

	public Integer getrclID() {
		return rclID;
	}

	public void setrclID(Integer rclID) {
		this.rclID = rclID;
	}

	public Boolean getsplitPayment() {
		return splitPayment;
	}

	public void setsplitPayment(Boolean splitPayment) {
		this.splitPayment = splitPayment;
	}

	/**
	 * Free text with no length or format check; null and an empty string remain distinct stored
	 * values.
	 */
	private String codiceUfficioPA;

	public String getcodiceUfficioPA() {
		return codiceUfficioPA;
	}

	public void setcodiceUfficioPA(String codiceUfficioPA) {
		this.codiceUfficioPA = codiceUfficioPA;
	}

	// fine proprieta' del record
}
