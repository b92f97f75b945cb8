/*
 * Holds one company record as a serializable bean of nullable fields, each with a get/set pair
 * whose suffix is the exact record field name, so reflection can fill it setter by setter and read
 * it back getter by getter. The class has no logic of its own: no setter checks, converts or
 * derives anything, and no field depends on another, so values leave exactly as the record or the
 * caller put them. The key and version come from BO, not from here. Because each declared get
 * method counts as a record field, adding a computed getter here would add a field to the record.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Azienda (tabella taziende, record 157).
 */
public class tAziendeBO extends BO {
	/**
	 * The value is pinned, so client and server accept each other's streams while field shapes
	 * agree; Java serialization tolerates added or removed fields, but changing a field's type
	 * here makes deserialization fail against a peer that still has the old class.
	 */
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml

	private Boolean aziMovimentiAZero;

	/**
	 * Returns null when the record left the flag unset; using the result directly in an if unboxes
	 * it and throws NullPointerException in that case, so test with Boolean.TRUE.equals instead.
	 */
	public Boolean getaziMovimentiAZero() {
		return aziMovimentiAZero;
	}

	public void setaziMovimentiAZero(Boolean aziMovimentiAZero) {
		this.aziMovimentiAZero = aziMovimentiAZero;
	}

	private Boolean aziLiquidazioneIvaTrimestrale;

	public Boolean getaziLiquidazioneIvaTrimestrale() {
		return aziLiquidazioneIvaTrimestrale;
	}

	public void setaziLiquidazioneIvaTrimestrale(Boolean aziLiquidazioneIvaTrimestrale) {
		this.aziLiquidazioneIvaTrimestrale = aziLiquidazioneIvaTrimestrale;
	}

	/**
	 * Holds only an Integer id that nothing in this class resolves; any value, including null or
	 * one no other record has, is stored as given.
	 */
	private Integer civId74ter;

	public Integer getcivId74ter() {
		return civId74ter;
	}

	public void setcivId74ter(Integer civId74ter) {
		this.civId74ter = civId74ter;
	}

	private String aziRagioneSociale;

	public String getaziRagioneSociale() {
		return aziRagioneSociale;
	}

	public void setaziRagioneSociale(String aziRagioneSociale) {
		this.aziRagioneSociale = aziRagioneSociale;
	}

	/**
	 * Boolean.FALSE and null stay different states here, because the getter does not turn null
	 * into false.
	 */
	private Boolean aziEnableCI;

	public Boolean getaziEnableCI() {
		return aziEnableCI;
	}

	public void setaziEnableCI(Boolean aziEnableCI) {
		this.aziEnableCI = aziEnableCI;
	}

	/**
	 * Kept as text, so no digits are lost and no format or length is tested at this point.
	 */
	private String aziPartitaIva;

	public String getaziPartitaIva() {
		return aziPartitaIva;
	}

	public void setaziPartitaIva(String aziPartitaIva) {
		this.aziPartitaIva = aziPartitaIva;
	}

	/**
	 * Held apart from aziPartitaIva and never compared with it; the two may hold the same text or
	 * differ.
	 */
	private String aziCodiceFiscale;

	public String getaziCodiceFiscale() {
		return aziCodiceFiscale;
	}

	public void setaziCodiceFiscale(String aziCodiceFiscale) {
		this.aziCodiceFiscale = aziCodiceFiscale;
	}

	private String aziAttivitaCodice;

	public String getaziAttivitaCodice() {
		return aziAttivitaCodice;
	}

	public void setaziAttivitaCodice(String aziAttivitaCodice) {
		this.aziAttivitaCodice = aziAttivitaCodice;
	}

	private String aziAttivita;

	public String getaziAttivita() {
		return aziAttivita;
	}

	public void setaziAttivita(String aziAttivita) {
		this.aziAttivita = aziAttivita;
	}

	private Integer nazID;

	public Integer getnazID() {
		return nazID;
	}

	public void setnazID(Integer nazID) {
		this.nazID = nazID;
	}

	private String aziIndirizzo;

	public String getaziIndirizzo() {
		return aziIndirizzo;
	}

	public void setaziIndirizzo(String aziIndirizzo) {
		this.aziIndirizzo = aziIndirizzo;
	}

