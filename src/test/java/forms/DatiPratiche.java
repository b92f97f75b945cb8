package forms;

import java.util.Calendar;

/** Dati di prova delle pratiche: clienti (anche nella cache locale del client) e pratiche **/
public class DatiPratiche {

	static int anno() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** un cliente nuovo, gia' nella cache locale come dopo il suo salvataggio; restituisce cliID **/
	static Integer cliente(String codice, String ragioneSociale) throws Exception {
		// Customers need a payment condition. RD is created only the first time.
		if (ClientProva.sql("select cpaID from tcondizionipagamento where cpaCodice = 'RD'").isEmpty())
			ClientProva.esegui("insert into tcondizionipagamento (cpaCodice, cpaDescrizione) values ('RD', 'RIMESSA DIRETTA')");
		Object cpaID = ClientProva.sql("select cpaID from tcondizionipagamento where cpaCodice = 'RD'").get(0).get("cpaid");
		ClientProva.esegui("insert into tclienti (cliCodice, cliRagioneSociale, cpaID, filID) values (?, ?, ?, 1)", codice, ragioneSociale, cpaID);
		// The key must come back as an Integer, or the cast fails.
		Integer cliID = (Integer) ClientProva.sql("select cliID from tclienti where cliCodice = ?", codice).get(0).get("cliid");
		// The record goes through the protocol into the local cache on the event thread, as saving
		// from the form would put it.
		ClientProva.edt(() -> {
			communication.Protocol p = new communication.Protocol(fMain.frame.sessionID);
			fMain.frame.lsdb.updateCliente((data.RecordValue) p.loadRecordValue(1, cliID.intValue()).data.get(0));
		});
		return cliID;
	}

	/** una pratica registrata (dati di prova); restituisce praID **/
	static Integer pratica(String numero, Integer cliID, String descrizione) throws Exception {
		// cpaID is copied from the customer. With an unknown cliID nothing is inserted, and the
		// get(0) below then throws.
		ClientProva.esegui("insert into tpratiche (filID, opeID, praAnno, praNumero, praTipo, cliID, cpaID, praDescrizione, praDataVendita, praDataEC,"
				+ " praDataScadenzaRichiesta, praStato, praStatoDocumenti, praControllatoEC, praDirFatt, praPropostaImpegnativa)"
				+ " select 1, 1, ?, ?, 'D', ?, cpaID, ?, curdate(), curdate(), curdate(), 'D', 'N', 'N', 0, 0 from tclienti where cliID = ?",
				String.valueOf(anno()), numero, cliID, descrizione, cliID);
		// The year is bound as text, as in the insert.
		return (Integer) ClientProva.sql("select praID from tpratiche where praNumero = ? and praAnno = ?", numero, String.valueOf(anno())).get(0).get("praid");
	}

	/** un servizio della pratica (tipo tseID, importo di vendita) **/
	static Integer servizio(Integer praID, int tseID, String importo) throws Exception {
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, forID) values (?, ?, ?, null)", praID, tseID, new java.math.BigDecimal(importo));
		// The highest serID of the pratica is the service just inserted.
		return (Integer) ClientProva.sql("select max(serID) m from tservizi where praID = ?", praID).get(0).get("m");
	}

	/** apre la pratica dalla ricerca per numero, con doppio clic **/
	static fPratica apri(String numero) throws Exception {
		fRicercaPratiche r = ClientProva.apriDalMenu("btnPratiche", "btnRicercaPratica", fRicercaPratiche.class);
		ClientProva.scrivi(r.stxNumeroPratica, numero);
		ClientProva.clicca(r.btnCerca);
		// The first row is opened, so the number must single out the pratica.
		ClientProva.doppioClic(r.grdPratiche, 0);
		return ClientProva.attendiSchermata(fPratica.class);
	}
}
