package bo;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.PraticaStato;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Pratica (tabella tpratiche, record 20). Con i campi della pratica il server manda i suoi servizi
 * e i suoi incassi (per chiave), lo stato e le pratiche precedente e successiva; gli engine dei
 * servizi e degli incassi tengono aggiornate le due raccolte dopo ogni salvataggio o cancellazione.
 * calcolaTotali ne ricava i totali mostrati dalla pratica, i calcolaProfilo... i valori di
 * commissioni e diritti dei profili del cliente, i calcola...74 i dati del viaggio a netto.
 */
public class tPraticheBO extends BO {
	private static final long serialVersionUID = 1L;

	// record letti per i profili e per il viaggio a netto
	private static final int REC_FORNITORI = 2;
	private static final int REC_STUDI_SETTORE = 15;
	private static final int REC_PROFILI_COMMISSIONI = 28;
	private static final int REC_PROFILI_FEE = 39;
	private static final int REC_REGOLE_COMMISSIONI = 41;
	private static final int REC_REGOLE_FEE = 42;
	private static final int REC_FASCE_FEE = 54;
	private static final int REC_FILIALI = 179;

	private static final BigDecimal CENTO = new BigDecimal(100);

	// tipi di servizio (tseID)
	private static final int TKT_AEREI = 1;
	private static final int TKT_FERROVIARI = 2;
	private static final int TKT_MARITTIMI = 3;
	private static final int NOLEGGI = 4;
	private static final int HOTEL = 5;
	private static final int VIAGGI_CC = 6;
	private static final int VIAGGI_74TER = 7;
	private static final int VARIE = 8;

	// totali calcolati da calcolaTotali()
	public BigDecimal storni = BigDecimal.ZERO;
	public BigDecimal dirittisustorno = BigDecimal.ZERO;
	public BigDecimal totalepratica = BigDecimal.ZERO;
	public BigDecimal commissioni = BigDecimal.ZERO;
	public BigDecimal incDiretti = BigDecimal.ZERO;
	public BigDecimal incIndiretti = BigDecimal.ZERO;
	public BigDecimal finanziamenti = BigDecimal.ZERO;
	public BigDecimal rimborsi = BigDecimal.ZERO;

	// stato calcolato dal server: gruppo aperto, pratiche figlie, esportazione in contabilita'
	public PraticaStato stato;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private Integer cliID;
	private Integer filID;
	private Hashtable<Integer, tIncassiBO> incassi = new Hashtable<Integer, tIncassiBO>();
	private Integer opeID;
	private String praAnno;
	private Date praDataVendita;
	private String praDescrizione;
	private Integer praDirFatt;
	private BigDecimal praDiritti;
	private BigDecimal praDirittiPerc;
	private Integer praIDDuplicataDa;
	private BigDecimal praImportoServizi;
	private String praNumero;
	private Integer praPropostaImpegnativa;
	private BigDecimal praRicarico;
	private BigDecimal praRicaricoPerc;
	private BigDecimal praSaldo;
	private BigDecimal praSconto;
	private String praTipo;
	private Integer praticaPrecedente;
	private Integer praticaSuccessiva;
	private Hashtable<Integer, tServiziBO> servizi = new Hashtable<Integer, tServiziBO>();

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	public Integer getfilID() {
		return filID;
	}

	public void setfilID(Integer filID) {
		this.filID = filID;
	}

	/**
	 * Returns the live table, not a copy, so changes made through it affect calcolaTotali.
	 */
	public Hashtable<Integer, tIncassiBO> getincassi() {
		return incassi;
	}

	public void setincassi(Hashtable<Integer, tIncassiBO> incassi) {
		this.incassi = incassi;
	}

	public Integer getopeID() {
		return opeID;
	}

	public void setopeID(Integer opeID) {
		this.opeID = opeID;
	}

	public String getpraAnno() {
		return praAnno;
	}

	public void setpraAnno(String praAnno) {
		this.praAnno = praAnno;
	}

	public Date getpraDataVendita() {
		return praDataVendita;
	}

	public void setpraDataVendita(Date praDataVendita) {
		this.praDataVendita = praDataVendita;
	}

	public String getpraDescrizione() {
		return praDescrizione;
	}

	public void setpraDescrizione(String praDescrizione) {
		this.praDescrizione = praDescrizione;
	}

	public Integer getpraDirFatt() {
		return praDirFatt;
	}

	public void setpraDirFatt(Integer praDirFatt) {
		this.praDirFatt = praDirFatt;
	}

	public BigDecimal getpraDiritti() {
		return praDiritti;
	}

	public void setpraDiritti(BigDecimal praDiritti) {
		this.praDiritti = praDiritti;
	}

	public BigDecimal getpraDirittiPerc() {
		return praDirittiPerc;
	}

	public void setpraDirittiPerc(BigDecimal praDirittiPerc) {
		this.praDirittiPerc = praDirittiPerc;
	}

	public Integer getpraIDDuplicataDa() {
		return praIDDuplicataDa;
	}

