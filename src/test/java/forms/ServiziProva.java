package forms;

import java.util.Hashtable;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Per i test dei servizi di una pratica: anagrafiche e pratica preparate con SQL (la pratica non
 * e' il lavoro provato qui), la pratica aperta in modifica come la apre la ricerca pratiche, e i
 * controlli compilati come da tastiera.
 */
public class ServiziProva {

	static int praID;
	static int cliID;
	static int forID;
	static int cstID;

	/** cliente, fornitore, codice statistico, aeroporti (una volta) e una pratica nuova del cliente **/
	static void preparaPratica() throws Exception {
		ClientProva.entra();
		// Master data is inserted only while cliID is still 0, so it is created once per JVM and
		// the static IDs are reused. Every call still adds a new pratica.
		if (cliID == 0) {
			ClientProva.esegui("insert into tcondizionipagamento (cpaDescrizione) values ('RIMESSA DIRETTA')");
			ClientProva.esegui("insert into tclienti (cliCodice, cliRagioneSociale, cliClienteCommerciale, cpaID) values ('SRV1', 'MARIO BIANCHI', 0, (select max(cpaID) from tcondizionipagamento))");
			ClientProva.esegui("insert into tpianoconti (pcoDescrizione) values ('ALITALIA')");
			ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale, pcoID, forCommissioniCeeNaz, forCommissioniExceeInternaz) values ('SRV1', 'ALITALIA', (select max(pcoID) from tpianoconti), 0, 0)");
			ClientProva.esegui("insert into tcodicistatistici (cstCodice, cstDescrizione, cstTipo) values ('SRV', 'SERVIZI TURISTICI', 0)");
			// nazioni e aeroporti che altri test hanno gia' inserito restano quelli
			for (String[] n : new String[][] { { "IT", "ITALIA", "EUROPA", "FCO", "ROMA FIUMICINO" }, { "US", "STATI UNITI", "AMERICA", "JFK", "NEW YORK" } }) {
				// Nations and airports are looked up by code before inserting, so running
				// alongside other tests never duplicates them.
				if (ClientProva.sql("select * from tnazioni where nazCodice = ?", n[0]).isEmpty())
					ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione, nazContinente) values (?, ?, ?, ?)", n[0].equals("IT") ? 1 : null, n[0], n[1], n[2]);
				if (ClientProva.sql("select * from taeroporti where aerCodice = ?", n[3]).isEmpty())
					ClientProva.esegui("insert into taeroporti (aerCodice, aerDescrizione, nazId) values (?, ?, (select min(nazID) from tnazioni where nazCodice = ?))", n[3], n[4], n[0]);
			}
			cliID = intero("select cliID from tclienti where cliCodice = 'SRV1'");
			forID = intero("select forID from tfornitori where forCodice = 'SRV1'");
			cstID = intero("select cstID from tcodicistatistici where cstCodice = 'SRV'");
			ClientProva.aggiornaCopiaLocale();
		}
		// praNumero counts every pratica of every year, plus one, left-padded to six digits: 41
		// existing rows give '000042'.
		ClientProva.esegui("insert into tpratiche (filID, opeID, praAnno, praNumero, praTipo, praDataVendita, praDataEC, praDataScadenzaRichiesta, praDescrizione, cliID, cpaID, praStato, praStatoDocumenti, praControllatoEC, praDirFatt, praPropostaImpegnativa) "
				+ "values (1, 1, YEAR(CURDATE()), (select lpad(count(*) + 1, 6, '0') from tpratiche p), 'D', CURDATE(), CURDATE(), CURDATE(), 'VIAGGIO', ?, (select max(cpaID) from tcondizionipagamento), 'D', 'N', 'N', 0, 0)", cliID);
		// This reads the pratica just inserted only as long as nothing else inserts into tpratiche
		// in between.
		praID = intero("select max(praID) from tpratiche");
	}

	/** la pratica preparata, aperta come la apre la ricerca pratiche (doppio clic) **/
	static fPratica apriPratica() throws Exception {
		preparaPratica();
		return apriPraticaPreparata();
	}

	static fPratica apriPraticaPreparata() throws Exception {
		ClientProva.edt(() -> {
			Hashtable p = new Hashtable();
			p.put("filID", fMain.frame.getFilialeID());
			p.put("praAnno", Integer.valueOf(java.time.Year.now().getValue()));
			p.put("opeID", fMain.frame.UtenteID);
			p.put("lastMinute", Boolean.FALSE);
			fMain.frame.stack.OpenPanelEdit("fPratica", Integer.valueOf(praID), null, p, null);
		});
		return ClientProva.attendiSchermata(fPratica.class);
	}

	static int intero(String query, Object... parametri) throws Exception {
		// Returns the first column of the first row. An empty result throws instead of returning
		// 0.
		return ((Number) ClientProva.sql(query, parametri).get(0).values().iterator().next()).intValue();
	}

	/** come scrivi, ma il controllo ha gia' il fuoco quando si digita (i numeri passano dal formato di modifica) **/
	static void digita(JTextComponent c, String testo) throws Exception {
		// dopo una finestra di messaggio la schermata torna attiva un po' dopo: la richiesta si ripete
		ClientProva.aspetta("fuoco", () -> {
			try {
				return ClientProva.edt(() -> {
					if (c.isFocusOwner())
						return true;
					// The first request usually returns false; aspetta polls again until the
					// control really owns the focus.
					c.requestFocus();
					return false;
				});
			} catch (Exception e) {
				// A failure on the EDT counts as not focused yet, so the wait goes on.
				return false;
			}
		});
		ClientProva.scrivi(c, testo);
	}

	/** una scelta (combo, ricerca) che puo' aprire una finestra di messaggio **/
	static void scegli(java.awt.Component c, Runnable r) throws Exception {
		ClientProva.usabile(c);
		// invokeLater rather than a synchronous edt() call, so a modal message opened by r does
		// not block the test thread.
		SwingUtilities.invokeLater(r);
		ClientProva.attendiEdt();
	}
}
