/*
 * The test raises the operator's opeFlagLevel to 10 and, in finally, restores 1, returns to the
 * menu and deletes the temporary logo, even when an assert fails. It seeds the IT nation if
 * missing, a commission profile and a bank, and sets aziEnableCI on company 1. It then edits "Sede
 * centrale" across three tabs, saves and checks the joined rows. Reopening the branch compares the
 * logo bytes. btnNuovo then must add a branch row with one causali automation row for the current
 * year.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Filiali: la filiale si ritrova per nome, le si legano profilo commissioni e banca, il logo
 * d'intestazione scelto va al server e torna dal server riaprendola; una filiale nuova la crea il
 * server (operatore di livello 10)
 **/
public class FilialiTest {

	@Test
	void datiLogoNuovaFiliale() throws Exception {
		ClientProva.entra();
		// Inserted only when missing, so repeated runs don't add IT twice.
		if (ClientProva.sql("select * from tnazioni where nazCodice = 'IT'").isEmpty())
			ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione) values (1, 'IT', 'ITALIA')");
		ClientProva.esegui("insert into tprofilicommissioni (pcmDescrizione) values ('COMMISSIONI SEDE')");
		ClientProva.esegui("insert into tbanche (filId, banNome) values (1, 'BANCA DELLA SEDE')");
		ClientProva.esegui("update taziende set aziEnableCI = 1 where aziID = 1");
		// The prefix has a space and a hyphen, so the stored name exercises the conversion checked
		// at 343.
		File logo = File.createTempFile("Logo Sede-", ".png");
		// An 8x4 RGB image written as PNG; only its bytes matter, compared after reopening.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", logo);
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			fFiliali f = ClientProva.apriDalMenu("btnUtilita", "btnDatiFiliale", fFiliali.class);
			ClientProva.scegli(f.cmbRagioneSociale, "Sede centrale");
			assertEquals("Via Roma 1", f.stxIndirizzo.getText());
			ClientProva.scrivi(f.scfCodiceFiscale, "12345678903");
			// un codice fiscale di 11 cifre: il client chiede conferma che sia una partita IVA
			ClientProva.rispondi("Si");
			ClientProva.scrivi(f.spiPartitaIva, "12345678903");
			ClientProva.scegli(f.cmbNazione, "ITALIA");
			ClientProva.scrivi(f.stxTelefono, "06 1234567");
			ClientProva.scrivi(f.snuMaxSessions, "5");
			ClientProva.scheda(f.tbPane, 1);
			// Decimal comma, as the field takes Italian input.
			ClientProva.scrivi(f.snuBolloEC, "77,47");
			ClientProva.scrivi(f.snuBolloFatture, "77,47");
			ClientProva.scegli(f.cmbProfiloCommissioni, "COMMISSIONI SEDE");
			ClientProva.scegli(f.cmbBanche, "BANCA DELLA SEDE");
			ClientProva.scheda(f.tbPane, 2);
			ClientProva.clicca(f.imgImmagineIntestazione.getLoadButton());
			ClientProva.scegliFile(logo);
			ClientProva.scheda(f.tbPane, 0);
			ClientProva.clicca(f.btnSalva);
			// Expected stored name: hyphens become underscores, spaces go, lower case; e.g. "Logo
			// Sede-123.png" becomes "logosede_123.png".
			String nome = logo.getName().replace("-", "_").replace(" ", "").toLowerCase();
			// Inner joins: if the profile or bank link was not saved there is no row and get(0)
			// fails.
			Map<String, Object> r = ClientProva.sql("select f.filImmagineIntestazione, p.pcmDescrizione, b.banNome from tfiliali f"
				+ " join tprofilicommissioni p on p.pcmID = f.pcmID join tbanche b on b.banID = f.filIdBanca where f.filID = 1").get(0);
			assertEquals(nome, r.get("filimmagineintestazione"));
			assertEquals("COMMISSIONI SEDE", r.get("pcmdescrizione"));
			assertEquals("BANCA DELLA SEDE", r.get("bannome"));

			f = ClientProva.apriDalMenu("btnUtilita", "btnDatiFiliale", fFiliali.class);
			ClientProva.scegli(f.cmbRagioneSociale, "Sede centrale");
			// The image reloaded from the server must equal the original file byte for byte.
			assertArrayEquals(Files.readAllBytes(logo.toPath()), f.imgImmagineIntestazione.getImage());

			// The highest filID before btnNuovo; the new branch is the row above it.
			Object ultima = ClientProva.sql("select max(filID) m from tfiliali").get(0).get("m");
			ClientProva.clicca(f.btnNuovo);
			Map<String, Object> n = ClientProva.sql("select filID, filCodice from tfiliali where filID > ?", ultima).get(0);
			// The new branch must get exactly one causali automation row for fMain.frame.Anno.
			assertEquals(1, ClientProva.sql("select * from tautomatismicausali where filId = ? and anno = ?", n.get("filid"), fMain.frame.Anno).size());
			// The screen shows the code the new row was stored with.
			assertEquals(n.get("filcodice"), f.scoFiliale.getText());
		} finally {
			// Restored in finally so later tests run with level 1.
			ClientProva.campoOperatore("opeFlagLevel", 1);
			ClientProva.tornaAlMenu();
			logo.delete();
		}
	}
}