	public void setpraIDDuplicataDa(Integer praIDDuplicataDa) {
		this.praIDDuplicataDa = praIDDuplicataDa;
	}

	public BigDecimal getpraImportoServizi() {
		return praImportoServizi;
	}

	public void setpraImportoServizi(BigDecimal praImportoServizi) {
		this.praImportoServizi = praImportoServizi;
	}

	public String getpraNumero() {
		return praNumero;
	}

	public void setpraNumero(String praNumero) {
		this.praNumero = praNumero;
	}

	public Integer getpraPropostaImpegnativa() {
		return praPropostaImpegnativa;
	}

	public void setpraPropostaImpegnativa(Integer praPropostaImpegnativa) {
		this.praPropostaImpegnativa = praPropostaImpegnativa;
	}

	public BigDecimal getpraRicarico() {
		return praRicarico;
	}

	public void setpraRicarico(BigDecimal praRicarico) {
		this.praRicarico = praRicarico;
	}

	public BigDecimal getpraRicaricoPerc() {
		return praRicaricoPerc;
	}

	public void setpraRicaricoPerc(BigDecimal praRicaricoPerc) {
		this.praRicaricoPerc = praRicaricoPerc;
	}

	public BigDecimal getpraSaldo() {
		return praSaldo;
	}

	public void setpraSaldo(BigDecimal praSaldo) {
		this.praSaldo = praSaldo;
	}

	public BigDecimal getpraSconto() {
		return praSconto;
	}

	public void setpraSconto(BigDecimal praSconto) {
		this.praSconto = praSconto;
	}

	public String getpraTipo() {
		return praTipo;
	}

	public void setpraTipo(String praTipo) {
		this.praTipo = praTipo;
	}

	public Integer getpraticaPrecedente() {
		return praticaPrecedente;
	}

	public void setpraticaPrecedente(Integer praticaPrecedente) {
		this.praticaPrecedente = praticaPrecedente;
	}

	public Integer getpraticaSuccessiva() {
		return praticaSuccessiva;
	}

	public void setpraticaSuccessiva(Integer praticaSuccessiva) {
		this.praticaSuccessiva = praticaSuccessiva;
	}

	public Hashtable<Integer, tServiziBO> getservizi() {
		return servizi;
	}

	public void setservizi(Hashtable<Integer, tServiziBO> servizi) {
		this.servizi = servizi;
	}

	private Date praDataEC;

	public Date getpraDataEC() {
		return praDataEC;
	}

	public void setpraDataEC(Date praDataEC) {
		this.praDataEC = praDataEC;
	}

	private Date praDataScadenzaRichiesta;

	public Date getpraDataScadenzaRichiesta() {
		return praDataScadenzaRichiesta;
	}

	public void setpraDataScadenzaRichiesta(Date praDataScadenzaRichiesta) {
		this.praDataScadenzaRichiesta = praDataScadenzaRichiesta;
	}

	private Integer cpaID;

	public Integer getcpaID() {
		return cpaID;
	}

	public void setcpaID(Integer cpaID) {
		this.cpaID = cpaID;
	}

	private String praStato;

	public String getpraStato() {
		return praStato;
	}

	public void setpraStato(String praStato) {
		this.praStato = praStato;
	}

	private String praStatoDocumenti;

	public String getpraStatoDocumenti() {
		return praStatoDocumenti;
	}

	public void setpraStatoDocumenti(String praStatoDocumenti) {
		this.praStatoDocumenti = praStatoDocumenti;
	}

	private String praControllatoEC;

	public String getpraControllatoEC() {
		return praControllatoEC;
	}

	public void setpraControllatoEC(String praControllatoEC) {
		this.praControllatoEC = praControllatoEC;
	}

	private Integer comID;

	public Integer getcomID() {
		return comID;
	}

	public void setcomID(Integer comID) {
		this.comID = comID;
	}

	private BigDecimal pradirittisustorno;

	public BigDecimal getpradirittisustorno() {
		return pradirittisustorno;
	}

	public void setpradirittisustorno(BigDecimal pradirittisustorno) {
		this.pradirittisustorno = pradirittisustorno;
	}

	private BigDecimal praStorno;

	public BigDecimal getpraStorno() {
		return praStorno;
	}

	public void setpraStorno(BigDecimal praStorno) {
		this.praStorno = praStorno;
	}

	private BigDecimal praIncassiDiretti;

	public BigDecimal getpraIncassiDiretti() {
		return praIncassiDiretti;
	}

	public void setpraIncassiDiretti(BigDecimal praIncassiDiretti) {
		this.praIncassiDiretti = praIncassiDiretti;
	}

	private BigDecimal praIncassiIndiretti;

	public BigDecimal getpraIncassiIndiretti() {
		return praIncassiIndiretti;
	}

	public void setpraIncassiIndiretti(BigDecimal praIncassiIndiretti) {
		this.praIncassiIndiretti = praIncassiIndiretti;
	}

	private BigDecimal praFinanziamenti;

	public BigDecimal getpraFinanziamenti() {
		return praFinanziamenti;
	}

