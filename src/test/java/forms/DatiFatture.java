/*
 * Writes invoice test data straight into the server's tables with SQL. `inserisci` turns
 * alternating column/value pairs into a parameterised insert and returns the new key. Several
 * helpers look a row up by code first and insert only when it is missing, so tests that run in any
 * order share nations, VAT codes, service types and causals. `automatismi` fills the branch-1 rows
 * for the current year, creating or updating them. Client, supplier and chart-of-accounts inserts
 * refresh the client's local copy. The last helpers act on grids and combos as a user would.
 */
package forms;

import java.util.List;
import java.util.Map;

/** Dati di prova delle fatture, scritti con SQL sulla base dati del server sostitutivo **/
public class DatiFatture {

	/** inserisce la riga (colonna, valore, colonna, valore...) e ne restituisce la chiave **/
	static int inserisci(String tabella, String chiave, Object... coppie) throws Exception {
		// For example, pairs (`"a"`, 1, `"b"`, 2) give columns `a, b`, marks `?, ?` and values [1,
		// 2]; the pairs must be even in number, or reading `coppie[i + 1]` goes past the end.
		StringBuilder colonne = new StringBuilder();
		StringBuilder segni = new StringBuilder();
		Object[] valori = new Object[coppie.length / 2];
		for (int i = 0; i < coppie.length; i += 2) {
			colonne.append(i == 0 ? "" : ", ").append(coppie[i]);
			segni.append(i == 0 ? "?" : ", ?");
			valori[i / 2] = coppie[i + 1];
		}
		ClientProva.esegui("insert into " + tabella + " (" + colonne + ") values (" + segni + ")", valori);
		// The new key is taken as the key column's maximum right after the insert.
		return ((Number) ClientProva.sql("select max(" + chiave + ") m from " + tabella).get(0).get("m")).intValue();
	}