	/**
	 * A String rather than a number, so a value such as 00100 keeps its leading zeros.
	 */
	private String aziCap;

	public String getaziCap() {
		return aziCap;
	}

	public void setaziCap(String aziCap) {
		this.aziCap = aziCap;
	}

	private String aziCitta;

	public String getaziCitta() {
		return aziCitta;
	}

	public void setaziCitta(String aziCitta) {
		this.aziCitta = aziCitta;
	}

	private String aziProvincia;

	public String getaziProvincia() {
		return aziProvincia;
	}

	public void setaziProvincia(String aziProvincia) {
		this.aziProvincia = aziProvincia;
	}

	private String aziTelefono;

	public String getaziTelefono() {
		return aziTelefono;
	}

	public void setaziTelefono(String aziTelefono) {
		this.aziTelefono = aziTelefono;
	}

	private String aziFax;

	public String getaziFax() {
		return aziFax;
	}

	public void setaziFax(String aziFax) {
		this.aziFax = aziFax;
	}

	private String aziInternet;

	public String getaziInternet() {
		return aziInternet;
	}

	public void setaziInternet(String aziInternet) {
		this.aziInternet = aziInternet;
	}

	private String aziEmail;

	public String getaziEmail() {
		return aziEmail;
	}

	public void setaziEmail(String aziEmail) {
		this.aziEmail = aziEmail;
	}

	private Integer valID;

	public Integer getvalID() {
		return valID;
	}

	public void setvalID(Integer valID) {
		this.valID = valID;
	}

	private String aziNumeroCCIAA;

	public String getaziNumeroCCIAA() {
		return aziNumeroCCIAA;
	}

	public void setaziNumeroCCIAA(String aziNumeroCCIAA) {
		this.aziNumeroCCIAA = aziNumeroCCIAA;
	}

	private String aziNumeroLicenza;

	public String getaziNumeroLicenza() {
		return aziNumeroLicenza;
	}

	public void setaziNumeroLicenza(String aziNumeroLicenza) {
		this.aziNumeroLicenza = aziNumeroLicenza;
	}

	/**
	 * Date fields here keep a java.util.Date with its time part, unlike the LocalDate birth date
	 * in tClientiBO; the getter returns the very object it stores, so changing that object through
	 * the result also changes this bean.
	 */
	private Date aziDataRilascioLicenza;

	public Date getaziDataRilascioLicenza() {
		return aziDataRilascioLicenza;
	}

	public void setaziDataRilascioLicenza(Date aziDataRilascioLicenza) {
		this.aziDataRilascioLicenza = aziDataRilascioLicenza;
	}

	private Date aziSocietariDataCostituzione;

	public Date getaziSocietariDataCostituzione() {
		return aziSocietariDataCostituzione;
	}

	public void setaziSocietariDataCostituzione(Date aziSocietariDataCostituzione) {
		this.aziSocietariDataCostituzione = aziSocietariDataCostituzione;
	}

	private Date aziDataApprovazioneBilancio;

	public Date getaziDataApprovazioneBilancio() {
		return aziDataApprovazioneBilancio;
	}

	public void setaziDataApprovazioneBilancio(Date aziDataApprovazioneBilancio) {
		this.aziDataApprovazioneBilancio = aziDataApprovazioneBilancio;
	}

	/**
	 * No range check: 0, 13 or null are stored as readily as any month value.
	 */
	private Integer aziMeseChiusuraFiscale;

	public Integer getaziMeseChiusuraFiscale() {
		return aziMeseChiusuraFiscale;
	}

	public void setaziMeseChiusuraFiscale(Integer aziMeseChiusuraFiscale) {
		this.aziMeseChiusuraFiscale = aziMeseChiusuraFiscale;
	}

	/**
	 * BigDecimal keeps the record's scale, so 1.5 and 1.50 are unequal under equals; compare
	 * values with compareTo.
	 */
	private BigDecimal aziLiquidazionePercInteressi;

	public BigDecimal getaziLiquidazionePercInteressi() {
		return aziLiquidazionePercInteressi;
	}

	public void setaziLiquidazionePercInteressi(BigDecimal aziLiquidazionePercInteressi) {
		this.aziLiquidazionePercInteressi = aziLiquidazionePercInteressi;
	}

	private Boolean aziMovimentaCentriCosto;

