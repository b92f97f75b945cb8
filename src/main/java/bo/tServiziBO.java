/*
 * Holds the columns of one service row as a plain bean and gives subclasses for specific service
 * types three package-private hooks: dataInizio, dataFine and percorso. Here the hooks return null
 * whatever fields are set, so a service without its own subclass has no dates and no route.
 * Subclasses in package bo override the hooks to read their own columns. Because descrizione calls
 * percorso through dynamic dispatch, a subclass that overrides percorso also changes the
 * description without overriding descrizione.
 */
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
	/**
	 * Client and supplier commissions, fees, markup and sale amount are independent BigDecimal
	 * fields with no totals or rounding applied here, and any of them may be null until set.
	 */
	private BigDecimal serCommissioneCliente;
	private BigDecimal serCommissioneFornitore;
	private BigDecimal serDiritti;
	/**
	 * Reversal amounts sit in their own fields beside the original amounts, so both the original
	 * and the reversed value stay readable on the same object.
	 */
	private BigDecimal serDirittiStorno;
	/**
	 * Tri-state flag like the other Boolean fields here: null is distinct from FALSE, and unboxing
	 * null throws NullPointerException.
	 */
	private Boolean serFattura;
	private BigDecimal serImportoStorno;
	private BigDecimal serImportoVendita;
	private BigDecimal serRicarico;
	/**
	 * Service type key. The class neither checks it against the listed values nor picks behaviour
	 * from it; the hooks depend on the Java subclass, not on this value.
	 */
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

	private Integer praID;

	public Integer getpraID() {
		return praID;
	}

	public void setpraID(Integer praID) {
		this.praID = praID;
	}

	private String forCodice;

	public String getforCodice() {
		return forCodice;
	}

	public void setforCodice(String forCodice) {
		this.forCodice = forCodice;
	}

	private Integer tvaID;

	public Integer gettvaID() {
		return tvaID;
	}

	public void settvaID(Integer tvaID) {
		this.tvaID = tvaID;
	}

	/**
	 * Date fields hold mutable java.util.Date objects, and the getter returns the stored instance,
	 * so changing a returned date changes this service too. dataInizio here still returns null
	 * even when varDataPartenza is set.
	 */
	private Date varDataPartenza;

	public Date getvarDataPartenza() {
		return varDataPartenza;
	}

	public void setvarDataPartenza(Date varDataPartenza) {
		this.varDataPartenza = varDataPartenza;
	}

	private String varSerie;

	public String getvarSerie() {
		return varSerie;
	}

	public void setvarSerie(String varSerie) {
		this.varSerie = varSerie;
	}

	private String varNumeroBiglietto;

	public String getvarNumeroBiglietto() {
		return varNumeroBiglietto;
	}

	public void setvarNumeroBiglietto(String varNumeroBiglietto) {
		this.varNumeroBiglietto = varNumeroBiglietto;
	}

	private String varPasseggero;

	public String getvarPasseggero() {
		return varPasseggero;
	}

	public void setvarPasseggero(String varPasseggero) {
		this.varPasseggero = varPasseggero;
	}

	private String varDescrizione;

	public String getvarDescrizione() {
		return varDescrizione;
	}

	public void setvarDescrizione(String varDescrizione) {
		this.varDescrizione = varDescrizione;
	}

	private Integer cssID;

	public Integer getcssID() {
		return cssID;
	}

	public void setcssID(Integer cssID) {
		this.cssID = cssID;
	}

	/**
	 * Per-passenger amount and passenger count are stored as given, and no total is computed from
	 * them here. The boxed count is null until set.
	 */
	private BigDecimal varImportoPax;

	public BigDecimal getvarImportoPax() {
		return varImportoPax;
	}

	public void setvarImportoPax(BigDecimal varImportoPax) {
		this.varImportoPax = varImportoPax;
	}

	private Integer varNumeroPax;

	public Integer getvarNumeroPax() {
		return varNumeroPax;
	}

	public void setvarNumeroPax(Integer varNumeroPax) {
		this.varNumeroPax = varNumeroPax;
	}

	private BigDecimal varEsente;

	public BigDecimal getvarEsente() {
		return varEsente;
	}

	public void setvarEsente(BigDecimal varEsente) {
		this.varEsente = varEsente;
	}

	/**
	 * Each percentage field pairs with an amount field declared earlier, and setting one does not
	 * update the other.
	 */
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

	private String varNote;

	public String getvarNote() {
		return varNote;
	}

	public void setvarNote(String varNote) {
		this.varNote = varNote;
	}

	/**
	 * Export, invoicing and domestic flags are tri-state Booleans, so code that tests them must
	 * handle null explicitly: if (getfatturato()) throws NullPointerException when the value is
	 * null.
	 */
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

	private Boolean varNazionale;

	public Boolean getvarNazionale() {
		return varNazionale;
	}

	public void setvarNazionale(Boolean varNazionale) {
		this.varNazionale = varNazionale;
	}

	/**
	 * Reversal reason, dates, client and supplier shares and the serStornato flag are independent
	 * fields. Setting serStornato does not fill the dates or amounts, and setting those does not
	 * set the flag.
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

	/**
	 * Stored total of the service, set by the caller; this class does not sum it from the amount
	 * fields.
	 */
	private BigDecimal totaleServizio;

	public BigDecimal gettotaleServizio() {
		return totaleServizio;
	}

	public void settotaleServizio(BigDecimal totaleServizio) {
		this.totaleServizio = totaleServizio;
	}

	/**
	 * External order fields (reference strings, quantity, weight, shipping costs with and without
	 * tax, tracking number and added date) are each stored separately, with no conversion between
	 * the two shipping costs.
	 */
	private String reference;

	public String getreference() {
		return reference;
	}

	public void setreference(String reference) {
		this.reference = reference;
	}

	private String productreference;

	public String getproductreference() {
		return productreference;
	}

	public void setproductreference(String productreference) {
		this.productreference = productreference;
	}

	private Integer productquantity;

	public Integer getproductquantity() {
		return productquantity;
	}

	public void setproductquantity(Integer productquantity) {
		this.productquantity = productquantity;
	}

	private String productname;

	public String getproductname() {
		return productname;
	}

	public void setproductname(String productname) {
		this.productname = productname;
	}

	private BigDecimal weight;

	public BigDecimal getweight() {
		return weight;
	}

	public void setweight(BigDecimal weight) {
		this.weight = weight;
	}

	private BigDecimal shippingcosttaxexcl;

	public BigDecimal getshippingcosttaxexcl() {
		return shippingcosttaxexcl;
	}

	public void setshippingcosttaxexcl(BigDecimal shippingcosttaxexcl) {
		this.shippingcosttaxexcl = shippingcosttaxexcl;
	}

	private BigDecimal shippingcosttax_incl;

	public BigDecimal getshippingcosttax_incl() {
		return shippingcosttax_incl;
	}

	public void setshippingcosttax_incl(BigDecimal shippingcosttax_incl) {
		this.shippingcosttax_incl = shippingcosttax_incl;
	}

	private String tracking_number;

	public String gettracking_number() {
		return tracking_number;
	}

	public void settracking_number(String tracking_number) {
		this.tracking_number = tracking_number;
	}

	private Date dateadd;

	public Date getdateadd() {
		return dateadd;
	}

	public void setdateadd(Date dateadd) {
		this.dateadd = dateadd;
	}

	// fine proprieta' del record

	// Inizio e fine del servizio, usati per il periodo del viaggio a netto (74 ter); null per i
	// servizi senza date.
	Date dataInizio() {
		// Package-private, so only classes in package bo can call or override it. A subclass in
		// another package would declare a separate method that this hook never reaches.
		return null;
	}

	Date dataFine() {
		// Returns null here as well, so callers computing a period must handle a null end, which
		// this base class always yields.
		return null;
	}

	// Percorso del biglietto; null per i servizi che non sono biglietti.
	String percorso() {
		// The base route is null, which descrizione passes through unchanged, so a non-ticket
		// service has a null description rather than an empty string.
		return null;
	}

	// Descrizione del servizio per il viaggio a netto: il percorso se e' un biglietto.
	String descrizione() {
		// Calls percorso on the runtime object: for an air ticket with itinerario set this returns
		// that itinerario, and for a plain service it returns null.
		return percorso();
	}
}
