/*
 * Imports two clients and one supplier from semicolon-separated temporary files through the import
 * screen, then checks the database. The nation IT and two head accounts are prepared first. The
 * operator level is raised to 10 only for the screen and put back to 1 in the finally block. Each
 * imported row is checked through joins to its nation and its sub-account.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Import clienti e fornitori da CSV (solo SUPER 10, livello alzato nella base dati e riletto dal
 * client): ogni riga diventa un cliente (o fornitore) con la sua nazione e il suo sottoconto sotto
 * il mastro/conto indicato
 **/
public class ImportExportTest {

	@Test
	void importaClientiEFornitori() throws Exception {
		ClientProva.entra();
		// IT is inserted only when missing, so the nation column of the files resolves to an
		// existing row.
		if (ClientProva.sql("select * from tnazioni where nazCodice = 'IT'").isEmpty())
			ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione) values (1, 'IT', 'ITALIA')");
		// Heads 71/01 and 81/01 with sottoconto 00000 are the accounts named by the last file
		// column.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values"
			+ " ('71', '01', '00000', 'CLIENTI IMPORTATI', 'CL'), ('81', '01', '00000', 'FORNITORI IMPORTATI', 'FO')");
		File clienti = File.createTempFile("clienti", ".csv");
		// The last column joins mastro and conto: 7101 is mastro 71 plus conto 01.
		String intestazione = "codice;ragione sociale;indirizzo;citta;provincia;cap;nazione;telefono;partita iva;codice fiscale;mastro conto\n";
		Files.writeString(clienti.toPath(), intestazione + "IMP01;ALFA VIAGGI SRL;Via Po 1;Torino;TO;10100;IT;011 111111;11111111111;11111111111;7101\n"
			+ "IMP02;BETA TOUR SAS;Via Dora 2;Torino;TO;10100;IT;011 222222;22222222222;22222222222;7101\n");
		File fornitori = File.createTempFile("fornitori", ".csv");
		Files.writeString(fornitori.toPath(), intestazione + "FIMP1;GAMMA HOTEL SPA;Via Mare 3;Rimini;RN;47921;IT;0541 333333;33333333333;33333333333;8101\n");
		// The level is raised in the database before the screen is opened.
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			fImportExport f = ClientProva.apriDalMenu("btnUtilita", "btnImportExport", fImportExport.class);
			ClientProva.scegli(f.cmbTipoImport, "Tabella Clienti");
			ClientProva.clicca(f.btnSelectFile);
			ClientProva.scegliFile(clienti);
			// The chooser result is copied into the selected-file field as the absolute path.
			assertEquals(clienti.getAbsolutePath(), f.stxSelectedFile.getText());
			ClientProva.clicca(f.btnInvia);
			assertTrue(ClientProva.rispondi("OK").contains("correttamente importata"));
			// IMP02 is the second row of the client file; the result maps use lowercase column
			// names.
			Map<String, Object> r = ClientProva.sql("select c.cliRagioneSociale, n.nazCodice, p.pcoMastro, p.pcoConto, p.pcoSottoConto, p.pcoDescrizione"
				+ " from tclienti c join tnazioni n on n.nazID = c.nazID join tpianoconti p on p.pcoID = c.pcoIDCliente where c.cliCodice = 'IMP02'").get(0);
			assertEquals("IT", r.get("nazcodice"));
			// Mastro and conto are concatenated to compare with the 7101 in the file.
			assertEquals("7101", "" + r.get("pcomastro") + r.get("pcoconto"));
			// The second imported client is expected under sottoconto 00002, and the sub-account
			// description is taken from the business name.
			assertEquals("00002", r.get("pcosottoconto"));
			assertEquals("BETA TOUR SAS", r.get("pcodescrizione"));

			ClientProva.scegli(f.cmbTipoImport, "Tabella Fornitori");
			ClientProva.clicca(f.btnSelectFile);
			ClientProva.scegliFile(fornitori);
			ClientProva.clicca(f.btnInvia);
			assertTrue(ClientProva.rispondi("OK").contains("correttamente importata"));
			assertEquals("GAMMA HOTEL SPA", ClientProva.sql("select p.pcoDescrizione from tfornitori f join tpianoconti p on p.pcoID = f.pcoID"
				+ " where f.forCodice = 'FIMP1'").get(0).get("pcodescrizione"));
		} finally {
			ClientProva.campoOperatore("opeFlagLevel", 1);
			ClientProva.tornaAlMenu();
			clienti.delete();
			fornitori.delete();
		}
	}
}