	public void setpraFinanziamenti(BigDecimal praFinanziamenti) {
		this.praFinanziamenti = praFinanziamenti;
	}

	private BigDecimal praCommissioni;

	public BigDecimal getpraCommissioni() {
		return praCommissioni;
	}

	public void setpraCommissioni(BigDecimal praCommissioni) {
		this.praCommissioni = praCommissioni;
	}

	private BigDecimal praRimborsi;

	public BigDecimal getpraRimborsi() {
		return praRimborsi;
	}

	public void setpraRimborsi(BigDecimal praRimborsi) {
		this.praRimborsi = praRimborsi;
	}

	private String praNote;

	public String getpraNote() {
		return praNote;
	}

	public void setpraNote(String praNote) {
		this.praNote = praNote;
	}

	private Date praDataScadenza;

	public Date getpraDataScadenza() {
		return praDataScadenza;
	}

	public void setpraDataScadenza(Date praDataScadenza) {
		this.praDataScadenza = praDataScadenza;
	}

	// fine proprieta' del record
	public PraticaStato getstato() {
		return stato;
	}

	public void setstato(PraticaStato stato) {
		this.stato = stato;
	}

	public void addServizio(tServiziBO servizio) {
		// Keyed by idObj: a second service with the same key replaces the first, and a null key or
		// service makes Hashtable throw NullPointerException.
		servizi.put(servizio.getidObj(), servizio);
	}

	public void addIncasso(tIncassiBO incasso) {
		incassi.put(incasso.getidObj(), incasso);
	}

	public void removeIncasso(Integer id) {
		incassi.remove(id);
	}

	public List<tTktAereiBO> serviziTktAerei() {
		return serviziDelTipo(tTktAereiBO.class, TKT_AEREI);
	}

	public List<tTktFerroviariBO> serviziTktFerroviari() {
		return serviziDelTipo(tTktFerroviariBO.class, TKT_FERROVIARI);
	}

	public List<tTktMarittimiBO> serviziTktMarittimi() {
		return serviziDelTipo(tTktMarittimiBO.class, TKT_MARITTIMI);
	}

	public List<tNoleggiBO> serviziNoleggi() {
		return serviziDelTipo(tNoleggiBO.class, NOLEGGI);
	}

	public List<tHotelBO> serviziHotel() {
		return serviziDelTipo(tHotelBO.class, HOTEL);
	}

	public List<tViaggiBO> serviziViaggiCC() {
		return serviziDelTipo(tViaggiBO.class, VIAGGI_CC);
	}

	public List<tViaggiBO> serviziViaggi74ter() {
		return serviziDelTipo(tViaggiBO.class, VIAGGI_74TER);
	}

	/**
	 * Totali della pratica dai servizi e dagli incassi. Totale servizi = vendite meno commissioni al
	 * cliente; totale pratica = totale servizi + diritti + ricarichi - storni + diritti su storno -
	 * sconto; saldo = totale pratica - incassi diretti e indiretti - finanziamenti + rimborsi. I
	 * ricarichi dei viaggi a netto (74 ter) sono compresi nel prezzo e non entrano nel totale.
	 * commissioni somma le commissioni del cliente e del fornitore; le percentuali di diritti e
	 * ricarichi sono calcolate sulle vendite.
	 */
	public void calcolaTotali() {
		// Every accumulator, the record fields praDiritti and praRicarico included, is reset
		// first, so repeated calls recompute instead of adding to the previous totals. praSconto
		// is only read.
		BigDecimal vendite = BigDecimal.ZERO;
		BigDecimal commissioniCliente = BigDecimal.ZERO;
		praDiritti = BigDecimal.ZERO;
		praRicarico = BigDecimal.ZERO;
		commissioni = BigDecimal.ZERO;
		storni = BigDecimal.ZERO;
		dirittisustorno = BigDecimal.ZERO;
		for (tServiziBO servizio : servizi.values()) {
			vendite = vendite.add(nvl(servizio.getserImportoVendita()));
			commissioniCliente = commissioniCliente.add(nvl(servizio.getserCommissioneCliente()));
			praDiritti = praDiritti.add(nvl(servizio.getserDiritti()));
			if (!isTipo(servizio, VIAGGI_74TER))
				praRicarico = praRicarico.add(nvl(servizio.getserRicarico()));
			// commissioni adds the supplier's commission too, but only the customer's commission
			// is taken off the sales in praImportoServizi.
			commissioni = commissioni.add(nvl(servizio.getserCommissioneCliente())).add(nvl(servizio.getserCommissioneFornitore()));
			storni = storni.add(nvl(servizio.getserImportoStorno()));
			dirittisustorno = dirittisustorno.add(nvl(servizio.getserDirittiStorno()));
		}
		// Example: sales 1000, customer commission 50, diritti 20, ricarico 30, sconto 10, no
		// reversals. Servizi is 950, the total is 950+20+30-10 = 990, and the diritti percentage
		// is 20*100/1000 = 2.00.
		praImportoServizi = vendite.subtract(commissioniCliente);
		praDirittiPerc = percentuale(praDiritti, vendite);
		praRicaricoPerc = percentuale(praRicarico, vendite);
		totalepratica = praImportoServizi.add(praDiritti).add(praRicarico).subtract(storni).add(dirittisustorno).subtract(nvl(praSconto));

		incDiretti = BigDecimal.ZERO;
		incIndiretti = BigDecimal.ZERO;
		finanziamenti = BigDecimal.ZERO;
		rimborsi = BigDecimal.ZERO;
		for (tIncassiBO incasso : incassi.values()) {
			BigDecimal importo = nvl(incasso.getincImporto());
			// The refund flag is checked first, so a refund counts only as a refund whatever its
			// payment type. A null or unknown payment type counts as a direct collection.
			if (Boolean.TRUE.equals(incasso.getincRimborso()))
				rimborsi = rimborsi.add(importo);
			else if ("I".equals(incasso.gettipoPagamento()))
				incIndiretti = incIndiretti.add(importo);
			else if ("F".equals(incasso.gettipoPagamento()))
				finanziamenti = finanziamenti.add(importo);
			else
				incDiretti = incDiretti.add(importo);
		}
		// Example: total 990, direct 500, indirect 200, no financing, refunds 50 give saldo
		// 990-500-200+50 = 340.
		praSaldo = totalepratica.subtract(incDiretti).subtract(incIndiretti).subtract(finanziamenti).add(rimborsi);
	}

