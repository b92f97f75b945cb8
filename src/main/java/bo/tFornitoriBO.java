/*
 * Holds one supplier record as a mutable bean with no logic of its own: each private field is read
 * and written only through a get/set pair named get or set followed by the field name with its
 * first letter unchanged, for example forABI through getforABI and setforABI. Every field is a
 * wrapper or reference type, so a new instance has all values null until the matching setter runs.
 * Values pass through unchanged in both directions, so any check on codes, amounts or flags falls
 * to the caller.
 */
package bo;

import java.math.BigDecimal;

/**
 * Fornitore (tabella tfornitori, record 2).
 * LocalDbutils.bosToVos(2, ...) converte ogni getter in un campo del record 2.
 */
public class tFornitoriBO extends BO {
	/**
	 * Matters only when instances are serialized: the ID stays 1 as fields are added or removed,
	 * so an older stream still reads back, with any field it lacks left null.
	 */
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Integer cassaPrevidenziale;
	/**
	 * Boolean wrapper, so three states: TRUE, FALSE and null when never set. Writing if
	 * (getcassaSoggRitenuta()) unboxes and throws NullPointerException on null, while
	 * Boolean.TRUE.equals(getcassaSoggRitenuta()) treats null as false.
	 */
	private Boolean cassaSoggRitenuta;
	private String causPagRritenuta;
	private String codiceUnivoco;
	private Boolean contabilizzato;
	/**
	 * Integer rather than int, so an unset id stays null instead of becoming 0 and the two stay
	 * distinguishable; passing a null one where an int is expected, or using it in arithmetic,
	 * throws NullPointerException.
	 */
	private Integer cpaID;
	/**
	 * forABI, forCAB, forCAP and forCIN are Strings, so leading zeros survive: "01234" keeps all
	 * five characters, where an Integer would hold 1234 and print as 1234.
	 */
	private String forABI;
	private String forCAB;
	private String forCAP;
	private String forCIN;
	private String forCitta;
	private String forCodice;
	private String forCodiceFiscale;
	private String forCodiceOperativo;
	/**
	 * The four commission fields are BigDecimal, so decimal digits are kept exactly.
	 * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal although compareTo
	 * returns 0 for them; code comparing these amounts should use compareTo.
	 */
	private BigDecimal forCommissioniCeeNaz;
	private BigDecimal forCommissioniExceeInternaz;
	private BigDecimal forCommissioniLMCee;
	private BigDecimal forCommissioniLMExcee;
	private String forDescrizioneBanca;
	private String forFatturaAutofattura;
	private Integer forIdBanca;
	private String forIndirizzo;
	private String forInternet;
	private Boolean forIvaInclusa;
	private String forNumeroCC;
	private String forPartitaIVA;
	private String forProvincia;
	private String forRagioneSociale;
	private Boolean grouphead;
	private String indirizzoPec;
	private Integer ivaCassaPrevidenziale;
	private Integer mastroConto;
	private Integer mpaID;
	private Integer nazID;
	private Integer ocoID;
	private Boolean pa;
	/**
	 * pcoID, pcoIDCosti, pcoIDGruppo and pcoIDRicavi are four separate Integers; no code here
	 * copies one into another or falls back to pcoID when another is null, so each must be set on
	 * its own.
	 */
	private Integer pcoID;
	private Integer pcoIDCosti;
	private Integer pcoIDGruppo;
	private Integer pcoIDRicavi;
	/**
	 * The same three-state rule as cassaSoggRitenuta holds for every Boolean here, including pa,
	 * reverseCharge, serviziGenerali and splitPayment.
	 */
	private Boolean reverseCharge;
	private String rifAdmin;
	private Integer ritenutaAcconto;
	private Boolean serviziGenerali;
	private Boolean splitPayment;
	private String tipoCassaPrevidenziale;
	private String tipoRitenuta;
	private Integer valID;

	/**
	 * Accessor names keep the field's lowercase first letter, getcassaPrevidenziale rather than
	 * getCassaPrevidenziale; any code that finds these accessors by name depends on that exact
	 * spelling, so recapitalising one changes the name it sees.
	 */
	public Integer getcassaPrevidenziale() {
		return cassaPrevidenziale;
	}