	static int nazioneItalia() throws Exception {
		List<Map<String, Object>> r = ClientProva.sql("select nazID from tnazioni where nazCodice = 'IT'");
		// Reuses an existing IT nation; otherwise it inserts one with the fixed ID 1.
		if (!r.isEmpty())
			return ((Number) r.get(0).get("nazid")).intValue();
		// l'Italia e' la nazione 1, come la vogliono gli altri test
		ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione, nazStato) values (1, 'IT', 'ITALIA', 'ITALIA')");
		return 1;
	}

	static int codiceIva(String codice, String aliquota, String natura) throws Exception {
		List<Map<String, Object>> r = ClientProva.sql("select civID from tcodiciiva where civCodice = ?", codice);
		// An existing code is updated to the requested rate and nature and keeps its ID.
		if (!r.isEmpty()) {
			// un altro test puo' averlo inserito con le sole descrizioni
			ClientProva.esegui("update tcodiciiva set civAliquota = ?, civNatura = ?, ritenuta = 0, cassaNazPrev = 0, sogRitenuta = 0 where civCodice = ?", aliquota, natura, codice);
			return ((Number) r.get(0).get("civid")).intValue();
		}
		return inserisci("tcodiciiva", "civID", "civCodice", codice, "civDescrizione", "IVA " + codice, "civAliquota", aliquota,
				"civNatura", natura, "ritenuta", 0, "cassaNazPrev", 0, "sogRitenuta", 0);
	}

	/**
	 * la copia locale di clienti e fornitori del client si riallinea: l'ora dell'ultima modifica
	 * sul server va oltre quella che il client ha gia' visto
	 **/
	static void aggiornaCache() throws Exception {
		ClientProva.aggiornaCopiaLocale();
	}

	static int cliente(String codice, String ragioneSociale) throws Exception {
		// The client's local copy is refreshed after the insert so the new client appears in the
		// forms.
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

	/**
	 * Looks up the service type by code and creates it only when it is missing.
	 */
	static int tipoServizio(String codice) throws Exception {
		List<Map<String, Object>> r = ClientProva.sql("select tseID from ttipiservizio where tseCodice = ?", codice);
		if (!r.isEmpty())
			return ((Number) r.get(0).get("tseid")).intValue();
		return inserisci("ttipiservizio", "tseID", "tseCodice", codice, "tseDescrizione", "SERVIZIO " + codice);
	}

	/** pratica dell'anno in corso (tipo "7" = 74ter) **/
	static int pratica(int cliID, String numero, String tipo) throws Exception {
		// The file number is dated January 15 of the current year.
		int anno = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		return inserisci("tpratiche", "praID", "praNumero", numero, "praTipo", tipo, "cliID", cliID, "filID", 1, "praAnno", anno,
				"praDataVendita", anno + "-01-15", "praDescrizione", "PRATICA " + numero, "opeID", 1);
	}

	static int servizio(int praID, String tseCodice, int forID, String vendita, String commissione) throws Exception {
		// The service is created as not yet invoiced, with a departure on February 1 of the
		// current year.
		return inserisci("tservizi", "serID", "praID", praID, "tseID", tipoServizio(tseCodice), "forID", forID,
				"serImportoVendita", new java.math.BigDecimal(vendita), "serCommissioneFornitore", new java.math.BigDecimal(commissione),
				"taeDataPartenza", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-02-01", "fatturato", 0);
	}

	/** causale contabile (registro IVA 1) **/
	static int causale(String codice, String tipoDocumento) throws Exception {
		// An existing causal is returned unchanged, whatever document type it holds.
		List<Map<String, Object>> r = ClientProva.sql("select ccnID from tcausalicontabili where ccnCodice = ?", codice);
		if (!r.isEmpty())
			return ((Number) r.get(0).get("ccnid")).intValue();
		return inserisci("tcausalicontabili", "ccnID", "ccnCodice", codice, "ccnDescrizione", "CAUSALE " + codice, "rivID", 1,
				"ccnTipoDocumento", tipoDocumento, "ccnTipoRegistro", "V");
	}

	/** automatismi della filiale 1 per l'anno in corso: causali delle fatture e IVA delle commissioni (22%) **/
	static void automatismi() throws Exception {
		int anno = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		// The same 22% code fills every commission column; the 74-ter column gets code 74T at rate
		// 0 with nature N5.
		int civ = codiceIva("22", "22", null);
		automatismo("tautomatismiiva", "aivID", anno, "civID_TK_SCN", civ, "civID_H_SCN", civ, "civID_VC_SCN", civ,
				"civID_NL_SCN", civ, "civID_NL_SSN", civ, "civID_V_IVA", civ, "civID_TK_DN", civ, "civID_TK_SSN", civ, "civID_H_SSN", civ, "civID_H_DN", civ,
				"civID_74T_ICE", codiceIva("74T", "0", "N5"));
		// Each causal is created or reused by code, so the call can run many times.
		automatismo("tautomatismicausali", "acaID", anno, "EM_FATT_COMM", causale("FC", "FT"),
				"EM_NC_COMM", causale("NCC", "NC"), "EM_AUT_DEB", causale("EA", "FT"), "EM_AUT_CRED", causale("EAC", "NC"),
				"RIC_AUT_DEB", causale("RAD", "NC"), "RIC_AUT_CRED", causale("RA", "FT"), "RIC_FATT_74TER", causale("C7", "FT"),
				"RIC_NC_74TER", causale("NC7", "NC"), "RIC_FATT_SSING", causale("CS", "FT"), "RIC_NC_SSING", causale("NCS", "NC"),
				"EM_FATT_BSP", causale("FB", "FT"), "EM_NC_BSP", causale("NCB", "NC"), "EM_FATT_LIB", causale("FL", "FT"),
				"EM_NC_LIB", causale("NCL", "NC"), "DIR_FATT", causale("FI", "FT"), "SDIR_FATT", causale("NCI", "NC"),
				"RIC_FATT", causale("FS", "FT"), "SRIC_FATT", causale("NCF", "NC"), "FNUM_74TER", causale("F7", "FT"), "NUM_74TER", causale("NC7V", "NC"));
	}

	/** la riga degli automatismi della filiale 1 nell'anno, con le colonne date (gli altri test possono averla gia' scritta in parte) **/
	static void automatismo(String tabella, String chiave, int anno, Object... coppie) throws Exception {
		// `automatismo` inserts the branch-1 row for the year when it is missing; otherwise it
		// updates only the columns given.
		List<Map<String, Object>> r = ClientProva.sql("select " + chiave + " from " + tabella + " where filId = 1 and anno = ?", anno);
		if (r.isEmpty()) {
			// The insert gets four extra slots so that `filId` = 1 and `anno` lead the pairs.
			Object[] tutte = new Object[coppie.length + 4];
			tutte[0] = "filId";
			tutte[1] = 1;
			tutte[2] = "anno";
			tutte[3] = anno;
			System.arraycopy(coppie, 0, tutte, 4, coppie.length);
			inserisci(tabella, chiave, tutte);
			return;
		}
		StringBuilder colonne = new StringBuilder();
		// One extra slot holds the row key for the `where` clause.
		Object[] valori = new Object[coppie.length / 2 + 1];
		for (int i = 0; i < coppie.length; i += 2) {
			colonne.append(i == 0 ? "" : ", ").append(coppie[i]).append(" = ?");
			valori[i / 2] = coppie[i + 1];
		}
		// The select asked for just the key column, so the row's first value is the key.
		valori[valori.length - 1] = r.get(0).values().iterator().next();
		ClientProva.esegui("update " + tabella + " set " + colonne + " where " + chiave + " = ?", valori);
	}

	/** fattura con una riga di servizio (fco*) di imponibile e IVA dati **/
	static int fattura(String tipo, Integer cliID, Integer forID, int numero, String data, int status, String imponibile,
			String iva, int civID) throws Exception {
		java.math.BigDecimal imp = new java.math.BigDecimal(imponibile), imposta = new java.math.BigDecimal(iva);
		// The date must start with a four-digit year, for example `2024-03-10` gives 2024 and
		// `fatCode` `5/<tipo>/2024` for number 5.
		int anno = Integer.parseInt(data.substring(0, 4));
		// The document number is set only for types starting with C; the total is the sum, for
		// example 100 + 22 = 122.
		int fatID = inserisci("tfatture", "fatID", "fatTipo", tipo, "fatTipologia", tipo, "cliID", cliID, "forID", forID, "filID", 1,
				"fatNumero", numero, "fatDataRegistrazione", data, "fatDataDocumento", data, "fatAnno", anno,
				"fatCode", numero + "/" + tipo + "/" + anno, "status", status, "esportatoincoge", 0, "isProforma", 0,
				"fatNumeroDocumento", tipo.startsWith("C") ? "DOC-" + numero : null, "fatImponibile", imp, "fatImposta", imposta,
				"fatTotale", imp.add(imposta));
		// One body row carries the whole taxable amount and the VAT with quantity 1.
		inserisci("tfatturecorpo", "fcoID", "fatID", fatID, "fcoDescrizione", "Servizio " + tipo, "fcoPosizione", 0, "fcoQuantita", 1,
				"fcoImportoUnitario", imp, "fcoImportoTotale", imp, "fcoIva", imposta, "fcoTotale", imp.add(imposta), "civID", civID,
				"filID", 1, "isStorno", 0, "parteEsente", 0);
		return fatID;
	}

	/** la riga della griglia con il valore dato nella colonna **/
	static int riga(table.TableData griglia, int colonna, String valore) throws Exception {
		// Cells are compared as strings, so an empty cell matches only `"null"`; when no row
		// matches, the test fails with an AssertionError.
		for (int r = 0; r < griglia.GetRowCount(); r++)
			if (valore.equals(String.valueOf(griglia.GetValueAt(r, colonna))))
				return r;
		throw new AssertionError("nessuna riga con " + valore);
	}
	/** un clic sulla riga della griglia, come col mouse **/
	static void clic(javax.swing.JTable griglia, int riga) throws Exception {
		// After the row is selected, press, release and click are sent 2 pixels inside column 1,
		// so the grid's mouse listeners run as for a real click.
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
		// The value is set on the event thread, and the test then waits for the event thread so
		// the combo's listeners have finished.
		ClientProva.usabile(combo);
		ClientProva.edt(() -> combo.setValue(chiave));
		ClientProva.attendiEdt();
	}
}
