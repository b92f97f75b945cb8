/*
 * Tests the quarterly VAT communication forms. One test inserts a purchase with VAT in the
 * previous year and makes that year the working year. It then creates a communication and checks
 * its VAT movement, the Excel preview, the XML written to a temporary folder and the sent flag.
 * Another test opens the older form for 2020, and a third exports yesterday's takings to Excel;
 * working year and company closing date are changed in try blocks and restored in finally.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

/**
 * Comunicazioni IVA: nuova comunicazione di un trimestre chiuso, i suoi movimenti IVA,
 * anteprima Excel, file XML generato nella cartella scelta, segnata come inviata
 */
public class ComunicazioniIvaTest {

	/** sceglie la cartella nella finestra di scelta (JFileChooser) aperta dal client **/
	static void scegliCartella(File cartella) throws Exception {
		// The chooser is kept in an AtomicReference because the polling lambda cannot assign a
		// local variable.
		AtomicReference<JFileChooser> scelta = new AtomicReference<>();
		ClientProva.aspetta("scelta della cartella", () -> {
			// Any showing dialog that holds a JFileChooser qualifies, but only direct children of
			// its content pane are taken; if the chooser sits deeper, scelta stays null and the
			// wait goes on.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ClientProva.contiene((JDialog) w, JFileChooser.class))
					for (java.awt.Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JFileChooser)
							scelta.set((JFileChooser) c);
			return scelta.get() != null;
		});
		ClientProva.edt(() -> {
			// Selection and approval run on the event thread, approving the folder as a user's
			// confirm click would.
			scelta.get().setSelectedFile(cartella);
			scelta.get().approveSelection();
		});
		ClientProva.attendiEdt();
	}

	@Test
	void comunicazioneDelTrimestre() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		// The previous year is used, so that its first quarter has already ended.
		int anno = Contabilita.ANNO - 1;
		// l'anno scorso, con i suoi registri, e un acquisto con IVA di febbraio
		ClientProva.esegui("insert into tregistriiva (rivTipo, filId, rivAnno, rivNumero, rivDescrizione, rivUltimoProtocollo, riv74Ter) values ('A', 1, ?, 2, 'Registro IVA acquisti', 0, 0)", anno);
		ClientProva.esegui("insert into tmovimenti (movNumero, movAnno, movDataRegistrazione, movCompetenzaIva, ccnID, filID, movDescrizioneCausale, movimentazioneIva,"
				+ " movTipoRegistro, movRegistroIva, movProtocolloIva) values (1, ?, ?, ?, ?, 1, 'FATTURA ACQUISTO', 1, 'A', '2', 1)",
				anno, anno + "-02-10", anno + "-02-10", Contabilita.causaleFattura);
		int movID = Contabilita.chiave("select max(movID) k from tmovimenti");
		// The VAT row has a taxable amount of 100 and VAT of 22 on the 22 percent code; 22 is what
		// the grid and the XML must show.
		ClientProva.esegui("insert into tmovimentiiva (movID, civID, mivImponibile, mivIva, mivIvaInDetrazionePerc, mivIvaInDetrazione, mivTotaleIva) values (?, ?, 100, 22, 0, 0, 22)",
				movID, Contabilita.iva22);

