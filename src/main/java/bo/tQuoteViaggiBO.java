/*
 * Holds one travel quote row as a plain bean: each column has a private boxed field with a getter
 * that returns it and a setter that stores the argument unchanged. Amounts and their percentages
 * are separate fields, and nothing here derives one from the other or keeps them in step, so
 * whoever fills the quote must set both. The only logic is isCommissionabile, which turns the
 * nullable commissionabile flag into a plain boolean, counting null as false.
 */
package bo;

import java.math.BigDecimal;

/**
 * Quota di un viaggio (tabella tquoteviaggi, record 69).
 */
public class tQuoteViaggiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Boolean commissionabile;
	/**
	 * Commission amounts and their percentages are independent fields, and setting a percentage
	 * does not recompute the amount. BigDecimal values keep whatever scale the caller gave, which
	 * matters because BigDecimal.equals treats 10.0 and 10.00 as different.
	 */
	private BigDecimal qviCommissioneCliente;
	private BigDecimal qviCommissioneClientePerc;
	private BigDecimal qviCommissioneFornitore;
	private BigDecimal qviCommissioneFornitorePerc;
	/**
	 * Unit amount and total are stored separately, and nothing here multiplies qviImportoUnitario
	 * by qviNumeroPax. For example, a unit of 100 with 3 pax leaves the total at whatever was last
	 * set, not 300.
	 */
	private BigDecimal qviImportoTotale;
	private BigDecimal qviImportoUnitario;
	/**
	 * Boxed and nullable: unboxing it into an int while it is unset throws NullPointerException.
	 */
	private Integer qviNumeroPax;
	private BigDecimal qviRicarico;
	private BigDecimal qviRicaricoPerc;

	public Boolean getcommissionabile() {
		return commissionabile;
	}

	public void setcommissionabile(Boolean commissionabile) {
		this.commissionabile = commissionabile;
	}

	public BigDecimal getqviCommissioneCliente() {
		return qviCommissioneCliente;
	}

	public void setqviCommissioneCliente(BigDecimal qviCommissioneCliente) {
		this.qviCommissioneCliente = qviCommissioneCliente;
	}

	public BigDecimal getqviCommissioneClientePerc() {
		return qviCommissioneClientePerc;
	}

	public void setqviCommissioneClientePerc(BigDecimal qviCommissioneClientePerc) {
		this.qviCommissioneClientePerc = qviCommissioneClientePerc;
	}

	public BigDecimal getqviCommissioneFornitore() {
		return qviCommissioneFornitore;
	}

	public void setqviCommissioneFornitore(BigDecimal qviCommissioneFornitore) {
		this.qviCommissioneFornitore = qviCommissioneFornitore;
	}

	public BigDecimal getqviCommissioneFornitorePerc() {
		return qviCommissioneFornitorePerc;
	}

	public void setqviCommissioneFornitorePerc(BigDecimal qviCommissioneFornitorePerc) {
		this.qviCommissioneFornitorePerc = qviCommissioneFornitorePerc;
	}

	public BigDecimal getqviImportoTotale() {
		return qviImportoTotale;
	}

	public void setqviImportoTotale(BigDecimal qviImportoTotale) {
		this.qviImportoTotale = qviImportoTotale;
	}

	public BigDecimal getqviImportoUnitario() {
		return qviImportoUnitario;
	}

	public void setqviImportoUnitario(BigDecimal qviImportoUnitario) {
		this.qviImportoUnitario = qviImportoUnitario;
	}

	public Integer getqviNumeroPax() {
		return qviNumeroPax;
	}

	public void setqviNumeroPax(Integer qviNumeroPax) {
		this.qviNumeroPax = qviNumeroPax;
	}

	public BigDecimal getqviRicarico() {
		return qviRicarico;
	}

	public void setqviRicarico(BigDecimal qviRicarico) {
		this.qviRicarico = qviRicarico;
	}

	public BigDecimal getqviRicaricoPerc() {
		return qviRicaricoPerc;
	}

	public void setqviRicaricoPerc(BigDecimal qviRicaricoPerc) {
		this.qviRicaricoPerc = qviRicaricoPerc;
	}

	private Integer filID;

	public Integer getfilID() {
		return filID;
	}

	public void setfilID(Integer filID) {
		this.filID = filID;
	}

	private Integer viaID;

	public Integer getviaID() {
		return viaID;
	}

	public void setviaID(Integer viaID) {
		this.viaID = viaID;
	}

	private Integer quoID;

	public Integer getquoID() {
		return quoID;
	}

	public void setquoID(Integer quoID) {
		this.quoID = quoID;
	}

	private String qviQuota;

	public String getqviQuota() {
		return qviQuota;
	}

	public void setqviQuota(String qviQuota) {
		this.qviQuota = qviQuota;
	}

	/**
	 * Another tri-state flag, but unlike commissionabile it has no boolean helper, so callers must
	 * check for null before unboxing.
	 */
	private Boolean negativa;

	public Boolean getnegativa() {
		return negativa;
	}

	public void setnegativa(Boolean negativa) {
		this.negativa = negativa;
	}

	private BigDecimal qviRicaricoPax;

	public BigDecimal getqviRicaricoPax() {
		return qviRicaricoPax;
	}

	public void setqviRicaricoPax(BigDecimal qviRicaricoPax) {
		this.qviRicaricoPax = qviRicaricoPax;
	}

	/**
	 * The final total and the two commission totals are plain stored values. This class never
	 * computes them from the quote's amounts, so they hold only what a caller last set.
	 */
	private BigDecimal importoTotaleFinale;

	public BigDecimal getimportoTotaleFinale() {
		return importoTotaleFinale;
	}

	public void setimportoTotaleFinale(BigDecimal importoTotaleFinale) {
		this.importoTotaleFinale = importoTotaleFinale;
	}

	private BigDecimal totaleCommissioniCliente;

	public BigDecimal gettotaleCommissioniCliente() {
		return totaleCommissioniCliente;
	}

	public void settotaleCommissioniCliente(BigDecimal totaleCommissioniCliente) {
		this.totaleCommissioniCliente = totaleCommissioniCliente;
	}

	private BigDecimal totaleCommissioniFornitore;

	public BigDecimal gettotaleCommissioniFornitore() {
		return totaleCommissioniFornitore;
	}

	public void settotaleCommissioniFornitore(BigDecimal totaleCommissioniFornitore) {
		this.totaleCommissioniFornitore = totaleCommissioniFornitore;
	}

	private Boolean ivaInclusa;

	public Boolean getivaInclusa() {
		return ivaInclusa;
	}

	public void setivaInclusa(Boolean ivaInclusa) {
		this.ivaInclusa = ivaInclusa;
	}

	/**
	 * Fees, markups, sale amount and their combined total follow the same pattern: each percentage
	 * and amount is set on its own, and none is validated or derived here.
	 */
	private BigDecimal dirittiPerc;

	public BigDecimal getdirittiPerc() {
		return dirittiPerc;
	}

	public void setdirittiPerc(BigDecimal dirittiPerc) {
		this.dirittiPerc = dirittiPerc;
	}

	private BigDecimal diritti;

	public BigDecimal getdiritti() {
		return diritti;
	}

	public void setdiritti(BigDecimal diritti) {
		this.diritti = diritti;
	}

	private BigDecimal ricarichiPerc;

	public BigDecimal getricarichiPerc() {
		return ricarichiPerc;
	}

	public void setricarichiPerc(BigDecimal ricarichiPerc) {
		this.ricarichiPerc = ricarichiPerc;
	}

	private BigDecimal ricarichi;

	public BigDecimal getricarichi() {
		return ricarichi;
	}

	public void setricarichi(BigDecimal ricarichi) {
		this.ricarichi = ricarichi;
	}

	private BigDecimal importoVendita;

	public BigDecimal getimportoVendita() {
		return importoVendita;
	}

	public void setimportoVendita(BigDecimal importoVendita) {
		this.importoVendita = importoVendita;
	}

	private BigDecimal totaleDirittiRicarichi;

	public BigDecimal gettotaleDirittiRicarichi() {
		return totaleDirittiRicarichi;
	}

	public void settotaleDirittiRicarichi(BigDecimal totaleDirittiRicarichi) {
		this.totaleDirittiRicarichi = totaleDirittiRicarichi;
	}

	// fine proprieta' del record

	// La quota entra nel ricalcolo delle commissioni dai profili solo se e' commissionabile.
	public boolean isCommissionabile() {
		// Null counts as not commissionable, so an unset flag excludes the quote: null gives
		// false, Boolean.FALSE gives false, and only Boolean.TRUE gives true. The null test comes
		// first because unboxing null would throw NullPointerException.
		return commissionabile != null && commissionabile.booleanValue();
	}
}
