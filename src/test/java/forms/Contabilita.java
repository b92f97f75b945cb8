package forms;

import java.math.BigDecimal;
import java.util.Map;

import combo.MyCombo;

/**
 * Per i test della contabilita': un piano dei conti, un codice IVA e due causali (pagamento senza
 * IVA, fattura d'acquisto con IVA) scritti una volta sulla base dati del server, e i gesti
 * dell'utente sulle combo e sulle righe della prima nota.
 */
public class Contabilita {

	/** conti: chiave nel piano dei conti **/
	static int cassa, spese, ivaAcquisti, fornitore;
	/** causali: pagamento (senza IVA) e fattura d'acquisto (registro IVA acquisti) **/
	static int causalePagamento, causaleFattura;
	/**
	 * The key of code '22' and of this year's purchases register.
	 */
	static int iva22, registroAcquisti;

	/**
	 * Fixed when the class loads.
	 */
	static final int ANNO = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

	/** scrive una volta i dati e aggiorna la copia locale del piano dei conti del client **/
	static synchronized void prepara() throws Exception {
		// A nonzero cassa means the data is already written. Synchronized, so only one caller
		// writes it.
		if (cassa > 0)
			return;
		cassa = conto("18", "01", "00001", "CASSA CONTANTI");
		spese = conto("60", "01", "00001", "SPESE VARIE");
		ivaAcquisti = conto("40", "01", "00001", "IVA SU ACQUISTI");
		fornitore = conto("20", "01", "00001", "FORNITORE ROSSI");
		ClientProva.esegui("insert into tcodiciiva (civCodice, civDescrizione, civAliquota, civIndeducibilita, ritenuta, cassaNazPrev, civIndiceIva74) values ('22', 'IVA 22%', 22, 0, 0, 0, 0)");
		iva22 = chiave("select max(civID) k from tcodiciiva");
		// il codice IVA 74-ter proposto dall'azienda
		ClientProva.esegui("insert into tcodiciiva (civCodice, civDescrizione, civAliquota, civIndeducibilita, ritenuta, cassaNazPrev, civIndiceIva74) values ('74T', 'REGIME 74 TER', 0, 0, 0, 0, 1)");
		// The 74T code is the highest civID just inserted.
		ClientProva.esegui("update taziende set civId74ter = (select max(civID) from tcodiciiva)");
		// This year's purchases register must already exist, or get(0) fails.
		registroAcquisti = chiave("select rivID k from tregistriiva where rivTipo = 'A' and rivAnno = ?", ANNO);
		// Row 1 is on spese, row 2 on cassa.
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione, ccnTipoRegistro, ccnGestioneScadenziario, ccnSquadraturaIva, ccnSoloIva,"
				+ " pcoIDSPD1, ccnTipoRigo1, pcoIDSPA2, ccnTipoRigo2) values ('PAG', 'PAGAMENTO SPESE', 'N', 'NO', 0, 0, ?, 'N', ?, 'N')", spese, cassa);
		causalePagamento = chiave("select max(ccnID) k from tcausalicontabili");
		// Tied to the purchases register: fornitore, spese and ivaAcquisti on rows 1 to 3.
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione, ccnTipoRegistro, rivID, ccnGestioneScadenziario, ccnSquadraturaIva, ccnSoloIva,"
				+ " pcoIDSPA1, ccnTipoRigo1, pcoIDSPD2, ccnTipoRigo2, pcoIDSPD3, ccnTipoRigo3) values ('FA', 'FATTURA ACQUISTO', 'A', ?, 'NO', 0, 0, ?, 'F', ?, 'I', ?, 'V')",
				registroAcquisti, fornitore, spese, ivaAcquisti);
		causaleFattura = chiave("select max(ccnID) k from tcausalicontabili");
		// The client's local copy must see the accounts just inserted.
		aggiornaPianoConti();
		rileggiAzienda();
	}

	/** i dati dell'azienda riletti come al login (la voce scelta si rinnova solo se prima e' tolta) **/
	static void rileggiAzienda() throws Exception {
		ClientProva.edt(() -> {
			fMain.frame.cmbAzienda.setSelectedIndex(-1);
			fMain.frame.aggiornaDatiAziendaEFiliale();
		});
	}

	/** il piano dei conti e' cambiato: la copia locale del client si aggiorna **/
	static void aggiornaPianoConti() throws Exception {
		ClientProva.aggiornaCopiaLocale();
	}

	/** un movimento gia' registrato (dati di prova): dare e avere sui due conti; restituisce la chiave **/
	static int registra(String data, String descrizione, int contoDare, int contoAvere, String importo) throws Exception {
		// The next number in the year, or 1 when the year has none (ifnull gives 0, plus 1).
		int numero = chiave("select ifnull(max(movNumero), 0) + 1 k from tmovimenti where movAnno = ?", ANNO);
		ClientProva.esegui("insert into tmovimenti (movNumero, movAnno, movDataRegistrazione, ccnID, filID, movDescrizioneCausale, movimentazioneIva,"
				+ " movStampaGiornale, movStampaRegistroIva, movStampaMastrini) values (?, ?, ?, ?, 1, ?, 0, 0, 0, 0)",
				numero, ANNO, ANNO + "-" + data, causalePagamento, descrizione);
		int movID = chiave("select max(movID) k from tmovimenti");
		// Two rows with the same amount, so debit equals credit.
		ClientProva.esegui("insert into tmovimenticorpo (movID, mcoNumero, pcoIDDare, mcoImportoDare, mcoDescrizione) values (?, 1, ?, ?, ?)", movID, contoDare, new BigDecimal(importo), descrizione);
		ClientProva.esegui("insert into tmovimenticorpo (movID, mcoNumero, pcoIDAvere, mcoImportoAvere, mcoDescrizione) values (?, 2, ?, ?, ?)", movID, contoAvere, new BigDecimal(importo), descrizione);
		return movID;
	}

	/** il conto scelto dalla ricerca del piano dei conti (fSearchDialog) aperta dal campo del codice, col suo codice **/
	static void contoScelto(javax.swing.text.JTextComponent codice, int pcoID) throws Exception {
		Map<String, Object> c = ClientProva.sql("select pcoMastro, pcoConto, pcoSottoConto from tpianoconti where pcoID = ?", pcoID).get(0);
		// Refreshed before searching, so the search finds the account.
		aggiornaPianoConti();
		// The search text is the three parts joined. For example "18" + "01" + "00001" gives
		// "180100001".
		RicercheTest.cercaEScegli(codice, "" + c.get("pcomastro") + c.get("pcoconto") + c.get("pcosottoconto"), "pianoconti");
	}

	static int conto(String mastro, String conto, String sottoconto, String descrizione) throws Exception {
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoSezioneBilancio) values (?, ?, ?, ?, 'P')",
				mastro, conto, sottoconto, descrizione);
		return chiave("select max(pcoID) k from tpianoconti");
	}

	static int chiave(String query, Object... parametri) throws Exception {
		// The query must name its value k and return at least one row. Number covers whatever
		// integer type the driver returns.
		return ((Number) ClientProva.sql(query, parametri).get(0).get("k")).intValue();
	}

	/** sceglie nella combo la voce con la chiave data, come l'utente dalla lista **/
	static void scegli(MyCombo combo, Object chiave) throws Exception {
		ClientProva.usabile(combo);
		// Retried until the key is in the list. An exception counts as not yet.
		ClientProva.aspetta("voce " + chiave + " nella combo", () -> {
			try {
				return ClientProva.edt(() -> combo.lookupIndexByValue(chiave)) >= 0;
			} catch (Exception e) {
				return false;
			}
		});
		ClientProva.edt(() -> {
			((MyCombo.MyComboBoxModel) combo.getModel()).setFilter("");
			combo.setSelectedIndex(combo.lookupIndexByValue(chiave));
		});
		ClientProva.attendiEdt();
	}

	/** scrive un importo nella cella della griglia delle righe della prima nota **/
	static void importo(fPrimaNota f, int riga, int colonna, String importo) throws Exception {
		ClientProva.cella(f.grdMovimentiCorpo.table, riga, colonna, new BigDecimal(importo));
	}

	/** preme Invio nel campo, come l'utente **/
	static void invio(java.awt.Component c) throws Exception {
		ClientProva.usabile(c);
		// A KEY_PRESSED of Enter sent straight to the component on the event thread.
		ClientProva.edt(() -> c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				java.awt.event.KeyEvent.VK_ENTER, '\n')));
		ClientProva.attendiEdt();
	}

	/** cambia l'anno di lavoro dal menu principale, come l'utente **/
	static void annoDiLavoro(int anno) throws Exception {
		// The year field is on the main menu.
		ClientProva.tornaAlMenu();
		// il valore che il campo numerico ha dopo la digitazione (Integer, dal suo formato di modifica)
		ClientProva.usabile(ClientProva.menu().snuAnno);
		ClientProva.edt(() -> ClientProva.menu().snuAnno.setValue(Integer.valueOf(anno)));
		ClientProva.clicca(ClientProva.pulsanteMenu("btnRefreshAnno"));
		// Confirms the message shown after the refresh.
		ClientProva.rispondi("OK");
		// Done only when the frame holds the new year.
		ClientProva.aspetta("anno di lavoro", () -> fMain.frame.Anno == anno);
	}

	static Map<String, Object> movimento(int numero) throws Exception {
		// The number is looked up in the current year only.
		return ClientProva.sql("select * from tmovimenti where movNumero = ? and movAnno = ?", numero, ANNO).get(0);
	}
}
