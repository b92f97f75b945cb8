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
 * A13 Comunicazioni IVA: nuova comunicazione di un trimestre chiuso, i suoi movimenti IVA,
 * anteprima Excel, file XML generato nella cartella scelta, segnata come inviata
 */
public class ComunicazioniIvaTest {

	/** sceglie la cartella nella finestra di scelta (JFileChooser) aperta dal client **/
	static void scegliCartella(File cartella) throws Exception {
		AtomicReference<JFileChooser> scelta = new AtomicReference<>();
		ClientProva.aspetta("scelta della cartella", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ClientProva.contiene((JDialog) w, JFileChooser.class))
					for (java.awt.Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JFileChooser)
							scelta.set((JFileChooser) c);
			return scelta.get() != null;
		});
		ClientProva.edt(() -> {
			scelta.get().setSelectedFile(cartella);
			scelta.get().approveSelection();
		});
		ClientProva.attendiEdt();
	}

	@Test
	void comunicazioneDelTrimestre() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		int anno = Contabilita.ANNO - 1;
		// l'anno scorso, con i suoi registri, e un acquisto con IVA di febbraio
		ClientProva.esegui("insert into tregistriiva (rivTipo, filId, rivAnno, rivNumero, rivDescrizione, rivUltimoProtocollo, riv74Ter) values ('A', 1, ?, 2, 'Registro IVA acquisti', 0, 0)", anno);
		ClientProva.esegui("insert into tmovimenti (movNumero, movAnno, movDataRegistrazione, movCompetenzaIva, ccnID, filID, movDescrizioneCausale, movimentazioneIva,"
				+ " movTipoRegistro, movRegistroIva, movProtocolloIva) values (1, ?, ?, ?, ?, 1, 'FATTURA ACQUISTO', 1, 'A', '2', 1)",
				anno, anno + "-02-10", anno + "-02-10", Contabilita.causaleFattura);
		int movID = Contabilita.chiave("select max(movID) k from tmovimenti");
		ClientProva.esegui("insert into tmovimentiiva (movID, civID, mivImponibile, mivIva, mivIvaInDetrazionePerc, mivIvaInDetrazione, mivTotaleIva) values (?, ?, 100, 22, 0, 0, 22)",
				movID, Contabilita.iva22);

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
		ClientProva.doppioClic(f.grdComunicazioni.table, 0);
		assertTrue(f.btnGeneraComunicazione.isEnabled());

		ClientProva.edt(() -> f.tp.setSelectedIndex(1));
		ClientProva.aspetta("movimenti IVA", () -> f.grdMovimenti.table.getRowCount() == 1);
		assertEquals(0, new BigDecimal("22").compareTo((BigDecimal) f.grdMovimenti.table.getCellValue(0, 36)));
		ClientProva.edt(() -> f.tp.setSelectedIndex(0));
		ClientProva.attendiEdt();

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnGetAntprima);
		String anteprima = ClientProva.attendiAperto();
		assertTrue(anteprima.endsWith(".xls") && new File(anteprima).length() > 0, anteprima);

		File cartella = java.nio.file.Files.createTempDirectory("comunicazioni").toFile();
		ClientProva.clicca(f.btnGeneraComunicazione);
		scegliCartella(cartella);
		File[] xml = cartella.listFiles();
		assertEquals(1, xml.length);
		assertTrue(new String(java.nio.file.Files.readAllBytes(xml[0].toPath())).contains("<IvaDetratta>22"));

		ClientProva.clicca(f.btnInviataComunicazione);
		assertEquals(Boolean.TRUE, ClientProva.sql("select inviata from tcomunicazioniiva where anno = ?", anno).get(0).get("inviata"));
	}
}