	/**
	 * Gruppi di servizi gia' fatturati (serFattura), come somma di bit: viaggi a commissione 1,
	 * biglietti aerei 2, ferroviari 4, marittimi 8, noleggi 16, hotel 32. Varie e viaggi a netto non
	 * hanno un bit; 0 se nessun servizio e' fatturato.
	 */
	public int servizioFatturato() {
		int fatturato = 0;
		for (tServiziBO servizio : servizi.values()) {
			// Services not invoiced or without a type are skipped. Several invoiced services of
			// one type set the same bit once, so air plus hotel gives 2|32 = 34.
			if (!Boolean.TRUE.equals(servizio.getserFattura()) || servizio.gettseID() == null)
				continue;
			switch (servizio.gettseID().intValue()) {
			case VIAGGI_CC:
				fatturato |= 1;
				break;
			case TKT_AEREI:
				fatturato |= 2;
				break;
			case TKT_FERROVIARI:
				fatturato |= 4;
				break;
			case TKT_MARITTIMI:
				fatturato |= 8;
				break;
			case NOLEGGI:
				fatturato |= 16;
				break;
			case HOTEL:
				fatturato |= 32;
				break;
			}
		}
		return fatturato;
	}

	/**
	 * Tipo della pratica dai suoi servizi: la lettera del tipo quando sono tutti dello stesso tipo
	 * (A aerei, F ferroviari, M marittimi, N noleggi, H hotel, C viaggi a commissione, 7 viaggi a
	 * netto, V varie), D se sono di tipi diversi o se non ce ne sono. Il gruppo aperto (G) resta tale.
	 * Il tipo calcolato diventa il tipo della pratica.
	 */
	public String calcolaTipoPratica() {
		// An open group keeps its type and praTipo is left untouched.
		if ("G".equals(praTipo))
			return praTipo;
		String tipo = null;
		for (tServiziBO servizio : servizi.values()) {
			// Null or unknown service types are ignored. The loop stops at the first mismatch, and
			// since the result is a single letter or D, the Hashtable order does not matter.
			String tipoServizio = servizio.gettseID() != null ? tipoPratica(servizio.gettseID().intValue()) : null;
			if (tipoServizio == null)
				continue;
			if (tipo == null)
				tipo = tipoServizio;
			else if (!tipo.equals(tipoServizio)) {
				tipo = "D";
				break;
			}
		}
		// Side effect: praTipo is overwritten, with D also when no service has a known type.
		praTipo = (tipo != null ? tipo : "D");
		return praTipo;
	}

	/*
	 * Profili: ogni metodo da' il valore in percentuale (perc true) o in importo (perc false) del tipo
	 * chiesto (tProfiliRegoleBO.COMM_FOR, COMM_CLI, FEE) per il servizio con il fornitore indicato.
	 * COMM_FOR e' la percentuale di commissione del fornitore, COMM_CLI il campo del profilo
	 * commissioni e FEE quello del profilo FEE che valgono per il cliente della pratica (vedi
	 * profiloCliente). Se il profilo non ha un valore (nullo o zero) torna il valore precedente.
	 */

