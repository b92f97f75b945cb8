/*
 * Creates an accounting causal through its form and checks the validation rules. A row type that
 * does not fit its account is refused, and so is a sales register without a document type, before
 * the save finally succeeds. The saved causal is then reopened through the code combo to pick its
 * VAT register, printed and deleted. A second test checks row-type validation on a credit-only
 * second row.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Causali contabili: nuova causale con registro IVA e riga modello; tipo registro senza tipo
 * documento e tipo riga che non va col conto sono rifiutati; stampa; ricerca e cancellazione
 **/
public class CausaliContabiliTest {

	@Test
	void nuovaRegoleStampaCancella() throws Exception {
		ClientProva.entra();
		// Two accounts are inserted so that the first row can be tried first with a revenue
		// account and then with a customer account.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione) values"
			+ " ('02', '01', '00000', 'CLIENTI ITALIA'), ('04', '01', '00000', 'RICAVI VENDITE')");
		fCausaliContabili f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnCausaliContabili", fCausaliContabili.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodiceCausale, "FV");
		ClientProva.scrivi(f.stxDescrizioneCausale, "FATTURA VENDITA");
		ClientProva.clicca(f.optTR_Vendite);
		ClientProva.scegli(f.cmbDare1, "RICAVI VENDITE");
		ClientProva.scegli(f.cmbTipoRigo1, "Cliente");
		// RICAVI VENDITE with row type Cliente is expected to be refused as an invalid row type.
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Tipo riga non valido"));
		ClientProva.scegli(f.cmbDare1, "CLIENTI ITALIA");
		ClientProva.clicca(f.btnSalva);
		// With a valid account the save still stops, because the Vendite register type needs a
		// document type as well.
		assertTrue(ClientProva.rispondi("OK").contains("entrambi"));
		ClientProva.clicca(f.optTC_Fattura);
		ClientProva.clicca(f.btnSalva);
		// Choosing Fattura lets the save through, and exactly one FV row exists.
		assertEquals(1, ClientProva.sql("select * from tcausalicontabili where ccnCodice = 'FV'").size());

		// la nuova causale e' subito nelle combo di ricerca; il registro IVA si sceglie modificandola,
		// cercata per codice
		assertTrue(ClientProva.edt(() -> ClientProva.indiceVoce(f.cmbDescrizioneCausale, "FATTURA VENDITA")) >= 0);
		// Choosing FV from the code combo loads the causal into the form; only then is the
		// register combo enabled.
		ClientProva.scegliDallElenco(f.cmbCodiceCausale, "FV");
		assertEquals("FATTURA VENDITA", f.stxDescrizioneCausale.getText());
		assertTrue(f.cmbNumeroRegistro.isEnabled());
		ClientProva.scegli(f.cmbNumeroRegistro, "1");
		ClientProva.clicca(f.btnSalva);
		// The joins resolve the VAT register and the first debit account by id, so their
		// descriptions can be compared.
		Map<String, Object> r = ClientProva.sql("select c.ccnDescrizione, c.ccnTipoRegistro, c.ccnTipoDocumento, c.ccnTipoRigo1, r.rivDescrizione, p.pcoDescrizione"
			+ " from tcausalicontabili c join tregistriiva r on r.rivID = c.rivID join tpianoconti p on p.pcoID = c.pcoIDSPD1 where c.ccnCodice = 'FV'").get(0);
		// Expected codes: V for the Vendite register, FT for Fattura, and C for row type Cliente.
		assertEquals("V", r.get("ccntiporegistro"));
		assertEquals("FT", r.get("ccntipodocumento"));
		assertEquals("C", r.get("ccntiporigo1"));
		assertEquals("Registro IVA vendite", r.get("rivdescrizione"));
		assertEquals("CLIENTI ITALIA", r.get("pcodescrizione"));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=CausaliContabili"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("CausaliContabili"));

		// The delete acts on the causal still loaded in the form; afterwards the code combo no
		// longer lists FV.
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tcausalicontabili where ccnCodice = 'FV'").size());
		assertEquals(-1, ClientProva.edt(() -> ClientProva.indiceVoce(f.cmbCodiceCausale, "FV")));
	}

	/** riempita la prima riga si apre la seconda; una riga col solo conto in avere si controlla col suo tipo riga **/
	@Test
	void secondaRigaInAvere() throws Exception {
		ClientProva.entra();
		fCausaliContabili f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnCausaliContabili", fCausaliContabili.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodiceCausale, "RAV");
		ClientProva.scrivi(f.stxDescrizioneCausale, "RIGA IN AVERE");
		// The second row's credit combo is used only after the first row has both an account and a
		// row type.
		ClientProva.scegli(f.cmbDare1, "CREDITI V/CLIENTI");
		ClientProva.scegli(f.cmbTipoRigo1, "Cliente");
		ClientProva.scegli(f.cmbAvere2, "DEBITI V/FORNITORI");
		// A supplier-debt account with row type Cliente is refused; Fornitore is then accepted and
		// stored as F.
		ClientProva.scegli(f.cmbTipoRigo2, "Cliente");
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Tipo riga non valido"));
		ClientProva.scegli(f.cmbTipoRigo2, "Fornitore");
		ClientProva.clicca(f.btnSalva);
		// pcoIDSPA2 is the join column whose description must match the second row's credit
		// account.
		Map<String, Object> r = ClientProva.sql("select c.ccnTipoRigo2, p.pcoDescrizione from tcausalicontabili c join tpianoconti p on p.pcoID = c.pcoIDSPA2 where c.ccnCodice = 'RAV'").get(0);
		assertEquals("F", r.get("ccntiporigo2"));
		assertEquals("DEBITI V/FORNITORI", r.get("pcodescrizione"));
	}
}
