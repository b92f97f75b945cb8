/*
 * Builds invoice data through DatiFatture and SQL, then drives the screens: search, invoice
 * detail, then a double click on a row to open the service association. Tests check both the
 * messages shown and the tables afterwards.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** associazione dei servizi a una riga di fattura, dal dettaglio della fattura **/
public class AssociaServizioFatturaTest {

	static int intero(String query, Object... parametri) throws Exception {
		// Reads the first column of the first row of the result as an int. This only works for
		// queries that return at least one row.
		return ((Number) ClientProva.sql(query, parametri).get(0).values().iterator().next()).intValue();
	}

	/**
	 * fattura di vendita con una riga legata al primo servizio della pratica; dal dettaglio della
	 * fattura il doppio clic sulla riga apre l'associazione con i servizi della pratica
	 **/
	static fAssociaServizioFattura apri(int fs, int fco, String anno) throws Exception {
		// Finds the invoice by id and year, then opens its detail.
		ClientProva.clicca(DettaglioFattureTest.ricerca(fs, anno).btnDettaglio);
		fVisualizzazioneDettaglioFatture d = ClientProva.attendiSchermata(fVisualizzazioneDettaglioFatture.class);
		// Double-clicks the row located by DatiFatture.riga from column 0 and the invoice row id.
		ClientProva.doppioClic(d.grdDettaglioFattura, DatiFatture.riga(d.grdDettaglioFattura, 0, String.valueOf(fco)));
		return ClientProva.attendiSchermata(fAssociaServizioFattura.class);
	}

	/** spunta "Includi" sulla riga del servizio del fornitore dato **/
	static void spunta(fAssociaServizioFattura a, String fornitore) throws Exception {
		table.TableEditableFree t = a.grdServizio.table;
		// Reads the table on the event thread and returns -1 when no row has that supplier in
		// column 0.
		int r = ClientProva.edt(() -> {
			for (int i = 0; i < t.getRowCount(); i++)
				if (fornitore.equals(t.getCellValue(i, 0)))
					return i;
			return -1;
		});
		assertTrue(r >= 0, "nessun servizio di " + fornitore);
		// Column 4 is the Includi checkbox, set to true.
		ClientProva.cella(t, r, 4, true);
	}

	@Test
	void associaServizio() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C961", "CLIENTE ASSOCIA");
		int pra = DatiFatture.pratica(cli, "961", "1");
		// Two services on the same file with different suppliers, so the screen has a choice to
		// make.
		int primo = DatiFatture.servizio(pra, "AE", DatiFatture.fornitore("F961", "VETTORE ASSOCIA UNO"), "100", "10");
		int secondo = DatiFatture.servizio(pra, "AE", DatiFatture.fornitore("F962", "VETTORE ASSOCIA DUE"), "200", "20");
		int fs = DatiFatture.fattura("FS", cli, null, 1, "2013-03-03", 0, "100", "22", civ);
		int fco = intero("select fcoID from tfatturecorpo where fatID = ?", fs);
		// Links the invoice row to the first service and marks that service as invoiced.
		ClientProva.esegui("update tfatturecorpo set serID = ? where fcoID = ?", primo, fco);
		ClientProva.esegui("update tservizi set fatturato = 1 where serID = ?", primo);

		fAssociaServizioFattura a = apri(fs, fco, "2013");
		assertEquals("961", a.stxNumeroPratica.getText());
		// Both services of the file are listed, including the one already invoiced.
		assertEquals(2, a.grdServizio.table.getRowCount());
		spunta(a, "VETTORE ASSOCIA DUE");
		ClientProva.clicca(a.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Associazione eseguita"));

		// la riga della fattura porta il servizio spuntato, che ora risulta fatturato al posto del primo
		assertEquals(secondo, intero("select serID from tfatturecorpo where fcoID = ?", fco));
		// Adding 0 returns the flag as a number that intero can read. The invoiced mark has moved
		// from the first service to the second.
		assertEquals(1, intero("select fatturato + 0 from tservizi where serID = ?", secondo));
		assertEquals(0, intero("select fatturato + 0 from tservizi where serID = ?", primo));
		ClientProva.clicca(a.btnUscita);
		ClientProva.attendiSchermata(fVisualizzazioneDettaglioFatture.class);
	}

	/**
	 * Ticking the service the row is already linked to must give the "already done" message and
	 * leave the link unchanged.
	 */
	@Test
	void servizioGiaAssociato() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C963", "CLIENTE GIA ASSOCIATO");
		int pra = DatiFatture.pratica(cli, "963", "1");
		int ser = DatiFatture.servizio(pra, "AE", DatiFatture.fornitore("F963", "VETTORE GIA ASSOCIATO"), "300", "30");
		int fs = DatiFatture.fattura("FS", cli, null, 1, "2012-03-03", 0, "300", "66", civ);
		int fco = intero("select fcoID from tfatturecorpo where fatID = ?", fs);
		ClientProva.esegui("update tfatturecorpo set serID = ? where fcoID = ?", ser, fco);

		fAssociaServizioFattura a = apri(fs, fco, "2012");
		spunta(a, "VETTORE GIA ASSOCIATO");
		ClientProva.clicca(a.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Associazione eseguita precedentemente"));
		assertEquals(ser, intero("select serID from tfatturecorpo where fcoID = ?", fco));
		ClientProva.clicca(a.btnUscita);
		ClientProva.attendiSchermata(fVisualizzazioneDettaglioFatture.class);
	}
}