	public Boolean getaziMovimentaCentriCosto() {
		return aziMovimentaCentriCosto;
	}

	public void setaziMovimentaCentriCosto(Boolean aziMovimentaCentriCosto) {
		this.aziMovimentaCentriCosto = aziMovimentaCentriCosto;
	}

	private Integer cpaIDDefaultClienti;

	public Integer getcpaIDDefaultClienti() {
		return cpaIDDefaultClienti;
	}

	public void setcpaIDDefaultClienti(Integer cpaIDDefaultClienti) {
		this.cpaIDDefaultClienti = cpaIDDefaultClienti;
	}

	private Integer cpaIDDefaultFornitori;

	public Integer getcpaIDDefaultFornitori() {
		return cpaIDDefaultFornitori;
	}

	public void setcpaIDDefaultFornitori(Integer cpaIDDefaultFornitori) {
		this.cpaIDDefaultFornitori = cpaIDDefaultFornitori;
	}

	private Boolean aziGestioneFiliali;

	public Boolean getaziGestioneFiliali() {
		return aziGestioneFiliali;
	}

	public void setaziGestioneFiliali(Boolean aziGestioneFiliali) {
		this.aziGestioneFiliali = aziGestioneFiliali;
	}

	/**
	 * The ccnIDBA/ccnIDBC and pcoIDBA/pcoIDBC pairs are independent fields; setting one member of
	 * a pair leaves the other untouched.
	 */
	private Integer ccnIDBA;

	public Integer getccnIDBA() {
		return ccnIDBA;
	}

	public void setccnIDBA(Integer ccnIDBA) {
		this.ccnIDBA = ccnIDBA;
	}

	private Integer ccnIDBC;

	public Integer getccnIDBC() {
		return ccnIDBC;
	}

	public void setccnIDBC(Integer ccnIDBC) {
		this.ccnIDBC = ccnIDBC;
	}

	private Integer pcoIDUE;

	public Integer getpcoIDUE() {
		return pcoIDUE;
	}

	public void setpcoIDUE(Integer pcoIDUE) {
		this.pcoIDUE = pcoIDUE;
	}

	private Integer pcoIDPE;

	public Integer getpcoIDPE() {
		return pcoIDPE;
	}

	public void setpcoIDPE(Integer pcoIDPE) {
		this.pcoIDPE = pcoIDPE;
	}

	private Integer pcoIDPP;

	public Integer getpcoIDPP() {
		return pcoIDPP;
	}

	public void setpcoIDPP(Integer pcoIDPP) {
		this.pcoIDPP = pcoIDPP;
	}

	private Integer pcoIDBA;

	public Integer getpcoIDBA() {
		return pcoIDBA;
	}

	public void setpcoIDBA(Integer pcoIDBA) {
		this.pcoIDBA = pcoIDBA;
	}

	private Integer pcoIDBC;

	public Integer getpcoIDBC() {
		return pcoIDBC;
	}

	public void setpcoIDBC(Integer pcoIDBC) {
		this.pcoIDBC = pcoIDBC;
	}

	/**
	 * Like every date here it can be null, and calling before or after with a null argument throws
	 * NullPointerException, so code comparing dates has to handle that first.
	 */
	private Date aziUltimaChiusuraConti;

	public Date getaziUltimaChiusuraConti() {
		return aziUltimaChiusuraConti;
	}

	public void setaziUltimaChiusuraConti(Date aziUltimaChiusuraConti) {
		this.aziUltimaChiusuraConti = aziUltimaChiusuraConti;
	}

	private String aziNumeroREC;

	public String getaziNumeroREC() {
		return aziNumeroREC;
	}

	public void setaziNumeroREC(String aziNumeroREC) {
		this.aziNumeroREC = aziNumeroREC;
	}

	/**
	 * The aziProgressivi row, page, sum and last-print fields are set one by one with no link
	 * between them; the bean does not keep them consistent with each other.
	 */
	private Integer aziProgressiviNrRiga;

	public Integer getaziProgressiviNrRiga() {
		return aziProgressiviNrRiga;
	}

	public void setaziProgressiviNrRiga(Integer aziProgressiviNrRiga) {
		this.aziProgressiviNrRiga = aziProgressiviNrRiga;
	}

	private Integer aziProgressiviPagina;

