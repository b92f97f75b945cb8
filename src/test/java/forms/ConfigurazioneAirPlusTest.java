/*
 * Runs the branch's card-and-FTP configuration form as the super user. It first saves without a
 * card number and expects a refusal, then saves, edits and deletes the record, checking each step
 * on the `tconfigurazioneairplus` table keyed by partner id. The client is restarted at the end so
 * that later tests do not run under the super login.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Configurazione AirPlus: i dati FTP e della carta della filiale (numero carta obbligatorio), modifica e cancellazione; la apre il super, poi il client riavvia **/
public class ConfigurazioneAirPlusTest {

	@Test
	void nuovaModificaCancella() throws Exception {
		ClientProva.entraCome("super", "super");
		try {
			fConfigurazioneAirPlus f = ClientProva.apriDalMenu("btnUtilita", "btnConfigurazioneAirPlus", fConfigurazioneAirPlus.class);
			ClientProva.clicca(f.btnNuovo);
			ClientProva.scrivi(f.stxHost, "ftp.airplus.example");
			ClientProva.scrivi(f.stxUser, "agenzia");
			ClientProva.scrivi(f.stxPartnerId, "P0042");
			ClientProva.scrivi(f.snuMerchantIataNumber, "3821");
			ClientProva.clicca(f.btnSalva);
			// The card number is still empty, so the save must be refused with the required-fields
			// message.
			assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
			ClientProva.scrivi(f.stxCardNumber, "1220000000000000");
			ClientProva.clicca(f.btnSalva);
			Map<String, Object> r = ClientProva.sql("select filid, host_ftp, merchant_iata_number from tconfigurazioneairplus where partner_id = 'P0042'").get(0);
			// The stored branch must be the branch the client is currently logged into.
			assertEquals(fMain.frame.getFilialeID(), r.get("filid"));
			assertEquals("ftp.airplus.example", r.get("host_ftp"));

			// The double click finds the row by partner id in column 1 and opens it for editing.
			ClientProva.doppioClic(f.grdConfigurazioni, ClientProva.riga(f.grdConfigurazioni, 1, "P0042"));
			ClientProva.scrivi(f.stxPath, "/in");
			ClientProva.clicca(f.btnSalva);
			assertEquals("/in", ClientProva.sql("select path_ftp from tconfigurazioneairplus where partner_id = 'P0042'").get(0).get("path_ftp"));

			ClientProva.seleziona(f.grdConfigurazioni, ClientProva.riga(f.grdConfigurazioni, 1, "P0042"));
			ClientProva.clicca(f.btnElimina);
			ClientProva.rispondi("S\u00ec");
			assertEquals(0, ClientProva.sql("select * from tconfigurazioneairplus where partner_id = 'P0042'").size());
		} finally {
			// Runs even when an assertion fails, so the super session never leaks into other
			// tests.
			ClientProva.riavvia();
		}
	}
}
