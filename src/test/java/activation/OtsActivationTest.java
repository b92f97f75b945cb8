package activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.gps.utility.ActivationUtility;

import forms.ClientProva;

/**
 * O2 OtsActivation: Analizza legge dal codice di registrazione partita IVA, utenti, moduli e data.
 * Il codice e' costruito con ActivationUtility del programma; Crea (il codice di attivazione) non
 * viene mai usato.
 */
public class OtsActivationTest {

	@Test
	void analizzaIlCodiceDiRegistrazione() throws Exception {
		OtsActivation a = new OtsActivation();
		ClientProva.edt(() -> a.createComponents());
		String codice = ActivationUtility.buildCode(12, new boolean[] { true, false, false, true }, "01234567890",
				new GregorianCalendar(2024, 2, 15).getTime(), "MACCHINA-PROVA");

		ClientProva.scrivi(a.shxCodiceRegistrazione, codice.substring(1));
		ClientProva.clicca(a.btnAnalizzaCodice);
		assertTrue(ClientProva.rispondi("OK").contains("32 caratteri"));

		ClientProva.scrivi(a.shxCodiceRegistrazione, codice);
		ClientProva.clicca(a.btnAnalizzaCodice);
		assertEquals("01234567890", a.spiPartitaIva.getText());
		assertEquals(12L, ((Number) a.snuNumeroUtenti.getValue()).longValue());
		assertTrue(a.chkADV.isSelected() && !a.chkCoGe.isSelected() && !a.chkTOBus.isSelected() && a.chkTOBarche.isSelected());
		assertEquals("15/03/2024", a.sdaDataRegistrazione.getText());
		assertEquals("", a.shxCodiceAttivazione.getText());
	}
}