	public Integer getaziProgressiviPagina() {
		return aziProgressiviPagina;
	}

	public void setaziProgressiviPagina(Integer aziProgressiviPagina) {
		this.aziProgressiviPagina = aziProgressiviPagina;
	}

	/**
	 * The setter replaces the stored sum rather than adding to it: with 100.00 stored, setting
	 * 25.50 leaves 25.50, so a running total has to be read, added to and set back, giving 125.50.
	 */
	private BigDecimal aziProgressiviSumDare;

	public BigDecimal getaziProgressiviSumDare() {
		return aziProgressiviSumDare;
	}

	public void setaziProgressiviSumDare(BigDecimal aziProgressiviSumDare) {
		this.aziProgressiviSumDare = aziProgressiviSumDare;
	}

	private BigDecimal aziProgressiviSumAvere;

	public BigDecimal getaziProgressiviSumAvere() {
		return aziProgressiviSumAvere;
	}

	public void setaziProgressiviSumAvere(BigDecimal aziProgressiviSumAvere) {
		this.aziProgressiviSumAvere = aziProgressiviSumAvere;
	}

	private Date aziProgressiviUltimaStampa;

	public Date getaziProgressiviUltimaStampa() {
		return aziProgressiviUltimaStampa;
	}

	public void setaziProgressiviUltimaStampa(Date aziProgressiviUltimaStampa) {
		this.aziProgressiviUltimaStampa = aziProgressiviUltimaStampa;
	}

	private String aziRea;

	public String getaziRea() {
		return aziRea;
	}

	public void setaziRea(String aziRea) {
		this.aziRea = aziRea;
	}

	private Date aziIscCc;

	public Date getaziIscCc() {
		return aziIscCc;
	}

	public void setaziIscCc(Date aziIscCc) {
		this.aziIscCc = aziIscCc;
	}

	private String aziCapSoc;

	public String getaziCapSoc() {
		return aziCapSoc;
	}

	public void setaziCapSoc(String aziCapSoc) {
		this.aziCapSoc = aziCapSoc;
	}

	private String aziPolizza;

	public String getaziPolizza() {
		return aziPolizza;
	}

	public void setaziPolizza(String aziPolizza) {
		this.aziPolizza = aziPolizza;
	}

	private String aziAssicurazione;

	public String getaziAssicurazione() {
		return aziAssicurazione;
	}

	public void setaziAssicurazione(String aziAssicurazione) {
		this.aziAssicurazione = aziAssicurazione;
	}

	private String aziIscrImprese;

	public String getaziIscrImprese() {
		return aziIscrImprese;
	}

	public void setaziIscrImprese(String aziIscrImprese) {
		this.aziIscrImprese = aziIscrImprese;
	}

	private Date aziUltimaLiquidazioneIva;

	public Date getaziUltimaLiquidazioneIva() {
		return aziUltimaLiquidazioneIva;
	}

	public void setaziUltimaLiquidazioneIva(Date aziUltimaLiquidazioneIva) {
		this.aziUltimaLiquidazioneIva = aziUltimaLiquidazioneIva;
	}

	private String codiceUnivoco;

	public String getcodiceUnivoco() {
		return codiceUnivoco;
	}

	public void setcodiceUnivoco(String codiceUnivoco) {
		this.codiceUnivoco = codiceUnivoco;
	}

	private String indirizzoPec;

	public String getindirizzoPec() {
		return indirizzoPec;
	}

	public void setindirizzoPec(String indirizzoPec) {
		this.indirizzoPec = indirizzoPec;
	}

	/**
	 * The aziNewProgressivi group mirrors the aziProgressivi group field for field but is stored
	 * separately; writing one group never changes the other.
	 */
	private Integer aziNewProgressiviNrRiga;

	public Integer getaziNewProgressiviNrRiga() {
		return aziNewProgressiviNrRiga;
	}

	public void setaziNewProgressiviNrRiga(Integer aziNewProgressiviNrRiga) {
		this.aziNewProgressiviNrRiga = aziNewProgressiviNrRiga;
	}

	private Integer aziNewProgressiviPagina;

	public Integer getaziNewProgressiviPagina() {
		return aziNewProgressiviPagina;
	}

