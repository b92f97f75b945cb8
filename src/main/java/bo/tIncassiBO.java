/*
 * Holds one incasso record as a mutable bean: an amount, a refund flag, a payment type code, dates
 * and notes, plus nullable Integer ids such as praID, cliID and fatID. Each field is reached only
 * through its get/set pair and is null until set; nothing here derives one field from another or
 * checks a code.
 */
package bo;

import java.util.Date;

import java.math.BigDecimal;

/**
 * Incasso o rimborso di una pratica (tabella tincassi, record 70); tipoPagamento e' la tipologia
 * della modalita' di pagamento: "D" diretto, "I" indiretto, "F" finanziamento.
 */
public class tIncassiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private BigDecimal incImporto;
	/**
	 * Three states, null, FALSE and TRUE; no code here ties the sign of incImporto to this flag,
	 * so a refund amount is stored exactly as the caller passes it.
	 */
	private Boolean incRimborso;
	/**
	 * Any String is accepted: the setter does not limit it to the codes listed above, and null
	 * stays null.
	 */
	private String tipoPagamento;

	public BigDecimal getincImporto() {
		return incImporto;
	}

	public void setincImporto(BigDecimal incImporto) {
		this.incImporto = incImporto;
	}

	public Boolean getincRimborso() {
		return incRimborso;
	}

	public void setincRimborso(Boolean incRimborso) {
		this.incRimborso = incRimborso;
	}

	public String gettipoPagamento() {
		return tipoPagamento;
	}

	public void settipoPagamento(String tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	private Integer praID;

	public Integer getpraID() {
		return praID;
	}

	public void setpraID(Integer praID) {
		this.praID = praID;
	}

	private Integer mpaID;

	public Integer getmpaID() {
		return mpaID;
	}

	public void setmpaID(Integer mpaID) {
		this.mpaID = mpaID;
	}

	private Integer pcoID;

	public Integer getpcoID() {
		return pcoID;
	}

	public void setpcoID(Integer pcoID) {
		this.pcoID = pcoID;
	}

	private Integer serID;

	public Integer getserID() {
		return serID;
	}

	public void setserID(Integer serID) {
		this.serID = serID;
	}

	private Integer filID;

	public Integer getfilID() {
		return filID;
	}

	public void setfilID(Integer filID) {
		this.filID = filID;
	}

	private Integer opeID;

	public Integer getopeID() {
		return opeID;
	}

	public void setopeID(Integer opeID) {
		this.opeID = opeID;
	}

	/**
	 * Name is all lowercase, so its accessors are geteclid and seteclid.
	 */
	private Integer eclid;

	public Integer geteclid() {
		return eclid;
	}

	public void seteclid(Integer eclid) {
		this.eclid = eclid;
	}

	private Date incDataPagamento;

	public Date getincDataPagamento() {
		return incDataPagamento;
	}

	/**
	 * Stores the caller's Date object without a copy, so later changes to that object show up
	 * here.
	 */
	public void setincDataPagamento(Date incDataPagamento) {
		this.incDataPagamento = incDataPagamento;
	}

	private String incDescrizionePagamento;

	public String getincDescrizionePagamento() {
		return incDescrizionePagamento;
	}

	public void setincDescrizionePagamento(String incDescrizionePagamento) {
		this.incDescrizionePagamento = incDescrizionePagamento;
	}

	private String incNote;

	public String getincNote() {
		return incNote;
	}

	public void setincNote(String incNote) {
		this.incNote = incNote;
	}

	private Integer pfoID;

	public Integer getpfoID() {
		return pfoID;
	}

	public void setpfoID(Integer pfoID) {
		this.pfoID = pfoID;
	}

	private Boolean incNascondiTotale;

	public Boolean getincNascondiTotale() {
		return incNascondiTotale;
	}

	public void setincNascondiTotale(Boolean incNascondiTotale) {
		this.incNascondiTotale = incNascondiTotale;
	}

	private Boolean incStampato;

	public Boolean getincStampato() {
		return incStampato;
	}

	public void setincStampato(Boolean incStampato) {
		this.incStampato = incStampato;
	}

	private Integer fatID;

	public Integer getfatID() {
		return fatID;
	}

	public void setfatID(Integer fatID) {
		this.fatID = fatID;
	}

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	/**
	 * Held apart from incImporto; no method adds the two, so a total including incspese must be
	 * computed by the caller.
	 */
	private BigDecimal incspese;

	public BigDecimal getincspese() {
		return incspese;
	}

	public void setincspese(BigDecimal incspese) {
		this.incspese = incspese;
	}

	// fine proprieta' del record
}
