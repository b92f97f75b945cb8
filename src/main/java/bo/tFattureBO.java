/*
 * Holds one invoice record as a serializable bean of nullable fields, each with a get/set pair
 * named after its record field so that reflection can fill it and read it back. Amounts, dates,
 * numbers and references to other records are all stored exactly as given. Nothing here derives a
 * total, a year or a document number from other fields, and nothing checks that a referenced id
 * exists.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Fattura (tabella tfatture, record 64).
 */
public class tFattureBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date fatDataDocumento;
	/**
	 * An Integer number kept beside the String fatNumeroDocumento at the end of the class; neither
	 * is built from the other.
	 */
	private Integer fatNumero;
	private String fatTipo;

	public Date getfatDataDocumento() {
		return fatDataDocumento;
	}

	public void setfatDataDocumento(Date fatDataDocumento) {
		this.fatDataDocumento = fatDataDocumento;
	}

	public Integer getfatNumero() {
		return fatNumero;
	}

	public void setfatNumero(Integer fatNumero) {
		this.fatNumero = fatNumero;
	}

	public String getfatTipo() {
		return fatTipo;
	}

	public void setfatTipo(String fatTipo) {
		this.fatTipo = fatTipo;
	}

	/**
	 * forID and cliID are both present, and this class does not require exactly one of them to be
	 * set.
	 */
	private Integer forID;

	public Integer getforID() {
		return forID;
	}

	public void setforID(Integer forID) {
		this.forID = forID;
	}

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private Integer filID;

	public Integer getfilID() {
		return filID;
	}

	public void setfilID(Integer filID) {
		this.filID = filID;
	}

	private String fatNote;

	public String getfatNote() {
		return fatNote;
	}

	public void setfatNote(String fatNote) {
		this.fatNote = fatNote;
	}

	private String fatDescrizione;

	public String getfatDescrizione() {
		return fatDescrizione;
	}

	public void setfatDescrizione(String fatDescrizione) {
		this.fatDescrizione = fatDescrizione;
	}

	private Integer ccnID;

	public Integer getccnID() {
		return ccnID;
	}

	public void setccnID(Integer ccnID) {
		this.ccnID = ccnID;
	}

	private Integer pcoID;

	public Integer getpcoID() {
		return pcoID;
	}

	public void setpcoID(Integer pcoID) {
		this.pcoID = pcoID;
	}

	private Date fatDataRegistrazione;

	public Date getfatDataRegistrazione() {
		return fatDataRegistrazione;
	}

	public void setfatDataRegistrazione(Date fatDataRegistrazione) {
		this.fatDataRegistrazione = fatDataRegistrazione;
	}

	private Boolean fatRagDest;

	public Boolean getfatRagDest() {
		return fatRagDest;
	}

	public void setfatRagDest(Boolean fatRagDest) {
		this.fatRagDest = fatRagDest;
	}

	/**
	 * The accessor names must stay spelled exactly as the record field, because the setter is
	 * found as set plus that name.
	 */
	private String fatPropressivoPA;

	public String getfatPropressivoPA() {
		return fatPropressivoPA;
	}

	public void setfatPropressivoPA(String fatPropressivoPA) {
		this.fatPropressivoPA = fatPropressivoPA;
	}

	private String fatCode;

	public String getfatCode() {
		return fatCode;
	}

	public void setfatCode(String fatCode) {
		this.fatCode = fatCode;
	}

	private Integer fatProtocollo;

	public Integer getfatProtocollo() {
		return fatProtocollo;
	}

	public void setfatProtocollo(Integer fatProtocollo) {
		this.fatProtocollo = fatProtocollo;
	}

	private String fatTipologia;

	public String getfatTipologia() {
		return fatTipologia;
	}

	public void setfatTipologia(String fatTipologia) {
		this.fatTipologia = fatTipologia;
	}

	private Boolean fatBarrato;

	public Boolean getfatBarrato() {
		return fatBarrato;
	}

	public void setfatBarrato(Boolean fatBarrato) {
		this.fatBarrato = fatBarrato;
	}

	private Boolean esportatoincoge;

	public Boolean getesportatoincoge() {
		return esportatoincoge;
	}

	public void setesportatoincoge(Boolean esportatoincoge) {
		this.esportatoincoge = esportatoincoge;
	}

	private String codicecommessa;

	public String getcodicecommessa() {
		return codicecommessa;
	}

	public void setcodicecommessa(String codicecommessa) {
		this.codicecommessa = codicecommessa;
	}

	/**
	 * codicecommessa, codicecup and codicecig are free text with no format check.
	 */
	private String codicecup;

	public String getcodicecup() {
		return codicecup;
	}

	public void setcodicecup(String codicecup) {
		this.codicecup = codicecup;
	}

	private String codicecig;

	public String getcodicecig() {
		return codicecig;
	}

	public void setcodicecig(String codicecig) {
		this.codicecig = codicecig;
	}

	private String idriferimento;

	public String getidriferimento() {
		return idriferimento;
	}

	public void setidriferimento(String idriferimento) {
		this.idriferimento = idriferimento;
	}

	private Date datariferimento;

	public Date getdatariferimento() {
		return datariferimento;
	}

	public void setdatariferimento(Date datariferimento) {
		this.datariferimento = datariferimento;
	}

	/**
	 * Carries the full text as one String, so it travels inside the serialized bean along with
	 * every other field.
	 */
	private String xml;

	public String getxml() {
		return xml;
	}

	public void setxml(String xml) {
		this.xml = xml;
	}

	/**
	 * No fixed set of values is enforced; any Integer or null is stored.
	 */
	private Integer status;

	public Integer getstatus() {
		return status;
	}

	public void setstatus(Integer status) {
		this.status = status;
	}

	/**
	 * A plain Integer with no link to another tFattureBO object; nothing here resolves or checks
	 * it.
	 */
	private Integer parent;

	public Integer getparent() {
		return parent;
	}

	public void setparent(Integer parent) {
		this.parent = parent;
	}

	private String an;

	public String getan() {
		return an;
	}

	public void setan(String an) {
		this.an = an;
	}

	/**
	 * Null, false and true are three distinct states; unboxing a null in a condition throws
	 * NullPointerException.
	 */
	private Boolean isProforma;

	public Boolean getisProforma() {
		return isProforma;
	}

	public void setisProforma(Boolean isProforma) {
		this.isProforma = isProforma;
	}

	private Integer fatAnno;

	public Integer getfatAnno() {
		return fatAnno;
	}

	public void setfatAnno(Integer fatAnno) {
		this.fatAnno = fatAnno;
	}

	/**
	 * fatImponibile, fatImposta and fatTotale are set separately: with 100.00 and 22.00 stored in
	 * the first two, fatTotale still holds whatever was last set rather than 122.00.
	 */
	private BigDecimal fatImponibile;

	public BigDecimal getfatImponibile() {
		return fatImponibile;
	}

	public void setfatImponibile(BigDecimal fatImponibile) {
		this.fatImponibile = fatImponibile;
	}

	private BigDecimal fatImposta;

	public BigDecimal getfatImposta() {
		return fatImposta;
	}

	public void setfatImposta(BigDecimal fatImposta) {
		this.fatImposta = fatImposta;
	}

	private BigDecimal fatTotale;

	public BigDecimal getfatTotale() {
		return fatTotale;
	}

	public void setfatTotale(BigDecimal fatTotale) {
		this.fatTotale = fatTotale;
	}

	private String fatNumeroDocumento;

	public String getfatNumeroDocumento() {
		return fatNumeroDocumento;
	}

	public void setfatNumeroDocumento(String fatNumeroDocumento) {
		this.fatNumeroDocumento = fatNumeroDocumento;
	}

	// fine proprieta' del record
}