	public BigDecimal calcolaProfiloTktAerei(boolean perc, Integer forID, int tipo, String destinazione, String tipoBiglietto, BigDecimal importo, BigDecimal old) {
		// Each profile call opens a new Protocol and reads from the server, and profiloCliente
		// loads the rule rows every time, so calls inside loops repeat all that traffic.
		Protocol proto = new Protocol(fMain.sessionID);
		// diritti dalla fascia del profilo FEE in cui cade l'importo del biglietto
		if (tipo == tProfiliRegoleBO.FEE)
			return valore(dirittiAerei(proto, perc, forID, destinazione, tipoBiglietto, importo), old);
		// Low cost and e-ticket pick their field whatever the destination; any other type, P
		// included, uses the national or international field. International means any destination
		// but N, so C counts too.
		String campoCommissioni;
		if ("L".equals(tipoBiglietto))
			campoCommissioni = "pcmAereiLowCost";
		else if ("E".equals(tipoBiglietto))
			campoCommissioni = "pcmAereiTicket";
		else
			campoCommissioni = "N".equals(destinazione) ? "pcmAereiNazionali" : "pcmAereiInternazionali";
		// campoFee can be null here because FEE has already returned above.
		return valore(profilo(proto, perc, forID, tipo, !"N".equals(destinazione), false, campoCommissioni, null), old);
	}

	public BigDecimal calcolaProfiloTktFerroviari(boolean perc, Integer forID, int tipo, String destinazione, String tipoBiglietto, BigDecimal old) {
		String campoCommissioni = "N".equals(destinazione) ? "pcmFerrovieNazionali" : "pcmFerrovieInternazionali";
		return valore(profilo(new Protocol(fMain.sessionID), perc, forID, tipo, !"N".equals(destinazione), false, campoCommissioni, "pfeFerrovie"), old);
	}

	public BigDecimal calcolaProfiloTktMarittimi(boolean perc, Integer forID, int tipo, String destinazione, BigDecimal old, String sessionID) {
		String campoCommissioni = "N".equals(destinazione) ? "pcmMarittimiNazionali" : "pcmMarittimiInternazionali";
		return valore(profilo(new Protocol(sessionID), perc, forID, tipo, !"N".equals(destinazione), false, campoCommissioni, "pfeMarittimi"), old);
	}

	// cstTipo e' il tipo del codice statistico: 1 Italia, 2 CEE, 3 extra CEE, 4 misto CEE, 5 misto fuori CEE
	public BigDecimal calcolaProfiloHotel(boolean perc, Integer forID, int tipo, Integer cstTipo, BigDecimal old, String sessionID) {
		// A null or Italy cstTipo uses the Italy fee field and every other type the foreign one.
		// The commission side treats only 3 and 5 as extra CEE, so 2 and 4 keep the CEE or
		// national percentage.
		String campoFee = (cstTipo == null || cstTipo.intValue() <= 1) ? "pfeHotelItalia" : "pfeHotelEstero";
		return valore(profilo(new Protocol(sessionID), perc, forID, tipo, extraCee(cstTipo), false, "pcmHotel", campoFee), old);
	}

	public BigDecimal calcolaProfiloNoleggio(boolean perc, Integer forID, int tipo, Integer cstTipo, BigDecimal old, String sessionID) {
		return valore(profilo(new Protocol(sessionID), perc, forID, tipo, extraCee(cstTipo), false, "pcmNoleggi", "pfeAutoNoleggi"), old);
	}

	public BigDecimal calcolaProfiloVarie(boolean perc, Integer forID, int tipo, Integer cstTipo, BigDecimal old, String sessionID) {
		return valore(profilo(new Protocol(sessionID), perc, forID, tipo, extraCee(cstTipo), false, "pcmVisti", "pfeVisti"), old);
	}

	// viaggi a commissione e loro quote: CEE, extra CEE o last minute
	public BigDecimal calcolaProfiloQuoteVcc(boolean perc, Integer forID, int tipo, BigDecimal old, Integer cstTipo, boolean lastMinute, String sessionID) {
		boolean extra = extraCee(cstTipo);
		// Last minute wins over the CEE or extra CEE choice for both fields.
		String campoCommissioni = lastMinute ? "pcmLastMinute" : (extra ? "pcmViaggiExtraCEE" : "pcmViaggiCEE");
		String campoFee = lastMinute ? "pfeViaggiCommLastMin" : (extra ? "pfeViaggiCommExtraCEE" : "pfeViaggiCommCEE");
		return valore(profilo(new Protocol(sessionID), perc, forID, tipo, extra, lastMinute, campoCommissioni, campoFee), old);
	}

	/*
	 * Viaggio a netto (74 ter): i dati proposti da GENERA si ricavano dagli altri servizi della
	 * pratica, cioe' da biglietti, hotel, noleggi e viaggi a commissione.
	 */

	// prima data di inizio dei servizi
	public Date calcolaDataPartenza74() {
		// Services without a start date are skipped, and the result is null when none has one. The
		// comparison is strict, so on equal dates the first in componenti74 order is kept.
		Date partenza = null;
		for (tServiziBO servizio : componenti74())
			if (servizio.dataInizio() != null && (partenza == null || servizio.dataInizio().before(partenza)))
				partenza = servizio.dataInizio();
		return partenza;
	}

	// ultima data di fine dei servizi
	public Date calcolaDataRientro74() {
		Date rientro = null;
		for (tServiziBO servizio : componenti74())
			if (servizio.dataFine() != null && (rientro == null || servizio.dataFine().after(rientro)))
				rientro = servizio.dataFine();
		return rientro;
	}

