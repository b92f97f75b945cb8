/*
 * Records one transfer from a new transitory account to the cash account, then checks the ledger
 * grid of that account, the movement opened from its row and the print address. The order matters:
 * the movement must exist before processing, and the print runs only after the ledger screen is
 * back.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Giroconti: il mastrino di un conto, il movimento aperto dalla riga, la stampa **/
public class GirocontiTest {

	@Test
	void mastrinoDelConto() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		int transitorio = Contabilita.conto("25", "01", "00001", "CONTO TRANSITORIO");
		int movimento = Contabilita.registra("02-05", "GIROCONTO", transitorio, Contabilita.cassa, "80");

		fGestioneGiroconti f = ClientProva.apriDalMenu("btnContabilita", "btnGestioneGiroconti", fGestioneGiroconti.class);
		Contabilita.contoScelto(f.stxDalConto, transitorio);
		ClientProva.clicca(f.btnElabora);
		// Row 0 carries the account heading and row 1 the movement, so at least three rows are
		// awaited before cells are read.
		ClientProva.aspetta("mastrino", () -> f.grdSrcMastrini.table.getRowCount() >= 3);
		assertTrue(String.valueOf(f.grdSrcMastrini.table.getCellValue(0, 0)).contains("CONTO TRANSITORIO"));
		assertEquals("GIROCONTO", f.grdSrcMastrini.table.getCellValue(1, 6));
		// The amount cell must show 80,00 and end in " D"; the message reports the actual cell.
		assertTrue(String.valueOf(f.grdSrcMastrini.table.getCellValue(1, 9)).matches(".*80,00.* D"), String.valueOf(f.grdSrcMastrini.table.getCellValue(1, 9)));

		ClientProva.doppioClic(f.grdSrcMastrini.table, 1);
		fPrimaNota pn = ClientProva.attendiSchermata(fPrimaNota.class);
		// The number shown in prima nota must equal movNumero of the movID returned by registra.
		assertEquals(Contabilita.chiave("select movNumero k from tmovimenti where movID = ?", movimento), Integer.parseInt(pn.stxNumeroMovimento.getText()));
		ClientProva.clicca(pn.btnUscita);
		ClientProva.attendiSchermata(fGestioneGiroconti.class);

		// Earlier opened addresses are forgotten so attendiAperto returns the one from this print.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		// The report address must name Mastrini and carry the account id as par2.
		assertTrue(indirizzo.contains("sReport=Mastrini") && indirizzo.contains("par2=" + transitorio), indirizzo);
	}
}
