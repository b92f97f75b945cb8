/*
 * Runs the accounting export end to end. It registers one movement and counts the unexported
 * movement lines for the year on branch 1, then opens the export and expects the detail grid to
 * show that many rows with equal debit and credit totals. A row double-click must open its
 * movement in prima nota. Confirming gives every movement of the year a passage number. The new
 * passage then heads the list, reopens with the same rows and can be reissued. The count taken at
 * the start is the expected row count for both waits.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Export in contabilita': i movimenti da esportare con i totali, il movimento aperto dalla riga, la conferma, il passaggio rivisto **/
public class ExportTest {

	@Test
	void esportaERivedeIlPassaggio() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		int movimento = Contabilita.registra("04-02", "SPESE POSTALI", Contabilita.spese, Contabilita.cassa, "12.50");
		// Counted while movNrPassaggio is still null, before btnConferma fills it; taken later, it
		// would no longer match the rows the export lists.
		int righe = Contabilita.chiave("select count(*) k from tmovimenticorpo c join tmovimenti m on m.movID = c.movID"
				+ " where m.movNrPassaggio is null and m.movAnno = ? and m.filID = 1", Contabilita.ANNO);

		fVisualizzazioneExport v = ClientProva.apriDalMenu("btnContabilita", "btnExport", fVisualizzazioneExport.class);
		// The export screen must default to Contabilita.ANNO, the year the movement was registered
		// in, or the grid would list other movements.
		assertEquals(Contabilita.ANNO, v.snuAnnoRif.getValueAsBigDecimal().intValue());
		ClientProva.clicca(v.btnElabora);
		fExportImport f = ClientProva.attendiSchermata(fExportImport.class);
		// A wait rather than an immediate assert, because the grid fills after the screen appears.
		ClientProva.aspetta("movimenti da esportare", () -> f.grdExportDettaglio.getRowCount() == righe);
		// compareTo ignores scale, so 12.5 and 12.50 count as equal; debit and credit of the
		// listed rows must balance.
		assertEquals(0, f.snuDare.getValueAsBigDecimal().compareTo(f.snuAvere.getValueAsBigDecimal()));

		// la riga apre il suo movimento in prima nota
		int riga = -1;
		// Column 2 holds the movement ID as text; the scan keeps the last matching row.
		for (int i = 0; i < f.grdExportDettaglio.getRowCount(); i++)
			if (String.valueOf(movimento).equals(f.grdExportDettaglio.GetValueAt(i, 2)))
				riga = i;
		ClientProva.doppioClic(f.grdExportDettaglio, riga);
		fPrimaNota pn = ClientProva.attendiSchermata(fPrimaNota.class);
		// The number shown in prima nota must be the movNumero stored for that movement ID.
		assertEquals(Contabilita.chiave("select movNumero k from tmovimenti where movID = ?", movimento), Integer.parseInt(pn.stxNumeroMovimento.getText()));
		ClientProva.clicca(pn.btnUscita);
		ClientProva.attendiSchermata(fExportImport.class);

		ClientProva.clicca(f.btnConferma);
		// The confirmation question is answered first, then the closing message is read.
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("Esportazione completata"));
		ClientProva.attendiSchermata(fVisualizzazioneExport.class);
		// Read after the export; this passage number must be the first entry of the list.
		int passaggio = Contabilita.chiave("select movNrPassaggio k from tmovimenti where movID = ?", movimento);
		// No movement of the year may remain without a passage number after the confirmation.
		assertEquals(0, ClientProva.sql("select * from tmovimenti where movNrPassaggio is null and movAnno = ?", Contabilita.ANNO).size());

		// il passaggio nell'elenco, riaperto con il doppio clic e riemesso
		ClientProva.aspetta("passaggio nell'elenco", () -> v.grdExportInseriti.getRowCount() > 0);
		assertEquals(String.valueOf(passaggio), v.grdExportInseriti.GetValueAt(0, 0));
		ClientProva.doppioClic(v.grdExportInseriti, 0);
		fExportImport p = ClientProva.attendiSchermata(fExportImport.class);
		// The reopened passage must hold the same rows that were counted before the export.
		ClientProva.aspetta("movimenti del passaggio", () -> p.grdExportDettaglio.getRowCount() == righe);
		ClientProva.clicca(p.btnRiemetti);
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("Esportazione completata"));
		ClientProva.attendiSchermata(fVisualizzazioneExport.class);
	}
}