	// percorso del primo biglietto che parte
	public String calcolaItinerarioAndata() {
		List<tServiziBO> biglietti = biglietti74();
		return biglietti.size() > 0 ? biglietti.get(0).percorso() : null;
	}

	// percorso dell'ultimo biglietto che parte, se i biglietti sono piu' di uno
	public String calcolaItinerarioRitorno() {
		List<tServiziBO> biglietti = biglietti74();
		// With a single ticket the return stays null, so the outbound route is not repeated.
		return biglietti.size() > 1 ? biglietti.get(biglietti.size() - 1).percorso() : null;
	}

	// descrizioni dei servizi (percorsi dei biglietti, descrizioni degli hotel) separate da ", ";
	// la descrizione della pratica se i servizi non ne hanno
	public String calcolaDescrizione() {
		StringBuilder descrizione = new StringBuilder();
		Set<String> usate = new HashSet<String>();
		for (tServiziBO servizio : componenti74()) {
			String testo = servizio.descrizione();
			// Texts are compared after trim and case-sensitively; repeats are dropped and the
			// first position is kept.
			if (testo == null || testo.trim().length() == 0 || !usate.add(testo.trim()))
				continue;
			if (descrizione.length() > 0)
				descrizione.append(", ");
			descrizione.append(testo.trim());
		}
		// Falls back to praDescrizione, which may itself be null.
		return descrizione.length() > 0 ? descrizione.toString() : praDescrizione;
	}

	// codice statistico del servizio di importo maggiore
	public Integer calcolaCodiceStatistico() {
		tServiziBO maggiore = null;
		// Only services with a statistical code compete and a null amount counts as zero. The
		// comparison is strict, so on equal amounts the first in componenti74 order wins.
		for (tServiziBO servizio : componenti74())
			if (servizio.getcstID() != null && (maggiore == null || nvl(servizio.getserImportoVendita()).compareTo(nvl(maggiore.getserImportoVendita())) > 0))
				maggiore = servizio;
		return maggiore != null ? maggiore.getcstID() : null;
	}

	// primo codice studi di settore dei viaggi a netto (tseID 7)
	public Integer calcolaStudioSettore() {
		// Takes the first matching row in the order the server returns them and gives back its
		// key, not the tseID.
		for (RecordValue codice : righe(new Protocol(fMain.sessionID), REC_STUDI_SETTORE))
			if (uguali(campo(codice, "tseID"), Integer.valueOf(VIAGGI_74TER)))
				return intero(chiave(codice));
		return null;
	}

	public Integer calcolaNPaxAdulti74() {
		return partecipanti(0);
	}

	public Integer calcolaNPaxChild74() {
		return partecipanti(1);
	}

	public Integer calcolaNPaxInfant74() {
		return partecipanti(2);
	}

	// servizi del tipo indicato, in ordine di chiave
	private <T extends tServiziBO> List<T> serviziDelTipo(Class<T> classe, int tseID) {
		List<T> lista = new ArrayList<T>();
		for (tServiziBO servizio : servizi.values())
			if (classe.isInstance(servizio) && isTipo(servizio, tseID))
				lista.add(classe.cast(servizio));
		// The Hashtable has no order, so the list is sorted by key to give stable results; a
		// missing key sorts as 0.
		Collections.sort(lista, new Comparator<tServiziBO>() {
			public int compare(tServiziBO a, tServiziBO b) {
				return Integer.compare(nvl(a.getidObj()), nvl(b.getidObj()));
			}
		});
		return lista;
	}

	// servizi che compongono il viaggio a netto: tutti tranne i viaggi a netto, in ordine di chiave
	private List<tServiziBO> componenti74() {
		List<tServiziBO> componenti = new ArrayList<tServiziBO>();
		// Walking the types 1 to 8 groups the result by type and then by key. That order decides
		// ties and the order of the description.
		for (int tseID = TKT_AEREI; tseID <= VARIE; tseID++)
			if (tseID != VIAGGI_74TER)
				componenti.addAll(serviziDelTipo(tServiziBO.class, tseID));
		return componenti;
	}

	// biglietti con un percorso, dal primo all'ultimo che parte (quelli senza data in fondo)
	private List<tServiziBO> biglietti74() {
		List<tServiziBO> biglietti = new ArrayList<tServiziBO>();
		for (tServiziBO servizio : componenti74())
			if (servizio.percorso() != null && servizio.percorso().trim().length() > 0)
				biglietti.add(servizio);
		// Null start dates sort last. Collections.sort is stable, so tickets with the same date
		// keep the componenti74 order.
		Collections.sort(biglietti, new Comparator<tServiziBO>() {
			public int compare(tServiziBO a, tServiziBO b) {
				if (a.dataInizio() == null || b.dataInizio() == null)
					return a.dataInizio() == null ? (b.dataInizio() == null ? 0 : 1) : -1;
				return a.dataInizio().compareTo(b.dataInizio());
			}
		});
		return biglietti;
	}

