package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Dalla prima nota: una valuta nuova col suo cambio, la ripartizione del movimento sui centri di costo **/
public class PrimaNotaCollegamentiTest {

	/**
	 * A currency created from prima nota can be chosen at once and brings its exchange rate.
	 */
	@Test
	void valutaNuovaDallaPrimaNota() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		fPrimaNota f = ClientProva.apriDalMenu("btnContabilita", "btnPrimaNota", fPrimaNota.class);
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		ClientProva.scrivi(f.snuTotaleDocumento, "110");
		ClientProva.clicca(f.chkInValuta);
		// fValute opens on a new currency and closes itself on save.
		ClientProva.clicca(f.btnNuovoValuta);
		// la schermata delle valute si apre gia' su una valuta nuova e si chiude col salvataggio
		fValute v = ClientProva.attendiSchermata(fValute.class);
		ClientProva.scrivi(v.scoCodice, "USD");
		ClientProva.scrivi(v.stxDescrizione, "DOLLARO USA");
		ClientProva.usabile(v.snuCambio);
		ClientProva.edt(() -> v.snuCambio.setValue(new BigDecimal("1.10")));
		ClientProva.clicca(v.btnSalva);
		int valID = Contabilita.chiave("select valID k from tvalute where valCodice = 'USD'");
		// Saving in fValute returns to the same prima nota window.
		ClientProva.attendiSchermata(fPrimaNota.class);

		// la valuta nuova si sceglie subito e porta il suo cambio
		Contabilita.scegli(f.cmbValuta, valID);
		// Choosing the currency copies its rate of 1.10 into the movement.
		assertEquals(0, new BigDecimal("1.10").compareTo(f.snuCambio.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnAnnulla);
	}

	/**
	 * Cost centres of a movement: only the expense account is split, all to AMM.
	 */
	@Test
	void centriDiCostoDelMovimento() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		// Cost centres are asked for only with this company flag set. The finally block clears it,
		// so later tests see it off.
		ClientProva.esegui("update taziende set aziMovimentaCentriCosto = 1");
		// i centri di costo dei dati iniziali
		int centro = Contabilita.chiave("select ccoID k from tcentricosto where ccoCodice = 'AMM'");
		int altro = Contabilita.chiave("select ccoID k from tcentricosto where ccoCodice = 'VEN'");
		try {
			fPrimaNota f = ClientProva.apriDalMenu("btnContabilita", "btnPrimaNota", fPrimaNota.class);
			int numero = PrimaNotaTest.pagamento(f, "100");
			PrimaNotaTest.carica(f, numero);
			ClientProva.clicca(f.btnCentriDiCosto);
			// una finestra per conto del movimento: le spese vanno tutte all'amministrazione, la cassa no
			ClientProva.attendiSchermata(fGestioneCentriCosto.class);
			// One window opens per account of the movement. Each is closed until prima nota is
			// current again.
			while (ClientProva.corrente() instanceof fGestioneCentriCosto) {
				fGestioneCentriCosto c = (fGestioneCentriCosto) ClientProva.corrente();
				if (c.stxSottoconto.getText().equals("600100001")) {
					assertEquals(0, new BigDecimal("100").compareTo(c.snuTotaleMovimento.getValueAsBigDecimal()));
					Contabilita.scegli(c.cmbCentroDiCosto, centro);
					// VEN must also be on offer, not only the chosen centre.
					assertTrue(ClientProva.edt(() -> c.cmbCentroDiCosto.lookupIndexByValue(altro)) >= 0);
					ClientProva.clicca(c.btnSalva);
					assertEquals(1, c.grdGestioneCentriCosto.getRowCount());
				}
				ClientProva.clicca(c.btnUscita);
				// Lets the next window show before the loop checks which one is current.
				ClientProva.attendiEdt();
			}
			assertTrue(ClientProva.corrente() instanceof fPrimaNota);
			ClientProva.clicca(f.btnSalva);
			int movID = ((Number) Contabilita.movimento(numero).get("movid")).intValue();
			List<Map<String, Object>> r = ClientProva.sql("select * from tmovimenticentricosto where movID = ?", movID);
			assertEquals(1, r.size());
			assertEquals(centro, r.get(0).get("ccoid"));
			assertEquals(Contabilita.spese, r.get(0).get("pcoid"));
			// The single stored row gives the whole 100 to AMM on the expense account.
			assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) r.get(0).get("mccimporto")));
		} finally {
			ClientProva.esegui("update taziende set aziMovimentaCentriCosto = 0");
		}
	}
}
