package forms;

import java.util.List;
import java.util.Map;

/** Dati di prova delle fatture, scritti con SQL sulla base dati del server sostitutivo **/
public class DatiFatture {

	/** inserisce la riga (colonna, valore, colonna, valore...) e ne restituisce la chiave **/
	static int inserisci(String tabella, String chiave, Object... coppie) throws Exception {
		StringBuilder colonne = new StringBuilder();
		StringBuilder segni = new StringBuilder();
		Object[] valori = new Object[coppie.length / 2];
		for (int i = 0; i < coppie.length; i += 2) {
			colonne.append(i == 0 ? "" : ", ").append(coppie[i]);
			segni.append(i == 0 ? "?" : ", ?");
			valori[i / 2] = coppie[i + 1];
		}
		ClientProva.esegui("insert into " + tabella + " (" + colonne + ") values (" + segni + ")", valori);
		return ((Number) ClientProva.sql("select max(" + chiave + ") m from " + tabella).get(0).get("m")).intValue();
	}

	static int nazioneItalia() throws Exception {
		List<Map<String, Object>> r = ClientProva.sql("select nazID from tnazioni where nazCodice = 'IT'");
		if (!r.isEmpty())
			return ((Number) r.get(0).get("nazid")).intValue();
		return inserisci("tnazioni", "nazID", "nazCodice", "IT", "nazDescrizione", "ITALIA", "nazStato", "ITALIA");
	}

	static int codiceIva(String codice, String aliquota, String natura) throws Exception {
		List<Map<String, Object>> r = ClientProva.sql("select civID from tcodiciiva where civCodice = ?", codice);
		if (!r.isEmpty())
			return ((Number) r.get(0).get("civid")).intValue();
		return inserisci("tcodiciiva", "civID", "civCodice", codice, "civDescrizione", "IVA " + codice, "civAliquota", aliquota,
				"civNatura", natura, "ritenuta", 0, "cassaNazPrev", 0, "sogRitenuta", 0);
	}

	/**
	 * la copia locale di clienti e fornitori del client si riallinea: l'ora dell'ultima modifica
	 * sul server va oltre quella che il client ha gia' visto
	 **/
	static void aggiornaCache() throws Exception {
		ClientProva.esegui("update tconfigurazione set cfgValore = date_format(greatest(now(), str_to_date(cfgValore, '%Y-%m-%d %H:%i:%s')"
				+ " + interval 1 second), '%Y-%m-%d %H:%i:%s') where cfgTipo = 'SYNCRONIZE' and cfgParametro in ('LAST_TIME_CLIENTI', 'LAST_TIME_FORNITORI')");
		ClientProva.edt(() -> fMain.frame.lsdb.refreshLocal());
	}

	static int cliente(String codice, String ragioneSociale) throws Exception {
		int id = inserisci("tclienti", "cliID", "cliCodice", codice, "cliRagioneSociale", ragioneSociale, "cliPartitaIVA", "01234567897",
				"cliIndirizzo", "Via Verdi 2", "cliCAP", "20100", "cliCitta", "Milano", "cliProvincia", "MI", "nazID", nazioneItalia(),
				"filID", 1, "pa", 0, "splitPayment", 0);
		aggiornaCache();
		return id;
	}

	static int fornitore(String codice, String ragioneSociale) throws Exception {
		int id = inserisci("tfornitori", "forID", "forCodice", codice, "forRagioneSociale", ragioneSociale, "forPartitaIVA", "12345678903",
				"forIndirizzo", "Via Bianchi 3", "forCAP", "00100", "forCitta", "Roma", "forProvincia", "RM", "nazID", nazioneItalia(),
				"forFatturaAutofattura", "E", "forIvaInclusa", 0, "reverseCharge", 0, "serviziGenerali", 0, "splitPayment", 0, "pa", 0);
		aggiornaCache();
		return id;
	}

	/** fattura con una riga di servizio (fco*) di imponibile e IVA dati **/
	static int fattura(String tipo, Integer cliID, Integer forID, int numero, String data, int status, String imponibile,
			String iva, int civID) throws Exception {
		java.math.BigDecimal imp = new java.math.BigDecimal(imponibile), imposta = new java.math.BigDecimal(iva);
		int anno = Integer.parseInt(data.substring(0, 4));
		int fatID = inserisci("tfatture", "fatID", "fatTipo", tipo, "fatTipologia", tipo, "cliID", cliID, "forID", forID, "filID", 1,
				"fatNumero", numero, "fatDataRegistrazione", data, "fatDataDocumento", data, "fatAnno", anno,
				"fatCode", numero + "/" + tipo + "/" + anno, "status", status, "esportatoincoge", 0, "isProforma", 0,
				"fatNumeroDocumento", tipo.startsWith("C") ? "DOC-" + numero : null, "fatImponibile", imp, "fatImposta", imposta,
				"fatTotale", imp.add(imposta));
		inserisci("tfatturecorpo", "fcoID", "fatID", fatID, "fcoDescrizione", "Servizio " + tipo, "fcoPosizione", 0, "fcoQuantita", 1,
				"fcoImportoUnitario", imp, "fcoImportoTotale", imp, "fcoIva", imposta, "fcoTotale", imp.add(imposta), "civID", civID,
				"filID", 1, "isStorno", 0, "parteEsente", 0);
		return fatID;
	}

	/** la riga della griglia con il valore dato nella colonna **/
	static int riga(table.TableData griglia, int colonna, String valore) throws Exception {
		for (int r = 0; r < griglia.GetRowCount(); r++)
			if (valore.equals(String.valueOf(griglia.GetValueAt(r, colonna))))
				return r;
		throw new AssertionError("nessuna riga con " + valore);
	}
	/** un clic sulla riga della griglia, come col mouse **/
	static void clic(javax.swing.JTable griglia, int riga) throws Exception {
		ClientProva.seleziona(griglia, riga);
		ClientProva.edt(() -> {
			java.awt.Rectangle r = griglia.getCellRect(riga, 1, true);
			long t = System.currentTimeMillis();
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
				griglia.dispatchEvent(new java.awt.event.MouseEvent(griglia, id, t, 0, r.x + 2, r.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		ClientProva.attendiEdt();
	}
	/** sceglie nella combo la voce con la chiave data, come dall'elenco **/
	static void scegli(combo.ComboData combo, Object chiave) throws Exception {
		ClientProva.edt(() -> combo.setValue(chiave));
		ClientProva.attendiEdt();
	}
}
