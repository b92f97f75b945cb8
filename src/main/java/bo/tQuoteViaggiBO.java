package bo;

import java.math.BigDecimal;

/**
 * Quota di un viaggio (tabella tquoteviaggi, record 69).
 */
public class tQuoteViaggiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Boolean commissionabile;
	private BigDecimal qviCommissioneCliente;
	private BigDecimal qviCommissioneClientePerc;
	private BigDecimal qviCommissioneFornitore;
	private BigDecimal qviCommissioneFornitorePerc;
	private BigDecimal qviImportoTotale;
	private BigDecimal qviImportoUnitario;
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

	// fine proprieta' del record

	// La quota entra nel ricalcolo delle commissioni dai profili solo se e' commissionabile.
	public boolean isCommissionabile() {
		return commissionabile != null && commissionabile.booleanValue();
	}
}
