/*
 * Adds a VAT code with nature and rate and a withholding code, then checks their stored fields. It
 * also checks that each code shows only in its own tab of the grid and that the Excel export
 * contains the withholding code.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Codici IVA: nuovo codice con natura e aliquota; le ritenute stanno nella loro scheda; esportazione Excel **/
public class CodiciIVATest {

	@Test
	void nuoviSchedeExcel() throws Exception {
		ClientProva.entra();
		fCodiciIVA f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnCodiciIva", fCodiciIVA.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxCodice, "E4");
		ClientProva.scrivi(f.stxDescrizione, "ESENTE ART. 10 N4");
		ClientProva.scegli(f.cmbNatura, "N4 - Esenti");
		ClientProva.scrivi(f.snuAliquota, "0");
		ClientProva.clicca(f.btnSalva);
		Map<String, Object> r = ClientProva.sql("select civNatura, civcee, ritenuta from tcodiciiva where civCodice = 'E4'").get(0);
		assertEquals("N4", r.get("civnatura"));
		// civcee is expected as the integer 0.
		assertEquals(0, r.get("civcee"));

		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxCodice, "RA20");
		ClientProva.scrivi(f.stxDescrizione, "RITENUTA ACCONTO 20");
		ClientProva.clicca(f.chkRitenuta);
		ClientProva.scrivi(f.snuAliquota, "20");
		ClientProva.clicca(f.btnSalva);
		assertEquals(1, ClientProva.sql("select * from tcodiciiva where civCodice = 'RA20' and ritenuta = 1 and civAliquota = 20").size());

		// contiene scans column 1: the main view must show E4 only, and the withholding tab RA20
		// only.
		assertTrue(contiene(f, "E4") && !contiene(f, "RA20"));
		ClientProva.clicca(f.btnTabRitenuta);
		assertTrue(contiene(f, "RA20") && !contiene(f, "E4"));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnExcel);
		String file = ClientProva.attendiAperto();
		assertTrue(file.endsWith(".xls"), file);
		// The opened address starts with file:, which is stripped to get a path jxl can read; RA20
		// must be found on the first sheet.
		jxl.Workbook w = jxl.Workbook.getWorkbook(new java.io.File(file.replace("file:", "")));
		assertTrue(w.getSheet(0).findCell("RA20") != null);
	}

	/**
	 * Reads the grid on the event thread and returns true at the first row whose column 1 equals
	 * the code exactly.
	 */
	static boolean contiene(fCodiciIVA f, String codice) throws Exception {
		return ClientProva.edt(() -> {
			for (int i = 0; i < f.grdCodiciIva.GetRowCount(); i++)
				if (codice.equals(String.valueOf(f.grdCodiciIva.getValueAt(i, 1))))
					return true;
			return false;
		});
	}
}
