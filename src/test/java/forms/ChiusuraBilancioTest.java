package forms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A4 Chiusura e apertura dei conti: dati mancanti, anteprima dei saldi da chiudere, generazione con conferma **/
public class ChiusuraBilancioTest {

	@Test
	void anteprimaEGenerazione() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		ClientProva.esegui("update taziende set ccnIDBC = null, ccnIDBA = null, pcoIDPP = null, pcoIDUE = null, pcoIDPE = null, pcoIDBC = null, pcoIDBA = null");
		fChiusuraBilancio f = ClientProva.apriDalMenu("btnContabilita", "btnChiusuraAperturaConti", fChiusuraBilancio.class);
		ClientProva.clicca(f.btnAnteprima);
		String msg = ClientProva.rispondi("OK");
		assertTrue(msg.contains("Dati mancanti") && msg.contains("causale chiusura bilancio"), msg);
		assertFalse(f.btnGenera.isEnabled());

		// i conti e le causali di chiusura dell'azienda, un ricavo da chiudere
		int pp = Contabilita.conto("91", "01", "00001", "PROFITTI E PERDITE");
		int bc = Contabilita.conto("91", "02", "00001", "BILANCIO DI CHIUSURA");
		int ricavi = Contabilita.conto("70", "01", "00001", "RICAVI DA CHIUDERE");
		ClientProva.esegui("update tpianoconti set pcoSezioneBilancio = 'CE' where pcoID = ?", ricavi);
		ClientProva.esegui("update taziende set ccnIDBC = ?, ccnIDBA = ?, pcoIDPP = ?, pcoIDUE = ?, pcoIDPE = ?, pcoIDBC = ?, pcoIDBA = ?",
				Contabilita.causalePagamento, Contabilita.causalePagamento, pp, pp, pp, bc, bc);
		Contabilita.registra("03-15", "VENDITA", Contabilita.cassa, ricavi, "500");
		f = ClientProva.apriDalMenu("btnContabilita", "btnChiusuraAperturaConti", fChiusuraBilancio.class);
		ClientProva.clicca(f.btnAnteprima);
		int riga = -1;
		for (int i = 0; i < f.grdChiusuraBilancio.table.getRowCount(); i++)
			if ("Chiusura RICAVI DA CHIUDERE".equals(f.grdChiusuraBilancio.table.getCellValue(i, 4)))
				riga = i;
		assertTrue(riga >= 0);
		// un ricavo (saldo in avere) si chiude in dare contro profitti e perdite
		assertTrue(String.valueOf(f.grdChiusuraBilancio.table.getCellValue(riga, 2)).startsWith("500"), String.valueOf(f.grdChiusuraBilancio.table.getCellValue(riga, 2)));

		ClientProva.clicca(f.btnGenera);
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("Movimenti di chiusura e apertura generati"));
	}
}
