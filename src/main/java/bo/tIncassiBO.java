package bo;

import java.math.BigDecimal;

/**
 * Incasso o rimborso di una pratica (tabella tincassi, record 70); tipoPagamento e' la tipologia
 * della modalita' di pagamento: "D" diretto, "I" indiretto, "F" finanziamento.
 */
public class tIncassiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private BigDecimal incImporto;
	private Boolean incRimborso;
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

	// fine proprieta' del record
}
