/*
 * Holds one noleggio service record as a mutable bean extending tServiziBO, adding nol-prefixed
 * fields plus ser-prefixed service fields, ids and flags. Each field has a get/set pair named
 * after it with the first letter unchanged, and every value starts null. Two package-private
 * methods, dataInizio and dataFine, answer with nolDataRitiro and nolDataConsegna respectively, so
 * code in package bo that calls them reads these two dates; nothing else here computes a value.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Noleggio (record 73: tnoleggi con tservizi).
 */
public class tNoleggiBO extends tServiziBO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date nolDataConsegna;
	/**
	 * This date is what dataInizio returns, while nolDataConsegna is what dataFine returns;
	 * swapping the two fields would swap start and end for every caller of those methods.
	 */
	private Date nolDataRitiro;

	public Date getnolDataConsegna() {
		return nolDataConsegna;
	}

	/**
	 * Date setters keep the caller's object and getters return it, with no copy, so mutating
	 * either changes this record; this holds for every Date field here.
	 */
	public void setnolDataConsegna(Date nolDataConsegna) {
		this.nolDataConsegna = nolDataConsegna;
	}

	public Date getnolDataRitiro() {
		return nolDataRitiro;
	}

	public void setnolDataRitiro(Date nolDataRitiro) {
		this.nolDataRitiro = nolDataRitiro;
	}

	private Integer praID;

	public Integer getpraID() {
		return praID;
	}

	public void setpraID(Integer praID) {
		this.praID = praID;
	}

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private String nolLuogoRitiro;

	public String getnolLuogoRitiro() {
		return nolLuogoRitiro;
	}

	public void setnolLuogoRitiro(String nolLuogoRitiro) {
		this.nolLuogoRitiro = nolLuogoRitiro;
	}

	private String nolLuogoConsegna;

	public String getnolLuogoConsegna() {
		return nolLuogoConsegna;
	}

	public void setnolLuogoConsegna(String nolLuogoConsegna) {
		this.nolLuogoConsegna = nolLuogoConsegna;
	}

	private String nolPasseggero;

	public String getnolPasseggero() {
		return nolPasseggero;
	}

	public void setnolPasseggero(String nolPasseggero) {
		this.nolPasseggero = nolPasseggero;
	}

	private String nolClasseAuto;

	public String getnolClasseAuto() {
		return nolClasseAuto;
	}

	public void setnolClasseAuto(String nolClasseAuto) {
		this.nolClasseAuto = nolClasseAuto;
	}

	/**
	 * Integer id, null until set; unboxing a null one throws NullPointerException.
	 */
	private Integer tnoID;

	public Integer gettnoID() {
		return tnoID;
	}

	public void settnoID(Integer tnoID) {
		this.tnoID = tnoID;
	}

	/**
	 * serDirittiPerc and serRicaricoPerc are BigDecimal with no fixed scale or range; compare them
	 * with compareTo, since equals treats 10.0 and 10.00 as different.
	 */
	private BigDecimal serDirittiPerc;

	public BigDecimal getserDirittiPerc() {
		return serDirittiPerc;
	}

	public void setserDirittiPerc(BigDecimal serDirittiPerc) {
		this.serDirittiPerc = serDirittiPerc;
	}

	private BigDecimal serRicaricoPerc;

	public BigDecimal getserRicaricoPerc() {
		return serRicaricoPerc;
	}

	public void setserRicaricoPerc(BigDecimal serRicaricoPerc) {
		this.serRicaricoPerc = serRicaricoPerc;
	}

	private String nolNote;

	public String getnolNote() {
		return nolNote;
	}

	public void setnolNote(String nolNote) {
		this.nolNote = nolNote;
	}

	private Integer cssID;

	public Integer getcssID() {
		return cssID;
	}

	public void setcssID(Integer cssID) {
		this.cssID = cssID;
	}

	private BigDecimal serCommissioneFornitorePerc;

	public BigDecimal getserCommissioneFornitorePerc() {
		return serCommissioneFornitorePerc;
	}

	public void setserCommissioneFornitorePerc(BigDecimal serCommissioneFornitorePerc) {
		this.serCommissioneFornitorePerc = serCommissioneFornitorePerc;
	}

	private BigDecimal serCommissioneClientePerc;

	public BigDecimal getserCommissioneClientePerc() {
		return serCommissioneClientePerc;
	}

	public void setserCommissioneClientePerc(BigDecimal serCommissioneClientePerc) {
		this.serCommissioneClientePerc = serCommissioneClientePerc;
	}

	/**
	 * Three-state Boolean; no code here changes other fields when it is TRUE, so amounts and dates
	 * are kept regardless of its value.
	 */
	private Boolean nolSoloPrenotazione;

	public Boolean getnolSoloPrenotazione() {
		return nolSoloPrenotazione;
	}

	public void setnolSoloPrenotazione(Boolean nolSoloPrenotazione) {
		this.nolSoloPrenotazione = nolSoloPrenotazione;
	}

	private String forCodice;

	public String getforCodice() {
		return forCodice;
	}

	public void setforCodice(String forCodice) {
		this.forCodice = forCodice;
	}

	private Date datavendita;

	public Date getdatavendita() {
		return datavendita;
	}

	public void setdatavendita(Date datavendita) {
		this.datavendita = datavendita;
	}

	private Boolean esportatoincoge;

	public Boolean getesportatoincoge() {
		return esportatoincoge;
	}

	public void setesportatoincoge(Boolean esportatoincoge) {
		this.esportatoincoge = esportatoincoge;
	}

	private Boolean fatturato;

	public Boolean getfatturato() {
		return fatturato;
	}

	public void setfatturato(Boolean fatturato) {
		this.fatturato = fatturato;
	}

	/**
	 * Set on its own; making it TRUE does not fill serDataStorno, serDataECStorno, serMotivoStorno
	 * or the two storno amounts.
	 */
	private Boolean serStornato;

	public Boolean getserStornato() {
		return serStornato;
	}

	public void setserStornato(Boolean serStornato) {
		this.serStornato = serStornato;
	}

	/**
	 * Stored value only: it is not computed from the percentages or storno amounts in this class,
	 * so it changes only through settotaleServizio.
	 */
	private BigDecimal totaleServizio;

	public BigDecimal gettotaleServizio() {
		return totaleServizio;
	}

	public void settotaleServizio(BigDecimal totaleServizio) {
		this.totaleServizio = totaleServizio;
	}

	private Date serDataECStorno;

	public Date getserDataECStorno() {
		return serDataECStorno;
	}

	public void setserDataECStorno(Date serDataECStorno) {
		this.serDataECStorno = serDataECStorno;
	}

	private Date serDataStorno;

	public Date getserDataStorno() {
		return serDataStorno;
	}

	public void setserDataStorno(Date serDataStorno) {
		this.serDataStorno = serDataStorno;
	}

	private BigDecimal serStornoCliente;

	public BigDecimal getserStornoCliente() {
		return serStornoCliente;
	}

	public void setserStornoCliente(BigDecimal serStornoCliente) {
		this.serStornoCliente = serStornoCliente;
	}

	private BigDecimal serStornoFornitore;

	public BigDecimal getserStornoFornitore() {
		return serStornoFornitore;
	}

	public void setserStornoFornitore(BigDecimal serStornoFornitore) {
		this.serStornoFornitore = serStornoFornitore;
	}

	private String serMotivoStorno;

	public String getserMotivoStorno() {
		return serMotivoStorno;
	}

	public void setserMotivoStorno(String serMotivoStorno) {
		this.serMotivoStorno = serMotivoStorno;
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

	// fine proprieta' del record

	Date dataInizio() {
		// Start date is nolDataRitiro, returned by reference, so a caller mutating it changes the
		// field; null when unset.
		return nolDataRitiro;
	}

	Date dataFine() {
		// End date is nolDataConsegna; nothing checks that it falls on or after nolDataRitiro.
		return nolDataConsegna;
	}
}
