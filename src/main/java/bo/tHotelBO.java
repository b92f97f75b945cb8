/*
 * Holds one hotel service record as a mutable bean extending tServiziBO, with hot-prefixed fields
 * plus ser-prefixed service fields, ids, flags and storno data. Each field is reached through a
 * get/set pair named after it with the first letter unchanged, and every value is null until set.
 * No method computes anything from these values; the package-private dataInizio, dataFine and
 * descrizione return hotDataIn, hotDataOut and hotDescrizione, so code in package bo that calls
 * them reads those three fields.
 */
package bo;

import java.math.BigDecimal;

import java.util.Date;

/**
 * Servizio hotel (record 57: thotel con tservizi).
 */
public class tHotelBO extends tServiziBO {
	/**
	 * Fixed at 1 as in the other record beans; when instances are serialized, added fields do not
	 * change it.
	 */
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Date hotDataIn;
	private Date hotDataOut;
	private String hotDescrizione;

	public Date gethotDataIn() {
		return hotDataIn;
	}

	/**
	 * java.util.Date is mutable and no copy is made here or in the getter, so changing the Date
	 * passed in, or one returned by gethotDataIn, also changes this object's field; the same holds
	 * for every Date field in this class.
	 */
	public void sethotDataIn(Date hotDataIn) {
		this.hotDataIn = hotDataIn;
	}

	public Date gethotDataOut() {
		return hotDataOut;
	}

	public void sethotDataOut(Date hotDataOut) {
		this.hotDataOut = hotDataOut;
	}

	public String gethotDescrizione() {
		return hotDescrizione;
	}

	public void sethotDescrizione(String hotDescrizione) {
		this.hotDescrizione = hotDescrizione;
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

	private String hotPasseggero;

	public String gethotPasseggero() {
		return hotPasseggero;
	}

	public void sethotPasseggero(String hotPasseggero) {
		this.hotPasseggero = hotPasseggero;
	}

	private Integer tcaID;

	public Integer gettcaID() {
		return tcaID;
	}

	public void settcaID(Integer tcaID) {
		this.tcaID = tcaID;
	}

	private Integer thoID;

	public Integer getthoID() {
		return thoID;
	}

	public void setthoID(Integer thoID) {
		this.thoID = thoID;
	}

	/**
	 * hotImportoNotte, hotNotti, hotNumeroPax and hotTasse are stored independently; no method
	 * multiplies or sums them, so keeping them consistent falls to the caller.
	 */
	private BigDecimal hotImportoNotte;

	public BigDecimal gethotImportoNotte() {
		return hotImportoNotte;
	}

	public void sethotImportoNotte(BigDecimal hotImportoNotte) {
		this.hotImportoNotte = hotImportoNotte;
	}

	private Integer hotNotti;

	public Integer gethotNotti() {
		return hotNotti;
	}

	public void sethotNotti(Integer hotNotti) {
		this.hotNotti = hotNotti;
	}

	private Integer hotNumeroPax;

	public Integer gethotNumeroPax() {
		return hotNumeroPax;
	}

	public void sethotNumeroPax(Integer hotNumeroPax) {
		this.hotNumeroPax = hotNumeroPax;
	}

	/**
	 * Percentages are plain BigDecimal values with no fixed scale or range, so 10, 10.0 and 0.10
	 * are all stored as given and nothing here decides which form is meant.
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

	private String hotNote;

	public String gethotNote() {
		return hotNote;
	}

	public void sethotNote(String hotNote) {
		this.hotNote = hotNote;
	}

	private Integer tprID;

	public Integer gettprID() {
		return tprID;
	}

	public void settprID(Integer tprID) {
		this.tprID = tprID;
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

	private BigDecimal hotTasse;

	public BigDecimal gethotTasse() {
		return hotTasse;
	}

	public void sethotTasse(BigDecimal hotTasse) {
		this.hotTasse = hotTasse;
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
	 * The storno fields serMotivoStorno, serDataStorno, serDataECStorno, serStornoCliente,
	 * serStornoFornitore and serStornato are set one by one; setting serStornato to TRUE neither
	 * fills nor clears the others.
	 */
	private String serMotivoStorno;

	public String getserMotivoStorno() {
		return serMotivoStorno;
	}

	public void setserMotivoStorno(String serMotivoStorno) {
		this.serMotivoStorno = serMotivoStorno;
	}

	private Date serDataStorno;

	public Date getserDataStorno() {
		return serDataStorno;
	}

	public void setserDataStorno(Date serDataStorno) {
		this.serDataStorno = serDataStorno;
	}

	private Date serDataECStorno;

	public Date getserDataECStorno() {
		return serDataECStorno;
	}

	public void setserDataECStorno(Date serDataECStorno) {
		this.serDataECStorno = serDataECStorno;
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

	private Boolean serStornato;

	public Boolean getserStornato() {
		return serStornato;
	}

	public void setserStornato(Boolean serStornato) {
		this.serStornato = serStornato;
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

	private Integer hotID;

	public Integer gethotID() {
		return hotID;
	}

	public void sethotID(Integer hotID) {
		this.hotID = hotID;
	}

	/**
	 * Spelled forId with a lowercase d, unlike forID in tFornitoriBO, so its accessors are
	 * getforId and setforId; name-based lookups see these as different names.
	 */
	private Integer forId;

	public Integer getforId() {
		return forId;
	}

	public void setforId(Integer forId) {
		this.forId = forId;
	}

	// fine proprieta' del record

	Date dataInizio() {
		// Hands back the stored reference, not a copy, so a caller mutating it changes hotDataIn;
		// null when hotDataIn was never set.
		return hotDataIn;
	}

	Date dataFine() {
		// Nothing checks hotDataOut against hotDataIn, so the two may be null, equal or in reverse
		// order.
		return hotDataOut;
	}

	String descrizione() {
		// Returns hotDescrizione as is, null included.
		return hotDescrizione;
	}
}