	public void setaziNewProgressiviPagina(Integer aziNewProgressiviPagina) {
		this.aziNewProgressiviPagina = aziNewProgressiviPagina;
	}

	private BigDecimal aziNewProgressiviSumDare;

	public BigDecimal getaziNewProgressiviSumDare() {
		return aziNewProgressiviSumDare;
	}

	public void setaziNewProgressiviSumDare(BigDecimal aziNewProgressiviSumDare) {
		this.aziNewProgressiviSumDare = aziNewProgressiviSumDare;
	}

	private BigDecimal aziNewProgressiviSumAvere;

	public BigDecimal getaziNewProgressiviSumAvere() {
		return aziNewProgressiviSumAvere;
	}

	public void setaziNewProgressiviSumAvere(BigDecimal aziNewProgressiviSumAvere) {
		this.aziNewProgressiviSumAvere = aziNewProgressiviSumAvere;
	}

	private Date aziNewProgressiviUltimaStampa;

	public Date getaziNewProgressiviUltimaStampa() {
		return aziNewProgressiviUltimaStampa;
	}

	public void setaziNewProgressiviUltimaStampa(Date aziNewProgressiviUltimaStampa) {
		this.aziNewProgressiviUltimaStampa = aziNewProgressiviUltimaStampa;
	}

	/**
	 * The terzo fields are plain strings with no cross-check, so a country can be set without a
	 * code or a code without a country.
	 */
	private String terzoIdPaese;

	public String getterzoIdPaese() {
		return terzoIdPaese;
	}

	public void setterzoIdPaese(String terzoIdPaese) {
		this.terzoIdPaese = terzoIdPaese;
	}

	private String terzoIdCodice;

	public String getterzoIdCodice() {
		return terzoIdCodice;
	}

	public void setterzoIdCodice(String terzoIdCodice) {
		this.terzoIdCodice = terzoIdCodice;
	}

	private String terzoCodiceFiscale;

	public String getterzoCodiceFiscale() {
		return terzoCodiceFiscale;
	}

	public void setterzoCodiceFiscale(String terzoCodiceFiscale) {
		this.terzoCodiceFiscale = terzoCodiceFiscale;
	}

	private String terzoDenominazione;

	public String getterzoDenominazione() {
		return terzoDenominazione;
	}

	public void setterzoDenominazione(String terzoDenominazione) {
		this.terzoDenominazione = terzoDenominazione;
	}

	private String terzoCodEORI;

	public String getterzoCodEORI() {
		return terzoCodEORI;
	}

	public void setterzoCodEORI(String terzoCodEORI) {
		this.terzoCodEORI = terzoCodEORI;
	}

	/**
	 * Free text; no list of allowed codes is enforced.
	 */
	private String regimeFiscale;

	public String getregimeFiscale() {
		return regimeFiscale;
	}

	public void setregimeFiscale(String regimeFiscale) {
		this.regimeFiscale = regimeFiscale;
	}

	private String rifAdmin;

	public String getrifAdmin() {
		return rifAdmin;
	}

	public void setrifAdmin(String rifAdmin) {
		this.rifAdmin = rifAdmin;
	}

	/**
	 * Stored as Integer; this class gives no meaning to any particular value, and null means the
	 * record had none.
	 */
	private Integer cassaPrevidenziale;

	public Integer getcassaPrevidenziale() {
		return cassaPrevidenziale;
	}

	public void setcassaPrevidenziale(Integer cassaPrevidenziale) {
		this.cassaPrevidenziale = cassaPrevidenziale;
	}

	private Integer ritenutaAcconto;

	public Integer getritenutaAcconto() {
		return ritenutaAcconto;
	}

	public void setritenutaAcconto(Integer ritenutaAcconto) {
		this.ritenutaAcconto = ritenutaAcconto;
	}

	private Boolean autofatturaN5;

	public Boolean getautofatturaN5() {
		return autofatturaN5;
	}

	public void setautofatturaN5(Boolean autofatturaN5) {
		this.autofatturaN5 = autofatturaN5;
	}

	/**
	 * Held apart from the idObj inherited from BO; no code in this class copies one into the
	 * other.
	 */
	private Integer aziID;

	public Integer getaziID() {
		return aziID;
	}

	public void setaziID(Integer aziID) {
		this.aziID = aziID;
	}

	// fine proprieta' del record
}
