/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "XmlReport" di ProtocolNew per le fatture elettroniche. Sostituto semplice della
 * generazione dell'XML FatturaPA e del suo invio al Sistema di Interscambio (processi del server
 * del produttore): nessun XML, nessun invio; si aggiornano solo i dati della fattura che il client
 * rilegge (progressivo, dati PA, proforma, stato di invio in utility.FATFILES) e si risponde nella
 * forma che il client legge.
 * Stati: 0 non inviata, 1 in uscita, 2 inviata, 3 non presa in carico, 4 scartata, 5 mancata
 * consegna, 6 consegnata.
 * La casella delle fatture elettroniche (getBufferedDocuments, getInfoDocuments, registraFattura,
 * correggiFattura, sincronizzaFattura, forzagiaregistrate) legge la tabella tfatturericevute del
 * sostituto (server.sql), una riga per documento arrivato dallo SDI con i dati letti dall'XML.
 *
 * Comunicazioni periodiche IVA (fComunicazioniIva e fComunicazioniIva_old), sostituto semplice:
 * le comunicazioni e i loro file stanno nelle tabelle tcomunicazioniiva e tcomunicazioniivastati (server.sql); i movimenti sono quelli IVA salvati in
 * prima nota con la competenza nel periodo; l'anteprima e' un foglio Excel con i totali, il file
 * della comunicazione e quello di annullamento sono un XML semplice con i totali del periodo
 * (il tracciato ufficiale e l'invio restano al server del produttore). Parametri: Hashtable di
 * stringhe; risposte come le legge il client (RecordSet, "OK"/"ERRORE", byte[], ArrayList<String[]>).
 */
package stubs.handlers;

import com.gps.utility.Field;
import com.gps.utility.RecordSet;
import stubs.Contesto;
import stubs.Fatture;
import stubs.Log;
import stubs.Risultati;
import utility.FATFILES;
import utility.FEleMittente;
import utility.FEleRiepilogo;
import utility.FatturaElettronica;
import utility.MsgFat;
import utility.NodeFat;
import utility.NodeFatMap;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class XmlReport
{
	private static String par(Object param, String nome)
	{
		Object v = param instanceof Map ? ((Map)param).get(nome) : null;
		return v == null ? null : v.toString();
	}

	private static Integer fatID(Object param)
	{
		String s = par(param, "fatID");
		return s == null || s.trim().length() == 0 ? null : Integer.valueOf(s.trim());
	}

	/** {fatID, status, cleantemp}: lo stato di invio scelto dall'utente **/
	public Object impostaStatoFattura(Contesto ctx, Object param) throws Exception
	{
		int n = Fatture.esegui(ctx.connessione(), "UPDATE tfatture SET status = ? WHERE fatID = ?", Integer.valueOf(par(param, "status")), fatID(param));
		return n == 1 ? "OK" : "ERRORE: fattura non trovata";
	}

	/**
	 * {fatID, idfiscale, progressivo}: nuovo progressivo d'invio (5 caratteri, base 36, come nel
	 * nome del file IT&lt;idfiscale&gt;_&lt;progressivo&gt;.xml), salvato sulla fattura
	 */
	public Object getNewProgressivo(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Object n = Fatture.primo(c, "SELECT COUNT(*) FROM tfatture WHERE fatPropressivoPA IS NOT NULL AND fatPropressivoPA <> ''");
		String progressivo = Integer.toString(((Number)n).intValue() + 1, 36).toUpperCase();
		while (progressivo.length() < 5)
			progressivo = "0" + progressivo;
		Fatture.esegui(c, "UPDATE tfatture SET fatPropressivoPA = ? WHERE fatID = ?", progressivo, fatID(param));
		return progressivo;
	}

	/** {fatID}: la proforma diventa una fattura **/
	public Object convertiProforma(Contesto ctx, Object param) throws Exception
	{
		int n = Fatture.esegui(ctx.connessione(), "UPDATE tfatture SET isProforma = 0 WHERE fatID = ?", fatID(param));
		return n == 1 ? "OK" : "ERRORE: fattura non trovata";
	}

	/** {fatID, codiceCommessa, codiceCup, codiceCig, idRiferimento[, datariferimento yyyy-MM-dd]} **/
	public Object aggiornaFattura(Contesto ctx, Object param) throws Exception
	{
		String data = par(param, "datariferimento");
		int n = Fatture.esegui(ctx.connessione(), "UPDATE tfatture SET codicecommessa = ?, codicecup = ?, codicecig = ?, idriferimento = ?,"
			+ " datariferimento = ? WHERE fatID = ?", par(param, "codiceCommessa"), par(param, "codiceCup"), par(param, "codiceCig"),
			par(param, "idRiferimento"), data == null ? null : java.sql.Date.valueOf(data), fatID(param));
		return n == 1 ? "OK" : "ERRORE: fattura non trovata";
	}

	/** i motivi per cui la fattura non puo' diventare un XML valido (vuoto = valida) **/
	private static String controlla(Connection c, Integer fatID) throws Exception
	{
		if (Fatture.primo(c, "SELECT fatID FROM tfatture WHERE fatID = ?", fatID) == null)
			return "<p>Fattura non trovata</p>";
		Object righe = Fatture.primo(c, "SELECT COUNT(*) FROM tfatturecorpo WHERE fatID = ?", fatID);
		if (((Number)righe).intValue() == 0)
			return "<p>La fattura non ha righe</p>";
		return "";
	}

	/** {fatID, idfiscale, progressivo, ..., testFattura}: validazione dell'XML (sostituto: la fattura ha righe) **/
	public Object FatturaPAPreview(Contesto ctx, Object param) throws Exception
	{
		String errori = controlla(ctx.connessione(), fatID(param));
		return errori.length() == 0 ? "OK" : "ERRORE: <html><body>" + errori + "</body></html>";
	}

	/**
	 * {fatID, idfiscale, progressivo, setPassegero, setSintetica, auto, status}: invio allo SDI
	 * (sostituto: nessun invio); la fattura risulta inviata, con il nome del file
	 */
	public Object FatturaPA(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = fatID(param);
		String errori = controlla(c, id);
		if (errori.length() > 0)
			return "ERRORE: " + errori;
		String file = par(param, "idfiscale") + "_" + par(param, "progressivo") + ".xml";
		Fatture.esegui(c, "UPDATE tfatture SET status = ?, xml = ? WHERE fatID = ?", Integer.valueOf(FATFILES.STATUS_INVIATA), file, id);
		return "Fattura inviata al Sistema di Interscambio (" + file + ")";
	}

	//***** casella delle fatture elettroniche (tfatturericevute)

	/** {automation}: l'albero dei documenti: inviate/scartate dalle fatture emesse, ricevute e messaggi dalla casella **/
	public Object getBufferedDocuments(Contesto ctx, Object param) throws Exception
	{
		NodeFatMap m = new NodeFatMap();
		List<NodeFat> uscita = new ArrayList<NodeFat>(), inviate = new ArrayList<NodeFat>(), scartate = new ArrayList<NodeFat>();
		List<NodeFat> ricevute = new ArrayList<NodeFat>(), messaggi = new ArrayList<NodeFat>();
		Connection c = ctx.connessione();
		try (PreparedStatement ps = c.prepareStatement("SELECT xml, status FROM tfatture WHERE xml IS NOT NULL AND xml <> '' AND IFNULL(status, 0) > 0");
			ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				int stato = rs.getInt(2);
				if (stato == FATFILES.STATUS_IN_USCITA)
					uscita.add(new NodeFat(rs.getString(1), true, "FT_EME", "IN USCITA"));
				else if (stato == FATFILES.STATUS_SCARTATA || stato == FATFILES.STATUS_NON_PRESA_IN_CARICO)
					scartate.add(new NodeFat(rs.getString(1), true, "FT_NOPIC", "SCARTATE"));
				else
					inviate.add(new NodeFat(rs.getString(1), true, "FT_INV", "INVIATE"));
			}
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT nome, tipo FROM tfatturericevute WHERE registrata = 0");
			ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				String tipo = rs.getString(2);
				if ("FT_RIC".equals(tipo))
					ricevute.add(new NodeFat(rs.getString(1), true, tipo, "RICEVUTE"));
				else
					messaggi.add(new NodeFat(rs.getString(1), true, tipo, "MESSAGGI"));
			}
		}
		m.setIN_USCITA(uscita);
		m.setINVIATE(inviate);
		m.setSCARTATE(scartate);
		m.setRICEVUTE(ricevute);
		m.setMESSAGGI(messaggi);
		return m;
	}

	/** {name, msgtype}: [testo html del documento, MsgFat con la fattura letta] **/
	public Object getInfoDocuments(Contesto ctx, Object param) throws Exception
	{
		String nome = par(param, "name");
		MsgFat msg = new MsgFat();
		msg.nomeFile = nome;
		msg.msgType = par(param, "msgtype");
		StringBuilder testo = new StringBuilder("<html><body>");
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT * FROM tfatturericevute WHERE nome = ?"))
		{
			ps.setString(1, nome);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					FEleMittente mit = new FEleMittente();
					mit.setPartitaIva(rs.getString("partitaiva"));
					mit.setRagioneSociale(rs.getString("ragionesociale"));
					mit.setIndirizzo(rs.getString("indirizzo"));
					mit.setCap(rs.getString("cap"));
					mit.setComune(rs.getString("comune"));
					mit.setProvincia(rs.getString("provincia"));
					mit.setNazione(rs.getString("nazione"));
					FEleRiepilogo r = new FEleRiepilogo();
					r.setImponibileImporto(rs.getBigDecimal("imponibile"));
					r.setImposta(rs.getBigDecimal("imposta"));
					List<FEleRiepilogo> riepilogo = new ArrayList<FEleRiepilogo>();
					riepilogo.add(r);
					FatturaElettronica f = new FatturaElettronica();
					f.setMittente(mit);
					f.setNumero(rs.getString("numero"));
					f.setData(rs.getTimestamp("data") == null ? null : new Date(rs.getTimestamp("data").getTime()));
					f.setRiepilogo(riepilogo);
					f.setNotacredito(Boolean.valueOf(rs.getBoolean("notacredito")));
					f.setImportoTotaleDocumento(rs.getBigDecimal("imponibile").add(rs.getBigDecimal("imposta")));
					msg.fattura = f;
					testo.append("<b>Fattura ").append(f.getNumero()).append("</b> di ").append(mit.getRagioneSociale())
						.append(" (P.IVA ").append(mit.getPartitaIva()).append(")<br>Totale documento: ").append(f.getImportoTotaleDocumento());
				}
				else
					testo.append("Documento ").append(nome);
			}
		}
		testo.append("</body></html>");
		List<Object> l = new ArrayList<Object>();
		l.add(testo.toString());
		l.add(msg);
		return l;
	}

	/** il documento della casella risulta registrato (e sparisce dall'albero) **/
	private static void registrata(Connection c, String nome, Integer fatID) throws Exception
	{
		Fatture.esegui(c, "UPDATE tfatturericevute SET registrata = 1, fatID = ? WHERE nome = ?", fatID, nome);
	}

	/** {name, msgtype, fatID, forId, noiva}: il documento ricevuto e' la fattura costi gia' registrata **/
	public Object sincronizzaFattura(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = fatID(param);
		Fatture.esegui(c, "UPDATE tfatture SET xml = ? WHERE fatID = ?", par(param, "name"), id);
		registrata(c, par(param, "name"), id);
		return "OK";
	}

	public Object registraFattura(Contesto ctx, Object param) throws Exception
	{
		return sincronizzaFattura(ctx, param);
	}

	public Object correggiFattura(Contesto ctx, Object param) throws Exception
	{
		return sincronizzaFattura(ctx, param);
	}

	/** {fatturenames "a.xml;b.xml"}: documenti gia' registrati fuori dalla casella **/
	public Object forzagiaregistrate(Contesto ctx, Object param) throws Exception
	{
		String nomi = par(param, "fatturenames");
		if (nomi == null)
			return "ERRORE: nessun documento";
		for (String nome : nomi.split(";"))
			registrata(ctx.connessione(), nome, null);
		return "OK";
	}

	//***** comunicazioni periodiche IVA

	private static String p(Object param, String nome)
	{
		Object v = ((Map)param).get(nome);
		return v == null ? null : v.toString();
	}

	private static Integer intero(Object param, String nome)
	{
		String s = p(param, nome);
		return s == null || s.trim().length() == 0 ? null : Integer.valueOf(s.trim());
	}

	/** il risultato della query come RecordSet del client (valori come testo, nomi minuscoli) **/
	static RecordSet recordset(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			try (ResultSet rs = ps.executeQuery())
			{
				ResultSetMetaData md = rs.getMetaData();
				Hashtable<Integer, Field> campi = new Hashtable<Integer, Field>();
				for (int i = 0; i < md.getColumnCount(); i++)
					campi.put(Integer.valueOf(i), new Field(md.getColumnLabel(i + 1).toLowerCase(), false, 0, 0, "", ""));
				Vector<String[]> righe = new Vector<String[]>();
				while (rs.next())
				{
					String[] r = new String[md.getColumnCount()];
					for (int i = 0; i < r.length; i++)
					{
						Object o = rs.getObject(i + 1);
						r[i] = o instanceof Boolean ? (((Boolean)o).booleanValue() ? "1" : "0") : (o == null ? null : rs.getString(i + 1));
					}
					righe.add(r);
				}
				return Risultati.recordset(righe, campi);
			}
		}
	}

	private static int aggiorna(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			return ps.executeUpdate();
		}
	}

	private static final String COMUNICAZIONI = "SELECT id_comunicazione, anno, numerocomunicazione, periodo,"
		+ " DATE_FORMAT(data_dal, '%Y-%m-%d') AS data_dal, DATE_FORMAT(data_al, '%Y-%m-%d') AS data_al, inviabile, inviata FROM tcomunicazioniiva";

	/** {anno}: le comunicazioni dell'anno **/
	public Object getComunicazioni(Contesto ctx, Object param) throws Exception
	{
		return recordset(ctx.connessione(), COMUNICAZIONI + " WHERE anno = ? ORDER BY numerocomunicazione", intero(param, "anno"));
	}

	/** {anno, numerocomunicazione, periodo, data_dal, data_al, soloacquisti, act_*}: una nuova comunicazione con i suoi file **/
	public Object newComunicazioni(Contesto ctx, Object param) throws Exception
	{
		final boolean soloAcquisti = "1".equals(p(param, "soloacquisti"));
		ctx.transazione(c -> {
			aggiorna(c, "INSERT INTO tcomunicazioniiva (aziID, anno, numerocomunicazione, periodo, data_dal, data_al, soloacquisti, modification_time)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, NOW())", ctx.sessione == null ? null : ctx.sessione.aziID, intero(param, "anno"),
				intero(param, "numerocomunicazione"), intero(param, "periodo"), p(param, "data_dal"), p(param, "data_al"), Boolean.valueOf(soloAcquisti));
			Object id = stubs.Movimenti.primo(c, "SELECT LAST_INSERT_ID()");
			for (int tipo = soloAcquisti ? 1 : 0; tipo <= 1; tipo++)
				aggiorna(c, "INSERT INTO tcomunicazioniivastati (id_comunicazione, periodo, tipo, progressivo, stato, modification_time) VALUES (?, ?, ?, 1, 0, NOW())",
					id, intero(param, "periodo"), Integer.valueOf(tipo));
			return null;
		});
		return "OK";
	}

	/** {id_comunicazione, periodo, data_dal, data_al, ...}: la comunicazione non inviata ricalcolata sul periodo **/
	public Object rigeneraMovimenti(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = intero(param, "id_comunicazione");
		int n = aggiorna(c, "UPDATE tcomunicazioniiva SET periodo = ?, data_dal = ?, data_al = ?, modification_time = NOW() WHERE id_comunicazione = ? AND inviata = 0",
			intero(param, "periodo"), p(param, "data_dal"), p(param, "data_al"), id);
		if (n == 0)
			return "ERRORE";
		aggiorna(c, "UPDATE tcomunicazioniivastati SET periodo = ?, stato = IF(stato = 0, 0, 4), modification_time = NOW() WHERE id_comunicazione = ?", intero(param, "periodo"), id);
		return "OK";
	}

	/** {id_comunicazione}: i file della comunicazione con il loro stato **/
	public Object getStatiComunicazione(Contesto ctx, Object param) throws Exception
	{
		return recordset(ctx.connessione(), "SELECT id, id_comunicazione, periodo, tipo, progressivo, stato,"
			+ " DATE_FORMAT(modification_time, '%Y-%m-%d') AS modification_time, id_file FROM tcomunicazioniivastati WHERE id_comunicazione = ? ORDER BY tipo, progressivo",
			intero(param, "id_comunicazione"));
	}

	/** {id_comunicazione}: la comunicazione e' stata inviata **/
	public Object ComunicazioneInviata(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = intero(param, "id_comunicazione");
		if (aggiorna(c, "UPDATE tcomunicazioniiva SET inviata = 1, modification_time = NOW() WHERE id_comunicazione = ?", id) == 0)
			return "ERRORE";
		aggiorna(c, "UPDATE tcomunicazioniivastati SET stato = 5, modification_time = NOW() WHERE id_comunicazione = ? AND stato IN (1, 4)", id);
		return "OK";
	}

	private static final String MOVIMENTI_IVA = "SELECT i.mivID AS id_movimento, ? AS id_comunicazione,"
		+ " IFNULL(cl.cliRagioneSociale, fo.forRagioneSociale) AS raggionesociale, IFNULL(cl.cliCodiceFiscale, fo.forCodiceFiscale) AS codicefiscale,"
		+ " IFNULL(cl.cliPartitaIVA, fo.forPartitaIVA) AS partitaiva, IF(m.movTipoRegistro = 'A', 'F', 'C') AS soggetto, cc.ccnTipoDocumento AS operazione,"
		+ " m.fatId AS fatid, NULL AS fatnumero, fo.forID AS forid, cl.cliID AS cliid, 0 AS errortype, 0 AS intrastat, 0 AS blacklist,"
		+ " m.movID AS movid, m.movAnno AS movanno, m.movNumero AS movnumero, DATE_FORMAT(m.movDataRegistrazione, '%Y-%m-%d') AS movdataregistrazione,"
		+ " DATE_FORMAT(m.movCompetenzaIva, '%Y-%m-%d') AS movcompetenzaiva, m.movTipoRegistro AS movtiporegistro, m.movRegistroIva AS movregistroiva,"
		+ " m.movProtocolloIva AS movprotocolloiva, cc.ccnCodice AS ccncodice, cc.ccnTipoDocumento AS ccntipodocumento, ci.civID AS civid,"
		+ " ci.civCodice AS civcodice, ci.civNatura AS civnatura, ci.civAliquota AS percentuale, ci.civDescrizione AS civdescrizione,"
		+ " IFNULL(ci.civIndiceIva74, 0) AS civindiceiva74, IFNULL(ci.civcee, 0) AS civcee,"
		+ " c74.civCodice AS civcodice74t, c74.civAliquota AS percentuale74t, c74.civDescrizione AS civdescrizione74t,"
		+ " IF(m.movTipoRegistro = 'C', i.mivImponibile, 0) AS corrispettiviimponibile, IF(m.movTipoRegistro = 'C', i.mivTotaleIva, 0) AS corrispettiviimposta,"
		+ " IF(m.movTipoRegistro = 'V', i.mivImponibile, 0) AS venditaimponibile, IF(m.movTipoRegistro = 'V', i.mivTotaleIva, 0) AS venditaimposta,"
		+ " IF(m.movTipoRegistro = 'A', i.mivImponibile, 0) AS acquistiimponibile, IF(m.movTipoRegistro = 'A', i.mivTotaleIva, 0) AS acquistiimposta,"
		+ " IF(m.movTipoRegistro = 'A', i.mivIvaInDetrazionePerc, 0) AS acquistiimpostaperc"
		+ " FROM tmovimenti m JOIN tmovimentiiva i ON i.movID = m.movID LEFT JOIN tcodiciiva ci ON ci.civID = i.civID"
		+ " LEFT JOIN tcodiciiva c74 ON c74.civID = i.civID74ter LEFT JOIN tcausalicontabili cc ON cc.ccnID = m.ccnID"
		+ " LEFT JOIN tclienti cl ON cl.cliID = (SELECT MAX(c.cliID) FROM tmovimenticorpo c WHERE c.movID = m.movID)"
		+ " LEFT JOIN tfornitori fo ON fo.forID = (SELECT MAX(c.forID) FROM tmovimenticorpo c WHERE c.movID = m.movID)";

	/**
	 * {movtiporegistro, ...}: i movimenti IVA della comunicazione (competenza nel suo periodo) del
	 * registro indicato ("'A','V'" entrambi, "V", "A", "C"); "E" errori, "I" intrastat e "B"
	 * blacklist: il sostituto non ne rileva. "C" con data_dal e data_al: i corrispettivi del
	 * periodo (scheda corrispettivi).
	 */
	public Object getMovimenti(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		String tipo = p(param, "movtiporegistro");
		if ("C".equals(tipo) && p(param, "data_dal") != null)
			return recordset(c, "SELECT m.movID AS movid, m.movNumero AS movnumero, ci.civID AS civid, ci.civCodice AS civcodice, ci.civNatura AS civnatura,"
				+ " DATE_FORMAT(m.movDataRegistrazione, '%Y-%m-%d') AS movdataregistrazione, m.movDescrizioneCausale AS descrizioneservizio,"
				+ " ci.civAliquota AS percentuale, i.mivImponibile AS totaleimponibile, i.mivTotaleIva AS totaleimposta,"
				+ " i.mivImponibile + i.mivTotaleIva AS totalecorrispettivo"
				+ " FROM tmovimenti m JOIN tmovimentiiva i ON i.movID = m.movID LEFT JOIN tcodiciiva ci ON ci.civID = i.civID"
				+ " WHERE m.movTipoRegistro = 'C' AND m.movDataRegistrazione >= ? AND m.movDataRegistrazione < ? + INTERVAL 1 DAY ORDER BY m.movDataRegistrazione, m.movNumero",
				p(param, "data_dal"), p(param, "data_al"));
		Integer id = intero(param, "id_comunicazione");
		String registri = "'A','V'".equals(tipo) ? "'A', 'V'" : ("V".equals(tipo) || "A".equals(tipo) || "C".equals(tipo) ? "'" + tipo + "'" : null);
		if (registri == null)
			return recordset(c, MOVIMENTI_IVA + " WHERE 1 = 0", id);
		return recordset(c, MOVIMENTI_IVA + " JOIN tcomunicazioniiva co ON co.id_comunicazione = ?"
			+ " WHERE m.movTipoRegistro IN (" + registri + ") AND m.movCompetenzaIva >= co.data_dal AND m.movCompetenzaIva < co.data_al + INTERVAL 1 DAY"
			+ " AND (co.soloacquisti = 0 OR m.movTipoRegistro = 'A') ORDER BY m.movTipoRegistro, m.movCompetenzaIva, m.movNumero", id, id);
	}

	/** totali del periodo della comunicazione: {imponibile vendite, iva vendite, imponibile acquisti, iva acquisti} **/
	private static BigDecimal[] totali(Connection c, Integer id) throws SQLException
	{
		BigDecimal[] t = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		try (PreparedStatement ps = c.prepareStatement("SELECT m.movTipoRegistro, SUM(i.mivImponibile), SUM(i.mivTotaleIva)"
			+ " FROM tmovimenti m JOIN tmovimentiiva i ON i.movID = m.movID JOIN tcomunicazioniiva co ON co.id_comunicazione = ?"
			+ " WHERE m.movTipoRegistro IN ('A', 'V') AND m.movCompetenzaIva >= co.data_dal AND m.movCompetenzaIva < co.data_al + INTERVAL 1 DAY"
			+ " GROUP BY m.movTipoRegistro"))
		{
			ps.setObject(1, id);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					int k = "V".equals(rs.getString(1)) ? 0 : 2;
					t[k] = rs.getBigDecimal(2);
					t[k + 1] = rs.getBigDecimal(3);
				}
			}
		}
		return t;
	}

	/** {anno, numero, periodo, dal, al} della comunicazione **/
	private static String[] testata(Connection c, Integer id) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement("SELECT anno, numerocomunicazione, periodo, DATE_FORMAT(data_dal, '%d/%m/%Y'), DATE_FORMAT(data_al, '%d/%m/%Y')"
			+ " FROM tcomunicazioniiva WHERE id_comunicazione = ?"))
		{
			ps.setObject(1, id);
			try (ResultSet rs = ps.executeQuery())
			{
				if (!rs.next())
					return null;
				return new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) };
			}
		}
	}

	/** {id_comunicazione, filename}: il foglio Excel dell'anteprima con i totali del periodo **/
	public Object getAnteprima(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = intero(param, "id_comunicazione");
		String[] t = testata(c, id);
		if (t == null)
			return null;
		BigDecimal[] tot = totali(c, id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		jxl.write.WritableWorkbook wb = jxl.Workbook.createWorkbook(out);
		jxl.write.WritableSheet s = wb.createSheet("Anteprima", 0);
		String[] etichette = { "Anno", "Numero", "Periodo", "Dal", "Al", "Imponibile vendite", "IVA vendite", "Imponibile acquisti", "IVA acquisti" };
		for (int i = 0; i < etichette.length; i++)
			s.addCell(new jxl.write.Label(0, i, etichette[i]));
		for (int i = 0; i < t.length; i++)
			s.addCell(new jxl.write.Label(1, i, t[i]));
		for (int i = 0; i < tot.length; i++)
			s.addCell(new jxl.write.Number(1, t.length + i, tot[i].doubleValue()));
		wb.write();
		wb.close();
		return out.toByteArray();
	}

	private static String partitaIva(Contesto ctx, Connection c) throws SQLException
	{
		Object piva = stubs.Movimenti.primo(c, "SELECT aziPartitaIva FROM taziende WHERE aziID = ?", ctx.sessione == null ? null : ctx.sessione.aziID);
		return piva == null ? "" : piva.toString();
	}

	/** {id_comunicazione, anno}: il file XML della comunicazione; i suoi file passano a generato **/
	public Object generaComunicazione(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer id = intero(param, "id_comunicazione");
		String[] t = testata(c, id);
		if (t == null)
			return "ERRORE";
		BigDecimal[] tot = totali(c, id);
		String nome = "IT" + partitaIva(ctx, c) + "_LI_" + String.format("%03d", Integer.valueOf(t[1])) + "01";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Comunicazione>\n"
			+ "\t<Anno>" + t[0] + "</Anno>\n\t<Numero>" + t[1] + "</Numero>\n\t<Periodo>" + t[2] + "</Periodo>\n"
			+ "\t<Dal>" + t[3] + "</Dal>\n\t<Al>" + t[4] + "</Al>\n"
			+ "\t<TotaleOperazioniAttive>" + tot[0].toPlainString() + "</TotaleOperazioniAttive>\n"
			+ "\t<TotaleOperazioniPassive>" + tot[2].toPlainString() + "</TotaleOperazioniPassive>\n"
			+ "\t<IvaEsigibile>" + tot[1].toPlainString() + "</IvaEsigibile>\n"
			+ "\t<IvaDetratta>" + tot[3].toPlainString() + "</IvaDetratta>\n</Comunicazione>\n";
		aggiorna(c, "UPDATE tcomunicazioniivastati SET stato = IF(stato = 0, 1, 4), id_file = ?, modification_time = NOW() WHERE id_comunicazione = ? AND stato IN (0, 1, 4)", nome, id);
		ArrayList<String[]> l = new ArrayList<String[]>();
		l.add(new String[] { nome, xml });
		return l;
	}

	/** {id_comunicazione, id_stato, id_file}: il file di annullamento del file indicato, che passa ad annullato **/
	public Object annullaComunicazione(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Integer stato = intero(param, "id_stato");
		String file = p(param, "id_file");
		aggiorna(c, "UPDATE tcomunicazioniivastati SET stato = 2, modification_time = NOW() WHERE id = ?", stato);
		List<String[]> l = new ArrayList<String[]>();
		l.add(new String[] { (file == null ? "comunicazione" : file) + "_ANN",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Annullamento>\n\t<IdFile>" + (file == null ? "" : file) + "</IdFile>\n</Annullamento>\n" });
		return l;
	}
}
