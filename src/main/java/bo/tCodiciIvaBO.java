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

	// fine proprieta' del record
}