		// The working year is switched only around the body, and finally restores Contabilita.ANNO
		// even when an assertion fails.
		Contabilita.annoDiLavoro(anno);
		try {
			lavoraSullaComunicazione(anno);
		} finally {
			Contabilita.annoDiLavoro(Contabilita.ANNO);
		}
	}

	void lavoraSullaComunicazione(int anno) throws Exception {
		fComunicazioniIva f = ClientProva.apriDalMenu("btnContabilita", "btnCoivaSupport", fComunicazioniIva.class);
		// proposti: l'anno di lavoro, il primo numero e il primo trimestre
		assertEquals(anno, f.cmbAnno.getValue());
		assertEquals("01/01/" + anno, f.sdaDataDal.getText());
		assertEquals("31/03/" + anno, f.sdaDataAl.getText());
		ClientProva.clicca(f.btnNuovaComunicazione);
		assertEquals(1, ClientProva.sql("select * from tcomunicazioniiva where anno = ? and periodo = 1", anno).size());

		ClientProva.aspetta("comunicazione in griglia", () -> f.grdComunicazioni.table.getRowCount() == 1);
		// Double-clicking the row opens the communication and enables its generation.
		ClientProva.doppioClic(f.grdComunicazioni.table, 0);
		assertTrue(f.btnGeneraComunicazione.isEnabled());

		ClientProva.scheda(f.tp, 1);
		ClientProva.aspetta("movimenti IVA", () -> f.grdMovimenti.table.getRowCount() == 1);
		// Column 36 of the movements grid must hold 22, compared with compareTo so that scale is
		// ignored.
		assertEquals(0, new BigDecimal("22").compareTo((BigDecimal) f.grdMovimenti.table.getCellValue(0, 36)));
		ClientProva.scheda(f.tp, 0);
		ClientProva.attendiEdt();

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnGetAntprima);
		String anteprima = ClientProva.attendiAperto();
		// The preview must be a non-empty .xls file.
		assertTrue(anteprima.endsWith(".xls") && new File(anteprima).length() > 0, anteprima);

		// A fresh temporary folder ensures that listFiles sees only the generated XML.
		File cartella = java.nio.file.Files.createTempDirectory("comunicazioni").toFile();
		ClientProva.clicca(f.btnGeneraComunicazione);
		scegliCartella(cartella);
		File[] xml = cartella.listFiles();
		assertEquals(1, xml.length);
		// The file is read with the platform default charset and must contain IvaDetratta 22.
		assertTrue(new String(java.nio.file.Files.readAllBytes(xml[0].toPath())).contains("<IvaDetratta>22"));

		ClientProva.clicca(f.btnInviataComunicazione);
		// inviata reads back as Boolean TRUE once the communication is marked as sent.
		assertEquals(Boolean.TRUE, ClientProva.sql("select inviata from tcomunicazioniiva where anno = ?", anno).get(0).get("inviata"));
	}

	/** per gli anni prima del 2021 il menu apre la versione precedente, che crea la comunicazione allo stesso modo **/
	@Test
	void comunicazioneDiUnAnnoPrimaDel2021() throws Exception {
		ClientProva.entra();
		// un'azienda che lavora sul 2020 ha chiuso i conti prima
		ClientProva.esegui("insert into tregistriiva (rivTipo, filId, rivAnno, rivNumero, rivDescrizione, rivUltimoProtocollo, riv74Ter) values ('V', 1, 2020, 1, 'Registro IVA vendite', 0, 0)");
		// The company's last closing is moved before 2020, and rileggiAzienda reloads it before
		// the working year is set.
		ClientProva.esegui("update taziende set aziUltimaChiusuraConti = '2019-12-31'");
		Contabilita.rileggiAzienda();
		Contabilita.annoDiLavoro(2020);
		try {
			// For 2020 the menu entry opens fComunicazioniIva_old.
			fComunicazioniIva_old f = ClientProva.apriDalMenu("btnContabilita", "btnCoivaSupport", fComunicazioniIva_old.class);
			assertEquals(2020, f.cmbAnno.getValue());
			Contabilita.scegli(f.cmbPeriodo, 1);
			ClientProva.clicca(f.btnNuovaComunicazione);
			assertEquals(1, ClientProva.sql("select * from tcomunicazioniiva where anno = 2020 and periodo = 1").size());
			ClientProva.aspetta("comunicazione in griglia", () -> f.grdComunicazioni.table.getRowCount() == 1);
		} finally {
			Contabilita.annoDiLavoro(Contabilita.ANNO);
			// To restore, makedate gives the first day of the current year, and minus one day
			// gives the last day of the previous year.
			ClientProva.esegui("update taziende set aziUltimaChiusuraConti = makedate(year(curdate()), 1) - interval 1 day");
			Contabilita.rileggiAzienda();
		}
	}

	@Test
	void corrispettiviInExcel() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		// un corrispettivo (registro C) di ieri
		ClientProva.esegui("insert into tmovimenti (movNumero, movAnno, movDataRegistrazione, movCompetenzaIva, ccnID, filID, movDescrizioneCausale, movimentazioneIva,"
				+ " movTipoRegistro, movRegistroIva) values (900, ?, curdate() - interval 1 day, curdate() - interval 1 day, ?, 1, 'CORRISPETTIVO BIGLIETTERIA', 1, 'C', '3')",
				Contabilita.ANNO, Contabilita.causaleFattura);
		// The highest movID is taken as the takings row just inserted.
		int movID = Contabilita.chiave("select max(movID) k from tmovimenti");
		// The takings VAT row has a taxable amount of 50 and VAT of 11.
		ClientProva.esegui("insert into tmovimentiiva (movID, civID, mivImponibile, mivIva, mivIvaInDetrazionePerc, mivIvaInDetrazione, mivTotaleIva) values (?, ?, 50, 11, 0, 0, 11)",
				movID, Contabilita.iva22);
		// Yesterday is computed on the client clock, while the row used curdate on the database;
		// the two must agree on the current day.
		java.util.Calendar ieri = java.util.Calendar.getInstance();
		ieri.add(java.util.Calendar.DAY_OF_MONTH, -1);
		fComunicazioniIva f = ClientProva.apriDalMenu("btnContabilita", "btnCoivaSupport", fComunicazioniIva.class);
		// Tab 3 holds the takings date fields, which are set directly with setValue on the event
		// thread.
		ClientProva.scheda(f.tp, 3);
		ClientProva.attendiEdt();
		ClientProva.usabile(f.sdaCrDataDal);
		ClientProva.usabile(f.sdaCrDataAl);
		ClientProva.edt(() -> {
			f.sdaCrDataDal.setValue(ieri.getTime());
			f.sdaCrDataAl.setValue(ieri.getTime());
		});
		ClientProva.clicca(f.btnGetCorispettivi);
		// Exactly one row is expected: the takings inserted above.
		ClientProva.aspetta("corrispettivo", () -> f.grdMovimenti.table.getRowCount() == 1);
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnExcel);
		String file = ClientProva.attendiAperto();
		// The export path must contain corrispettivi, and the file must not be empty.
		assertTrue(file.contains("corrispettivi") && new File(file).length() > 0, file);
	}
}
