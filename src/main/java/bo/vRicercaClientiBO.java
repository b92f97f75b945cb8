/*
 * Carries one row of the customer search view: customer master data as strings and the linked
 * ledger account. The account comes as pcoid plus its three code parts and a pianoConto text,
 * together with the customer id and divID. Every field is a nullable String or boxed Integer with
 * a plain accessor pair and no validation, so a row can be partly filled.
 */
package bo;

/**
 * Riga della vista di ricerca clienti (record 298: tclienti con il sottoconto cliente).
 * LocalDbutils.bosToVos(298, ...) converte ogni getter in un campo del record 298.
 */
public class vRicercaClientiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String cliCAP;
	private String cliCitta;
	private String cliCodice;
	private String cliCodiceFiscale;
	private String cliEMail;
	private String cliIndirizzo;
	private String cliPartitaIVA;
	private String cliProvincia;
	private String cliRagioneSociale;
	private String cliTelefono;
	private String pcoConto;
	private String pcoMastro;
	private String pcoSottoConto;
	/**
	 * Only pcoid, cliid and divID are integers; everything else, including the account code parts,
	 * is kept as text exactly as received.
	 */
	private Integer pcoid;
	private String pianoConto;

	/**
	 * Accessor names repeat the field names letter for letter after a lowercase get, because the
	 * record mapping works by name; renaming or recasing one breaks that mapping for its field.
	 */
	public String getcliCAP() {
		return cliCAP;
	}

	public void setcliCAP(String cliCAP) {
		this.cliCAP = cliCAP;
	}

	public String getcliCitta() {
		return cliCitta;
	}

	public void setcliCitta(String cliCitta) {
		this.cliCitta = cliCitta;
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

	public String getcliEMail() {
		return cliEMail;
	}

	public void setcliEMail(String cliEMail) {
		this.cliEMail = cliEMail;
	}

	public String getcliIndirizzo() {
		return cliIndirizzo;
	}

	public void setcliIndirizzo(String cliIndirizzo) {
		this.cliIndirizzo = cliIndirizzo;
	}

	public String getcliPartitaIVA() {
		return cliPartitaIVA;
	}

	public void setcliPartitaIVA(String cliPartitaIVA) {
		this.cliPartitaIVA = cliPartitaIVA;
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

	public String getpcoConto() {
		return pcoConto;
	}

	public void setpcoConto(String pcoConto) {
		this.pcoConto = pcoConto;
	}

	public String getpcoMastro() {
		return pcoMastro;
	}

	public void setpcoMastro(String pcoMastro) {
		this.pcoMastro = pcoMastro;
	}

	public String getpcoSottoConto() {
		return pcoSottoConto;
	}

	public void setpcoSottoConto(String pcoSottoConto) {
		this.pcoSottoConto = pcoSottoConto;
	}

	public Integer getpcoid() {
		return pcoid;
	}

	public void setpcoid(Integer pcoid) {
		this.pcoid = pcoid;
	}

	public String getpianoConto() {
		return pianoConto;
	}

	public void setpianoConto(String pianoConto) {
		this.pianoConto = pianoConto;
	}

	/**
	 * Spelled cliid here, not cliID as in tViaggiBO: each accessor follows its own record's field
	 * name, so keep the spelling when editing.
	 */
	private Integer cliid;

	public Integer getcliid() {
		return cliid;
	}

	public void setcliid(Integer cliid) {
		this.cliid = cliid;
	}

	/**
	 * Declared after the main block but still before the end of the record's property section, so
	 * it maps to a record field like the others.
	 */
	private Integer divID;

	public Integer getdivID() {
		return divID;
	}

	public void setdivID(Integer divID) {
		this.divID = divID;
	}

	// fine proprieta' del record
}