	// partecipanti del tipo indicato (0 adulti, 1 bambini, 2 neonati) ai servizi della pratica,
	// contati una volta per nome
	private Integer partecipanti(int parTipo) {
		ProtocolNew proto = new ProtocolNew(Configuration.getUrlProtocolNew());
		Set<String> nomi = new HashSet<String>();
		for (tServiziBO servizio : servizi.values()) {
			// Every service must have a key, otherwise intValue throws; one server request is made
			// per service.
			EntityCommand cmd = new EntityCommand(tPartecipantiBO.class, null, null, "serID=" + servizio.getidObj().intValue());
			List lista = (List) proto.sendCommand(new Command(fMain.sessionID, "EntityManagement", "list", cmd));
			// A failed list is skipped, so a service without an answer adds no participants.
			if (lista == null)
				continue;
			for (Object o : lista) {
				tPartecipantiBO partecipante = (tPartecipantiBO) o;
				if (partecipante.getparTipo() != null && partecipante.getparTipo().intValue() == parTipo)
					nomi.add(String.valueOf(partecipante.getparCognomeNome()).trim().toUpperCase());
			}
		}
		return Integer.valueOf(nomi.size());
	}

	// Valore del profilo: per COMM_FOR la percentuale del fornitore (nazionale/CEE o
	// internazionale/extra CEE, normale o last minute; il fornitore non ha importi), per COMM_CLI il
	// campo del profilo commissioni, per FEE quello del profilo FEE del cliente. Il campo in
	// percentuale ha lo stesso nome con "Perc" in fondo.
	private BigDecimal profilo(Protocol proto, boolean perc, Integer forID, int tipo, boolean internazionale, boolean lastMinute, String campoCommissioni, String campoFee) {
		// The percentage field has the amount field's name plus "Perc".
		String suffisso = perc ? "Perc" : "";
		if (tipo == tProfiliRegoleBO.COMM_FOR) {
			// The supplier has only percentages, so an amount request or a missing supplier gives
			// null, which valore turns into the old value.
			if (!perc || forID == null)
				return null;
			String campo;
			if (lastMinute)
				campo = internazionale ? "forCommissioniLMExcee" : "forCommissioniLMCee";
			else
				campo = internazionale ? "forCommissioniExceeInternaz" : "forCommissioniCeeNaz";
			// A failed load gives a null record, which campo turns into null.
			return decimale(campo(carica(proto, REC_FORNITORI, forID), campo));
		}
		if (tipo == tProfiliRegoleBO.COMM_CLI) {
			Integer pcmID = profiloCliente(proto, REC_REGOLE_COMMISSIONI, "pcmID", forID);
			return pcmID != null ? decimale(campo(carica(proto, REC_PROFILI_COMMISSIONI, pcmID), campoCommissioni + suffisso)) : null;
		}
		if (tipo == tProfiliRegoleBO.FEE) {
			Integer pfeID = profiloCliente(proto, REC_REGOLE_FEE, "pfeID", forID);
			return pfeID != null ? decimale(campo(carica(proto, REC_PROFILI_FEE, pfeID), campoFee + suffisso)) : null;
		}
		return null;
	}

	// Diritti dei biglietti aerei: il campo per destinazione (N nazionale, I internazionale, C
	// intercontinentale) e tipo (N normale, E e-ticket, L low cost, P prepagato) della fascia del
	// profilo FEE del cliente in cui cade l'importo.
	private BigDecimal dirittiAerei(Protocol proto, boolean perc, Integer forID, String destinazione, String tipoBiglietto, BigDecimal importo) {
		Integer pfeID = profiloCliente(proto, REC_REGOLE_FEE, "pfeID", forID);
		if (pfeID == null)
			return null;
		// Any destination other than N and C counts as international, and normal or unknown ticket
		// types add no suffix. Example: C, low cost, percentage gives pfdAereiIntercLowCostPerc.
		String campo = "pfdAerei" + ("N".equals(destinazione) ? "Naz" : ("C".equals(destinazione) ? "Interc" : "Inter"));
		if ("E".equals(tipoBiglietto))
			campo += "ETicket";
		else if ("L".equals(tipoBiglietto))
			campo += "LowCost";
		else if ("P".equals(tipoBiglietto))
			campo += "Prep";
		campo += perc ? "Perc" : "";
		// A null amount is matched as zero.
		BigDecimal valore = nvl(importo);
		for (RecordValue fascia : righe(proto, REC_FASCE_FEE)) {
			if (!uguali(campo(fascia, "pfeID"), pfeID))
				continue;
			BigDecimal da = decimale(campo(fascia, "pfdDaFascia"));
			BigDecimal a = decimale(campo(fascia, "pfdAFascia"));
			// Both bounds are inclusive and a null bound is open. The first matching row in server
			// order wins, so with overlapping bands the row order decides.
			if ((da == null || valore.compareTo(da) >= 0) && (a == null || valore.compareTo(a) <= 0))
				return decimale(campo(fascia, campo));
		}
		return null;
	}

