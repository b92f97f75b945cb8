/*
 * Builds the ledger of one bank account holding two postings and checks its running balance. It
 * then opens the first posting from its row in the journal-entry screen, and finally prints the
 * ledger as a web report. The same account is chosen as both ends of the range, so the grid shows
 * only that account.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Ricerca movimenti: il mastrino di un conto con il saldo progressivo, il movimento aperto dalla riga, la stampa **/
public class RicercaMovimentiTest {

	@Test
	void mastrinoConSaldoProgressivo() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		int banca = Contabilita.conto("18", "02", "00001", "BANCA MASTRINI");
		// The 100 withdrawal leaves a balance of 100,00 A. The 30 refund goes the other way, so
		// the next balance is 100 − 30 = 70,00 A.
		int primo = Contabilita.registra("01-10", "PRELIEVO", Contabilita.spese, banca, "100");
		Contabilita.registra("01-20", "RIMBORSO", banca, Contabilita.spese, "30");

		fRicercaMovimenti f = ClientProva.apriDalMenu("btnContabilita", "btnRicercaMovimenti", fRicercaMovimenti.class);
		Contabilita.contoScelto(f.stxDalConto, banca);
		Contabilita.contoScelto(f.stxAlConto, banca);
		ClientProva.clicca(f.btnElabora);
		// At least four rows are needed: the account header, the two postings and the totals.
		ClientProva.aspetta("mastrino", () -> f.grdMastrini.table.getRowCount() >= 4);
		// intestazione del conto, i due movimenti col saldo progressivo, i totali
		assertTrue(String.valueOf(f.grdMastrini.table.getCellValue(0, 0)).contains("BANCA MASTRINI"));
		assertEquals("PRELIEVO", f.grdMastrini.table.getCellValue(1, 6));
		assertTrue(String.valueOf(f.grdMastrini.table.getCellValue(1, 9)).matches(".*100,00.* A"), String.valueOf(f.grdMastrini.table.getCellValue(1, 9)));
		assertTrue(String.valueOf(f.grdMastrini.table.getCellValue(2, 9)).matches(".*70,00.* A"), String.valueOf(f.grdMastrini.table.getCellValue(2, 9)));

		// la riga apre il movimento in prima nota
		ClientProva.doppioClic(f.grdMastrini.table, 1);
		fPrimaNota pn = ClientProva.attendiSchermata(fPrimaNota.class);
		// The opened entry must show the movNumero of the first posting. Exiting returns to the
		// search screen before its print button is used.
		assertEquals(Contabilita.chiave("select movNumero k from tmovimenti where movID = ?", primo), Integer.parseInt(pn.stxNumeroMovimento.getText()));
		ClientProva.clicca(pn.btnUscita);
		ClientProva.attendiSchermata(fRicercaMovimenti.class);

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		// The report address carries the chosen account id as par2.
		assertTrue(indirizzo.contains("sReport=Mastrini") && indirizzo.contains("par2=" + banca), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("Mastrini"));
	}
}