	/**
	 * Setters store the argument as given, null included; nothing here rejects, trims or converts
	 * a value.
	 */
	public void setcassaPrevidenziale(Integer cassaPrevidenziale) {
		this.cassaPrevidenziale = cassaPrevidenziale;
	}

	public Boolean getcassaSoggRitenuta() {
		return cassaSoggRitenuta;
	}

	public void setcassaSoggRitenuta(Boolean cassaSoggRitenuta) {
		this.cassaSoggRitenuta = cassaSoggRitenuta;
	}

	public String getcausPagRritenuta() {
		return causPagRritenuta;
	}

	public void setcausPagRritenuta(String causPagRritenuta) {
		this.causPagRritenuta = causPagRritenuta;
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

	public String getforABI() {
		return forABI;
	}

	public void setforABI(String forABI) {
		this.forABI = forABI;
	}

	public String getforCAB() {
		return forCAB;
	}

	public void setforCAB(String forCAB) {
		this.forCAB = forCAB;
	}

	public String getforCAP() {
		return forCAP;
	}

	public void setforCAP(String forCAP) {
		this.forCAP = forCAP;
	}

	public String getforCIN() {
		return forCIN;
	}

	public void setforCIN(String forCIN) {
		this.forCIN = forCIN;
	}

	public String getforCitta() {
		return forCitta;
	}

	public void setforCitta(String forCitta) {
		this.forCitta = forCitta;
	}

	public String getforCodice() {
		return forCodice;
	}

	public void setforCodice(String forCodice) {
		this.forCodice = forCodice;
	}

	public String getforCodiceFiscale() {
		return forCodiceFiscale;
	}

	public void setforCodiceFiscale(String forCodiceFiscale) {
		this.forCodiceFiscale = forCodiceFiscale;
	}

	public String getforCodiceOperativo() {
		return forCodiceOperativo;
	}

	public void setforCodiceOperativo(String forCodiceOperativo) {
		this.forCodiceOperativo = forCodiceOperativo;
	}

	public BigDecimal getforCommissioniCeeNaz() {
		return forCommissioniCeeNaz;
	}

	public void setforCommissioniCeeNaz(BigDecimal forCommissioniCeeNaz) {
		this.forCommissioniCeeNaz = forCommissioniCeeNaz;
	}

	public BigDecimal getforCommissioniExceeInternaz() {
		return forCommissioniExceeInternaz;
	}

	public void setforCommissioniExceeInternaz(BigDecimal forCommissioniExceeInternaz) {
		this.forCommissioniExceeInternaz = forCommissioniExceeInternaz;
	}

	public BigDecimal getforCommissioniLMCee() {
		return forCommissioniLMCee;
	}

	public void setforCommissioniLMCee(BigDecimal forCommissioniLMCee) {
		this.forCommissioniLMCee = forCommissioniLMCee;
	}

	public BigDecimal getforCommissioniLMExcee() {
		return forCommissioniLMExcee;
	}

	public void setforCommissioniLMExcee(BigDecimal forCommissioniLMExcee) {
		this.forCommissioniLMExcee = forCommissioniLMExcee;
	}

	public String getforDescrizioneBanca() {
		return forDescrizioneBanca;
	}

	public void setforDescrizioneBanca(String forDescrizioneBanca) {
		this.forDescrizioneBanca = forDescrizioneBanca;
	}

	public String getforFatturaAutofattura() {
		return forFatturaAutofattura;
	}

	public void setforFatturaAutofattura(String forFatturaAutofattura) {
		this.forFatturaAutofattura = forFatturaAutofattura;
	}

	public Integer getforIdBanca() {
		return forIdBanca;
	}

	public void setforIdBanca(Integer forIdBanca) {
		this.forIdBanca = forIdBanca;
	}

	public String getforIndirizzo() {
		return forIndirizzo;
	}

	public void setforIndirizzo(String forIndirizzo) {
		this.forIndirizzo = forIndirizzo;
	}

	public String getforInternet() {
		return forInternet;
	}

	public void setforInternet(String forInternet) {
		this.forInternet = forInternet;
	}

	public Boolean getforIvaInclusa() {
		return forIvaInclusa;
	}

	public void setforIvaInclusa(Boolean forIvaInclusa) {
		this.forIvaInclusa = forIvaInclusa;
	}

	public String getforNumeroCC() {
		return forNumeroCC;
	}

	public void setforNumeroCC(String forNumeroCC) {
		this.forNumeroCC = forNumeroCC;
	}

	public String getforPartitaIVA() {
		return forPartitaIVA;
	}

	public void setforPartitaIVA(String forPartitaIVA) {
		this.forPartitaIVA = forPartitaIVA;
	}

	public String getforProvincia() {
		return forProvincia;
	}

	public void setforProvincia(String forProvincia) {
		this.forProvincia = forProvincia;
	}

	public String getforRagioneSociale() {
		return forRagioneSociale;
	}

	public void setforRagioneSociale(String forRagioneSociale) {
		this.forRagioneSociale = forRagioneSociale;
	}

	public Boolean getgrouphead() {
		return grouphead;
	}

	public void setgrouphead(Boolean grouphead) {
		this.grouphead = grouphead;
	}

	public String getindirizzoPec() {
		return indirizzoPec;
	}

	public void setindirizzoPec(String indirizzoPec) {
		this.indirizzoPec = indirizzoPec;
	}

	public Integer getivaCassaPrevidenziale() {
		return ivaCassaPrevidenziale;
	}

	public void setivaCassaPrevidenziale(Integer ivaCassaPrevidenziale) {
		this.ivaCassaPrevidenziale = ivaCassaPrevidenziale;
	}

	public Integer getmastroConto() {
		return mastroConto;
	}

	public void setmastroConto(Integer mastroConto) {
		this.mastroConto = mastroConto;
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

	public Integer getpcoID() {
		return pcoID;
	}

	public void setpcoID(Integer pcoID) {
		this.pcoID = pcoID;
	}

	public Integer getpcoIDCosti() {
		return pcoIDCosti;
	}

	public void setpcoIDCosti(Integer pcoIDCosti) {
		this.pcoIDCosti = pcoIDCosti;
	}

	public Integer getpcoIDGruppo() {
		return pcoIDGruppo;
	}

	public void setpcoIDGruppo(Integer pcoIDGruppo) {
		this.pcoIDGruppo = pcoIDGruppo;
	}

	public Integer getpcoIDRicavi() {
		return pcoIDRicavi;
	}

	public void setpcoIDRicavi(Integer pcoIDRicavi) {
		this.pcoIDRicavi = pcoIDRicavi;
	}

	public Boolean getreverseCharge() {
		return reverseCharge;
	}

	public void setreverseCharge(Boolean reverseCharge) {
		this.reverseCharge = reverseCharge;
	}

	public String getrifAdmin() {
		return rifAdmin;
	}

	public void setrifAdmin(String rifAdmin) {
		this.rifAdmin = rifAdmin;
	}

	public Integer getritenutaAcconto() {
		return ritenutaAcconto;
	}

	public void setritenutaAcconto(Integer ritenutaAcconto) {
		this.ritenutaAcconto = ritenutaAcconto;
	}

	public Boolean getserviziGenerali() {
		return serviziGenerali;
	}

	public void setserviziGenerali(Boolean serviziGenerali) {
		this.serviziGenerali = serviziGenerali;
	}

	public Boolean getsplitPayment() {
		return splitPayment;
	}

	public void setsplitPayment(Boolean splitPayment) {
		this.splitPayment = splitPayment;
	}

	public String gettipoCassaPrevidenziale() {
		return tipoCassaPrevidenziale;
	}

	public void settipoCassaPrevidenziale(String tipoCassaPrevidenziale) {
		this.tipoCassaPrevidenziale = tipoCassaPrevidenziale;
	}

	public String gettipoRitenuta() {
		return tipoRitenuta;
	}

	public void settipoRitenuta(String tipoRitenuta) {
		this.tipoRitenuta = tipoRitenuta;
	}

	public Integer getvalID() {
		return valID;
	}

	public void setvalID(Integer valID) {
		this.valID = valID;
	}

	/**
	 * Declared after the other accessors but before the end-of-properties marker, so it belongs to
	 * the same property set, with the same null default and get/set naming.
	 */
	private Integer forID;

	/**
	 * Returns null for an object whose id was never set with setforID.
	 */
	public Integer getforID() {
		return forID;
	}

	public void setforID(Integer forID) {
		this.forID = forID;
	}

	// fine proprieta' del record
}
