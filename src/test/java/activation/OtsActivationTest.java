package activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.gps.utility.ActivationUtility;

import controls.GpsNumber;
import controls.OtsHex;
import controls.OtsPI;
import controls.OtsTime;
import forms.ClientProva;

/**
 * O2 OtsActivation: la finestra "Attivazione" aperta dal main; Analizza legge dal codice di
 * registrazione partita IVA, utenti, moduli e data. Il codice e' costruito con ActivationUtility del
 * programma; Crea (il codice di attivazione) non viene mai usato.
 */
public class OtsActivationTest {

	/** i controlli della classe data nella finestra, nell'ordine in cui vi sono aggiunti **/
	static <T> List<T> controlli(Container c, Class<T> tipo) {
		// Depth-first, each control before its children, so get(0) and get(1) depend on the order
		// the controls are added.
		List<T> l = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (tipo.isInstance(x))
				l.add(tipo.cast(x));
			if (x instanceof Container)
				l.addAll(controlli((Container) x, tipo));
		}
		return l;
	}

	static JFrame finestra() {
		for (Frame f : Frame.getFrames())
			if ("Attivazione".equals(f.getTitle()) && f.isShowing())
				return (JFrame) f;
		return null;
	}

	@Test
	void analizzaIlCodiceDiRegistrazione() throws Exception {
		OtsActivation.main(new String[0]);
		ClientProva.aspetta("finestra Attivazione", () -> finestra() != null);
		JFrame f = finestra();
		try {
			OtsHex registrazione = controlli(f, OtsHex.class).get(0);
			JButton analizza = controlli(f, JButton.class).stream().filter(b -> "Analizza Codice Registrazione".equals(b.getText())).findFirst().get();
			// GregorianCalendar months start at 0, so month 2 shows as 03 in the date field.
			String codice = ActivationUtility.buildCode(12, new boolean[] { true, false, false, true }, "01234567890",
					new GregorianCalendar(2024, 2, 15).getTime(), "MACCHINA-PROVA");

			// Dropping the first character tests the length check, which answers with a dialog
			// mentioning 32 characters.
			ClientProva.scrivi(registrazione, codice.substring(1));
			ClientProva.clicca(analizza);
			assertTrue(ClientProva.rispondi("OK").contains("32 caratteri"));

			ClientProva.scrivi(registrazione, codice);
			ClientProva.clicca(analizza);
			assertEquals("01234567890", controlli(f, OtsPI.class).get(0).getText());
			assertEquals(12L, ((Number) controlli(f, GpsNumber.class).get(0).getValue()).longValue());
			List<JCheckBox> moduli = controlli(f, JCheckBox.class);
			assertTrue(moduli.get(0).isSelected() && !moduli.get(1).isSelected() && !moduli.get(2).isSelected() && moduli.get(3).isSelected());
			assertEquals("15/03/2024", controlli(f, OtsTime.class).get(0).getText());
			// The second OtsHex, the activation code, stays empty because Crea is never pressed.
			assertEquals("", controlli(f, OtsHex.class).get(1).getText());
		} finally {
			// il main decora le finestre col look and feel: le finestre del client, aperte dopo, restano come sono
			JFrame.setDefaultLookAndFeelDecorated(false);
			ClientProva.edt(f::dispose);
		}
	}
}
