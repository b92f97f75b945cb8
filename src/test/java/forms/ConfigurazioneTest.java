/*
 * Logged in as super, creates a SYSTEM parameter `LOGO_FATTURA` whose value comes from a file
 * chooser. It checks that saving stores only a normalised file name and uploads the file's bytes,
 * which it reads back from the print server's URL. Deleting the parameter must remove both the row
 * and the file under the server's data directory. The temporary image and the super session are
 * cleaned up whatever the outcome.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.gps.utility.Configuration;

/**
 * Configurazione: un parametro LOGO_ di tipo SISTEMA manda al server il file scelto e ne salva
 * il nome; cancellando il parametro si cancella anche il file sul server; la apre il super, poi il
 * client riavvia
 **/
public class ConfigurazioneTest {

	@Test
	void logoInviatoECancellato() throws Exception {
		ClientProva.entraCome("super", "super");
		File logo = File.createTempFile("logo-fattura", ".png");
		// A 6x6 black PNG is enough to be a real image file.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(6, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", logo);
		// The server stores the name with hyphens turned into underscores and in lower case, for
		// example `logo-fattura123.png` becomes `logo_fattura123.png`.
		String nome = logo.getName().replace("-", "_").toLowerCase();
		// The company code and the lower-cased parameter name form the folder the file is served
		// from.
		URL indirizzo = new URL(Configuration.getUrlPrint() + "reports/clienti/" + fMain.frame.CodiceAzienda + "/logo_fattura/" + nome);
		try {
			fConfigurazione f = ClientProva.apriDalMenu("btnUtilita", "btnConfigurazione", fConfigurazione.class);
			ClientProva.clicca(f.btnNuovo);
			// Both combos are editable, so the text is typed into their editor components.
			ClientProva.scrivi((javax.swing.text.JTextComponent) f.cmbTipo.getEditor().getEditorComponent(), "SISTEMA");
			ClientProva.scrivi((javax.swing.text.JTextComponent) f.cmbParametro.getEditor().getEditorComponent(), "LOGO_FATTURA");
			ClientProva.clicca(f.chkGlobal);
			ClientProva.clicca(f.btnCerca);
			ClientProva.scegliFile(logo);
			// Choosing the file puts its canonical path in the value field; only the bare name
			// reaches the table on save.
			assertEquals(logo.getCanonicalPath(), f.stxValore.getText());
			ClientProva.clicca(f.btnSalva);
			assertEquals(nome, ClientProva.sql("select cfgValore from tconfigurazione where cfgParametro = 'LOGO_FATTURA' and cfgGlobal = 1").get(0).get("cfgvalore"));
			try (InputStream in = indirizzo.openStream()) {
				// The byte-for-byte comparison proves that the server holds the very file that was
				// chosen.
				assertArrayEquals(Files.readAllBytes(logo.toPath()), in.readAllBytes());
			}

			ClientProva.seleziona(f.grdParametri, ClientProva.riga(f.grdParametri, 1, "LOGO_FATTURA"));
			ClientProva.clicca(f.btnElimina);
			ClientProva.rispondi("S\u00ec");
			assertEquals(0, ClientProva.sql("select * from tconfigurazione where cfgParametro = 'LOGO_FATTURA'").size());
			// The data directory path mirrors the URL's folder, so this checks that the uploaded
			// copy was removed.
			assertFalse(new File(ClientProva.server.getDatabase().getDirDati(), "files/reports/clienti/" + fMain.frame.CodiceAzienda + "/logo_fattura/" + nome).exists());
		} finally {
			// The temp file is removed and the client restarted even after a failure.
			logo.delete();
			ClientProva.riavvia();
		}
	}
}
