package bo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Servizio di una pratica (tabella tservizi): base dei servizi per tipo, letti dai record che uniscono
 * tservizi alla tabella del tipo. tseID: 1 biglietti aerei, 2 ferroviari, 3 marittimi, 4 noleggi,
 * 5 hotel, 6 viaggi a commissione, 7 viaggi a netto (74 ter), 8 varie.
 */
public class tServiziBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Integer cstID;
	private Integer forID;
	private BigDecimal serCommissioneCliente;
	private BigDecimal serCommissioneFornitore;
	private BigDecimal serDiritti;
	private BigDecimal serDirittiStorno;
	private Boolean serFattura;
	private BigDecimal serImportoStorno;
	private BigDecimal serImportoVendita;
	private BigDecimal serRicarico;
	private Integer tseID;

	public Integer getcstID() {
		return cstID;
	}

	public void setcstID(Integer cstID) {
		this.cstID = cstID;
	}

	public Integer getforID() {
		return forID;
	}

	public void setforID(Integer forID) {
		this.forID = forID;
	}

	public BigDecimal getserCommissioneCliente() {
		return serCommissioneCliente;
	}

	public void setserCommissioneCliente(BigDecimal serCommissioneCliente) {
		this.serCommissioneCliente = serCommissioneCliente;
	}

	public BigDecimal getserCommissioneFornitore() {
		return serCommissioneFornitore;
	}

	public void setserCommissioneFornitore(BigDecimal serCommissioneFornitore) {
		this.serCommissioneFornitore = serCommissioneFornitore;
	}

	public BigDecimal getserDiritti() {
		return serDiritti;
	}

	public void setserDiritti(BigDecimal serDiritti) {
		this.serDiritti = serDiritti;
	}

	public BigDecimal getserDirittiStorno() {
		return serDirittiStorno;
	}

	public void setserDirittiStorno(BigDecimal serDirittiStorno) {
		this.serDirittiStorno = serDirittiStorno;
	}

	public Boolean getserFattura() {
		return serFattura;
	}

	public void setserFattura(Boolean serFattura) {
		this.serFattura = serFattura;
	}

	public BigDecimal getserImportoStorno() {
		return serImportoStorno;
	}

	public void setserImportoStorno(BigDecimal serImportoStorno) {
		this.serImportoStorno = serImportoStorno;
	}

	public BigDecimal getserImportoVendita() {
		return serImportoVendita;
	}

	public void setserImportoVendita(BigDecimal serImportoVendita) {
		this.serImportoVendita = serImportoVendita;
	}

	public BigDecimal getserRicarico() {
		return serRicarico;
	}

	public void setserRicarico(BigDecimal serRicarico) {
		this.serRicarico = serRicarico;
	}

	public Integer gettseID() {
		return tseID;
	}

	public void settseID(Integer tseID) {
		this.tseID = tseID;
	}

	// fine proprieta' del record

	// Inizio e fine del servizio, usati per il periodo del viaggio a netto (74 ter); null per i
	// servizi senza date.
	Date dataInizio() {
		return null;
	}

	Date dataFine() {
		return null;
	}

	// Percorso del biglietto; null per i servizi che non sono biglietti.
	String percorso() {
		return null;
	}

	// Descrizione del servizio per il viaggio a netto: il percorso se e' un biglietto.
	String descrizione() {
		return percorso();
	}
}
