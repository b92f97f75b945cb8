/*
 * Holds one VAT code record as a bean of nullable fields whose get/set pairs are named after the
 * record fields, filled and read by reflection; it computes nothing itself.
 */
package bo;

import java.math.BigDecimal;

/**
 * Codice IVA (tabella tcodiciiva, record 63).
 */
public class tCodiciIvaBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private BigDecimal civAliquota;
	private String civCodice;
	private String civNatura;

	public BigDecimal getcivAliquota() {
		return civAliquota;
	}

	public void setcivAliquota(BigDecimal civAliquota) {
		this.civAliquota = civAliquota;
	}

	public String getcivCodice() {
		return civCodice;
	}

	public void setcivCodice(String civCodice) {
		this.civCodice = civCodice;
	}

	public String getcivNatura() {
		return civNatura;
	}

	public void setcivNatura(String civNatura) {
		this.civNatura = civNatura;
	}

	private String civDescrizione;

	public String getcivDescrizione() {
		return civDescrizione;
	}

	public void setcivDescrizione(String civDescrizione) {
		this.civDescrizione = civDescrizione;
	}

	private Boolean ritenuta;

	public Boolean getritenuta() {
		return ritenuta;
	}

	public void setritenuta(Boolean ritenuta) {
		this.ritenuta = ritenuta;
	}

	private Boolean cassaNazPrev;

	public Boolean getcassaNazPrev() {
		return cassaNazPrev;
	}

	public void setcassaNazPrev(Boolean cassaNazPrev) {
		this.cassaNazPrev = cassaNazPrev;
	}

	/**
	 * Held independently of civAliquota; no tax amount is derived from either here.
	 */
	private BigDecimal civIndeducibilita;

	public BigDecimal getcivIndeducibilita() {
		return civIndeducibilita;
	}

	public void setcivIndeducibilita(BigDecimal civIndeducibilita) {
		this.civIndeducibilita = civIndeducibilita;
	}

	private Boolean civIndiceIva74;

	public Boolean getcivIndiceIva74() {
		return civIndiceIva74;
	}

	public void setcivIndiceIva74(Boolean civIndiceIva74) {
		this.civIndiceIva74 = civIndiceIva74;
	}

	private Boolean bollo;

	public Boolean getbollo() {
		return bollo;
	}

	public void setbollo(Boolean bollo) {
		this.bollo = bollo;
	}

	private Integer civcee;

	public Integer getcivcee() {
		return civcee;
	}

	public void setcivcee(Integer civcee) {
		this.civcee = civcee;
	}

	/**
	 * Separate from the idObj inherited from BO; this class does not copy one into the other.
	 */
	private Integer civID;

	public Integer getcivID() {
		return civID;
	}

	public void setcivID(Integer civID) {
		this.civID = civID;
	}

	/**
	 * Independent of the ritenuta flag above; both may be true, false or null in any combination.
	 */
	private Boolean sogRitenuta;

	public Boolean getsogRitenuta() {
		return sogRitenuta;
	}

	public void setsogRitenuta(Boolean sogRitenuta) {
		this.sogRitenuta = sogRitenuta;
	}

	// fine proprieta' del record
}