	// Profilo (pcmID o pfeID) del cliente della pratica: quello della sua regola per il fornitore,
	// altrimenti quello della sua regola senza fornitore, altrimenti quello della filiale.
	private Integer profiloCliente(Protocol proto, int recRegole, String campoProfilo, Integer forID) {
		Integer generale = null;
		for (RecordValue regola : righe(proto, recRegole)) {
			// Rules of other customers or without a profile are skipped. With a null cliID nothing
			// matches and the branch fallback is used.
			Integer profilo = intero(campo(regola, campoProfilo));
			if (profilo == null || !uguali(campo(regola, "cliID"), cliID))
				continue;
			Integer fornitore = intero(campo(regola, "forID"));
			// The first rule without a supplier is kept as fallback, while a rule for the
			// requested supplier returns at once. With a null forID only rules without a supplier
			// can apply.
			if (fornitore == null) {
				if (generale == null)
					generale = profilo;
			}
			else if (fornitore.equals(forID))
				return profilo;
		}
		// The branch is read only when no general rule exists and the practice has a branch.
		if (generale != null || filID == null)
			return generale;
		return intero(campo(carica(proto, REC_FILIALI, filID), campoProfilo));
	}

	private static RecordValue carica(Protocol proto, int recID, Integer id) {
		// id must not be null. Only returnCode 1 with at least one row counts as loaded; otherwise
		// the result is null.
		CommandResult res = proto.loadRecordValue(recID, id.intValue());
		if (res.returnCode == 1 && res.data != null && res.data.size() > 0)
			return (RecordValue) res.data.get(0);
		return null;
	}

	private static List<RecordValue> righe(Protocol proto, int recID) {
		List<RecordValue> righe = new ArrayList<RecordValue>();
		CommandResult res = proto.loadRecordValues(recID, -1, "", "");
		// On failure the list is empty, never null.
		if (res.returnCode == 1 && res.data != null)
			for (Object o : (Vector) res.data)
				righe.add((RecordValue) o);
		return righe;
	}

	// valore del campo, per nome, di una riga letta dal server
	private static Object campo(RecordValue rv, String nome) {
		// A null row gives null, so missing records and missing fields look the same to callers.
		if (rv == null)
			return null;
		RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(rv.getNRecordID());
		FieldValue fv = rv.getFieldValue(rd.getFieldID(nome));
		return fv != null ? fv.oFieldValue : null;
	}

	private static Object chiave(RecordValue rv) {
		RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(rv.getNRecordID());
		FieldValue fv = rv.getFieldValue(rd.getNFieldIDKey());
		return fv != null ? fv.oFieldValue : null;
	}

	private static BigDecimal decimale(Object valore) {
		if (valore == null || valore.toString().trim().length() == 0)
			return null;
		// Blank text gives null, but non-numeric text throws NumberFormatException.
		return valore instanceof BigDecimal ? (BigDecimal) valore : new BigDecimal(valore.toString().trim());
	}

	private static Integer intero(Object valore) {
		if (valore == null || valore.toString().trim().length() == 0)
			return null;
		return valore instanceof Integer ? (Integer) valore : Integer.valueOf(valore.toString().trim());
	}

	private static boolean uguali(Object a, Integer b) {
		// A null on either side never matches, and the first value is parsed with intero.
		return a != null && b != null && b.equals(intero(a));
	}

	// valore del profilo, o il precedente se il profilo non ne ha
	private static BigDecimal valore(BigDecimal valore, BigDecimal old) {
		// Zero is treated as no value, so a profile can never set the result to zero; old is
		// returned instead.
		return (valore == null || valore.signum() == 0) ? old : valore;
	}

	private static boolean extraCee(Integer cstTipo) {
		// Only 3 (extra CEE) and 5 (mixed outside CEE) count; a null type is not extra CEE.
		return cstTipo != null && (cstTipo.intValue() == 3 || cstTipo.intValue() == 5);
	}

	private static boolean isTipo(tServiziBO servizio, int tseID) {
		return servizio.gettseID() != null && servizio.gettseID().intValue() == tseID;
	}

	private static String tipoPratica(int tseID) {
		switch (tseID) {
		case TKT_AEREI:
			return "A";
		case TKT_FERROVIARI:
			return "F";
		case TKT_MARITTIMI:
			return "M";
		case NOLEGGI:
			return "N";
		case HOTEL:
			return "H";
		case VIAGGI_CC:
			return "C";
		case VIAGGI_74TER:
			return "7";
		case VARIE:
			return "V";
		}
		// Unknown types give null, which calcolaTipoPratica ignores.
		return null;
	}

	private static BigDecimal percentuale(BigDecimal valore, BigDecimal base) {
		if (base.signum() == 0)
			return BigDecimal.ZERO;
		// A zero base gives zero instead of dividing by zero. Example: 1 on base 3 gives 33.33,
		// two decimals rounded half up.
		return valore.multiply(CENTO).divide(base, 2, RoundingMode.HALF_UP);
	}

	private static BigDecimal nvl(BigDecimal valore) {
		return valore != null ? valore : BigDecimal.ZERO;
	}

	/**
	 * Missing keys count as 0 when sorting.
	 */
	private static int nvl(Integer valore) {
		return valore != null ? valore.intValue() : 0;
	}
}
