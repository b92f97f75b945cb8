package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** scadenze dei crediti verso i clienti, con l'esportazione in Excel **/
public class ScadenzeTest {

	/** una pratica del cliente con un servizio vario, in scadenza oggi e ancora da saldare; ne restituisce la chiave **/
	static int pratica(int cliID, String numero, String importo) throws Exception {
		// Sale date and requested due date are both today, and praSaldo equals the amount, so the
		// whole amount is still owed.
		ClientProva.esegui("insert into tpratiche (filID, cliID, praAnno, praNumero, praTipo, praDescrizione, praDataVendita, praDataScadenzaRichiesta,"
			+ " praImportoServizi, praDiritti, praSaldo) values (1, ?, year(curdate()), ?, 'S', ?, curdate(), curdate(), ?, 0, ?)", cliID, numero, "VIAGGIO " + numero, importo, importo);
		// The new pratica is taken as the one with the highest praID, which holds only while
		// nothing else inserts a pratica between the two statements.
		int praID = ((Number) ClientProva.sql("select max(praID) as id from tpratiche").get(0).get("id")).intValue();
		// The VA type is created once and then reused, so the insert-select below finds exactly
		// one row and adds exactly one service.
		if (ClientProva.sql("select * from ttipiservizio where tseCodice = 'VA'").isEmpty())
			ClientProva.esegui("insert into ttipiservizio (tseCodice, tseDescrizione) values ('VA', 'VARIE')");
		ClientProva.esegui("insert into tservizi (praID, tseID, varDescrizione, serImportoVendita) select ?, tseID, 'ESCURSIONE', ? from ttipiservizio where tseCodice = 'VA'", praID, importo);
		return praID;
	}

	@Test
	void cercaEdEsporta() throws Exception {
		ClientProva.entra();
		final int cliID = ClientiTest.cliente("DORIA ANDREA", "01234567877");
		int praID = pratica(cliID, "000501", "320.00");
		// una pratica con due servizi e' una sola scadenza
		ClientProva.esegui("insert into tservizi (praID, tseID, varDescrizione, serImportoVendita) select ?, tseID, 'GUIDA', 0 from ttipiservizio where tseCodice = 'VA'", praID);
		final fGestioneScadenze f = ClientProva.apriDalMenu("btnClienti", "btnScadenze", fGestioneScadenze.class);
		// si apre sulla ricerca per cliente
		assertTrue(f.optCliente.isSelected());
		assertTrue(f.cmbCliente.isEnabled());
		assertFalse(f.stxNumeroPratica.isEnabled());
		DatiFatture.scegli(f.cmbCliente, cliID);
		ClientProva.clicca(f.btnVisualizza);
		ClientiTest.righe(f.grdScadenzeFornitori, 1);
		assertEquals("DORIA ANDREA", f.grdScadenzeFornitori.getValueAt(0, 4));

		// STAMPA esporta la griglia in un file Excel che il client apre
		ClientProva.dimenticaAperti();
		// Opened files were forgotten just before, so the path awaited is the one of this export.
		ClientProva.clicca(f.btnStampa);
		String aperto = ClientProva.attendiAperto();
		assertTrue(aperto.endsWith(".xls"), aperto);
		// The workbook is read back with jxl, and the client's name must appear in its first
		// sheet.
		jxl.Workbook w = jxl.Workbook.getWorkbook(new File(aperto));
		assertTrue(w.getSheet(0).findCell("DORIA ANDREA") != null);

		// per pratica: il cliente si svuota e si cerca per numero
		ClientProva.clicca(f.optPratica);
		assertTrue(f.stxNumeroPratica.isEnabled());
		// Switching to search by pratica leaves the client empty.
		assertNull(f.cmbCliente.getValue());
		ClientProva.scrivi(f.stxNumeroPratica, "000501");
		ClientProva.clicca(f.btnVisualizza);
		ClientiTest.righe(f.grdScadenzeFornitori, 1);
	}
}
