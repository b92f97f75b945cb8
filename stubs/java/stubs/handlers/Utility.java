/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Utility" di ProtocolNew: login, preparelogin, initanno, recordset, entity, testUpdate,
 * storeprintparams, readednotifica, controllounivocitacodice, templateMco, nuovafiliale,
 * ricalcolapratiche, controllicliente, controllifornitore, matchPianoConto; per le fatture
 * counterfatture, ccnidfatturegeneriche, controllounivocitafatcode, diritticontabilizzati e
 * generaannullamento (sostituto semplice della nota di credito); per le pratiche (stubs.Pratiche)
 * dafatturaressing, esportatoincoge, registradirittisenzafattura, dirittisenzafattura,
 * duplicapratica; per i servizi delle pratiche statoservizio, impostapraticassing,
 * associaPartecipante, updatestanze, chiudistanza, loadsistemazioni. Le altre azioni non sono
 * gestite (risposta null).
 */
package stubs.handlers;

import com.gps.utility.CommandResult;
import com.gps.utility.RecordSet;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Descrittori;
import stubs.Entita;
import stubs.Fatture;
import stubs.Log;
import stubs.Notifiche;
import stubs.Pratiche;
import stubs.Sessione;

public class Utility
{
	public static final int REC_OPERATORE = 82;
	public static final int REC_FILIALE = 146;
	public static final int REC_AZIENDA = 157;
	public static final int REC_AZIENDE = 218;

	/** risposta del login: [0] sessione, [1] operatore, [2] filiali, [3] esito, [4] azienda, [5] anno valido, [8] ruoli, [10] avviso, [14] server **/
	private static Vector risposta()
	{
		Vector v = new Vector();
		for (int i = 0; i < 15; i++)
			v.add(null);
		return v;
	}

	private static CommandResult esito(int codice, String messaggio, String eccezione)
	{
		CommandResult cr = new CommandResult(codice, messaggio, null);
		cr.exceptionClass = eccezione;
		return cr;
	}

	private static Object par(Object[] p, int i)
	{
		return p != null && p.length > i ? p[i] : null;
	}

	private static Object primo(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Object[]{username, password cifrata, false, filID, hdSerial, anno, codiceAzienda, ...}:
	 * azienda per codice (record 218, vista vaziende), operatore per username, password
	 * confrontata con quella salvata (entrambe cifrate da SIU_Utils.textEncrypt).
	 */
	public Object login(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String username = (String)par(p, 0);
		String password = (String)par(p, 1);
		Integer filID = par(p, 3) instanceof Integer ? (Integer)par(p, 3) : null;
		Integer anno = par(p, 5) == null ? null : Integer.valueOf(par(p, 5).toString());
		String codiceAzienda = (String)par(p, 6);
		Connection c = ctx.connessione();

		RecordDescriptorImpl rdAz = ctx.descrittori().get(REC_AZIENDA);
		RecordDescriptorImpl rdCodici = ctx.descrittori().get(REC_AZIENDE);
		Object aziID = primo(c, "SELECT " + rdCodici.getPrimarykey() + " FROM " + Descrittori.tabella(rdCodici) + " WHERE azicodice = ?", codiceAzienda == null ? "" : codiceAzienda);
		if (aziID == null)
		{
			Vector v = new Vector();
			v.add("Codice azienda \"" + (codiceAzienda == null ? "" : codiceAzienda) + "\" inesistente.");
			return v;
		}

		RecordDescriptorImpl rdOpe = ctx.descrittori().get(REC_OPERATORE);
		String tabOpe = Descrittori.tabella(rdOpe);
		Object opeID = null;
		String salvata = null;
		try (PreparedStatement ps = c.prepareStatement("SELECT " + rdOpe.getPrimarykey() + ", opePassword FROM " + tabOpe + " WHERE opeUsername = ?"))
		{
			ps.setString(1, username);
			try (ResultSet r = ps.executeQuery())
			{
				if (r.next())
				{
					opeID = r.getObject(1);
					salvata = r.getString(2);
				}
			}
		}
		// credenziali errate: risposta di un solo elemento, il messaggio che il client mostra
		if (opeID == null || salvata == null || !salvata.equals(password))
		{
			Vector v = new Vector();
			v.add("Utente o password errati.");
			return v;
		}

		Sessione s = ctx.sessione != null ? ctx.sessione : ctx.server.getSessioni().nuova();
		Vector rs = risposta();
		rs.set(0, s.id);

		RecordValue operatore = ctx.dati().carica(c, rdOpe, opeID);
		Integer scaduta = rdOpe.getFieldID("passwordExpired");
		if (scaduta != null)
			operatore.addField(new FieldValue(Boolean.valueOf(passwordScaduta(operatore, rdOpe)), scaduta.intValue()));
		rs.set(1, operatore);

		RecordDescriptorImpl rdFil = ctx.descrittori().get(REC_FILIALE);
		String tabFil = Descrittori.tabella(rdFil);
		String filtroFil = ctx.dati().colonne(c, tabFil).contains("aziid") ? "aziID = " + ((Number)aziID).intValue() : null;
		Vector filiali = ctx.dati().elenco(c, rdFil, filtroFil, null, 0, -1);
		rs.set(2, filiali);
		rs.set(3, esito(1, "", null));
		rs.set(4, ctx.dati().carica(c, rdAz, aziID));
		rs.set(5, Boolean.valueOf(annoValido(c, anno)));
		rs.set(8, ruoli(c, aziID));

		s.codiceAzienda = codiceAzienda;
		s.aziID = Integer.valueOf(((Number)aziID).intValue());
		s.opeID = Integer.valueOf(((Number)opeID).intValue());
		s.username = username;
		s.filID = filID;
		s.anno = anno;
		return rs;
	}

	private static Object campo(RecordValue rv, RecordDescriptorImpl rd, String nome, String tipo)
	{
		return Dati.perTipo(Dati.valoreCampo(rv, rd.getFieldID(nome)), tipo);
	}

	/**
	 * password da cambiare: impostata dall'amministratore (pwChangedByAdmin), o con cambio
	 * periodico (opeCambioPassword) e piu' di opeGiorniCambioPassword giorni dall'ultimo cambio
	 */
	static boolean passwordScaduta(RecordValue ope, RecordDescriptorImpl rd)
	{
		if (Boolean.TRUE.equals(campo(ope, rd, "pwChangedByAdmin", "java.lang.Boolean")))
			return true;
		if (!Boolean.TRUE.equals(campo(ope, rd, "opeCambioPassword", "java.lang.Boolean")))
			return false;
		Integer giorni = (Integer)campo(ope, rd, "opeGiorniCambioPassword", "java.lang.Integer");
		if (giorni == null || giorni.intValue() <= 0)
			return false;
		Object ultimo = Dati.valoreCampo(ope, rd.getFieldID("opeDataUltimoCambioPw"));
		if (!(ultimo instanceof java.util.Date))
			return true;
		return System.currentTimeMillis() - ((java.util.Date)ultimo).getTime() > giorni.longValue() * 24L * 3600L * 1000L;
	}

	/** ruoli dell'azienda (moduli abilitati) dall'elenco delle aziende del server: ",ADV,SMART,..." **/
	private static String ruoli(Connection c, Object aziID) throws SQLException
	{
		Object r = primo(c, "SELECT ruoli FROM azienda WHERE aziid = ?", aziID);
		return r == null ? "" : r.toString();
	}

	/** l'anno e' aperto se ha i suoi registri IVA (o se non c'e' ancora nessun registro) **/
	static boolean annoValido(Connection c, Integer anno) throws SQLException
	{
		Object tutti = primo(c, "SELECT count(*) FROM tregistriiva");
		if (tutti == null || ((Number)tutti).intValue() == 0)
			return true;
		Object n = primo(c, "SELECT count(*) FROM tregistriiva WHERE rivAnno = ?", anno);
		return ((Number)n).intValue() > 0;
	}

	/**
	 * Sostituto semplice dell'apertura di un nuovo anno contabile: copia sull'anno richiesto i
	 * registri IVA dell'ultimo anno presente, senza ultimo protocollo e ultimo bollato, e gli
	 * automatismi delle causali, dei conti e dell'IVA delle filiali.
	 * Il messaggio e' una chiave delle risorse del client (boLoginPanel lo passa a getResource).
	 */
	public Object initanno(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Integer anno = par(p, 5) == null ? null : Integer.valueOf(par(p, 5).toString());
		Vector v = new Vector();
		if (anno == null)
		{
			v.add(esito(0, "INIZIALIZZAZIONE_ANNO_FALLITA", null));
			return v;
		}
		final Integer nuovo = anno;
		try
		{
			ctx.transazione(c -> {
				if (annoValido(c, nuovo))
					return null;
				Object ultimo = primo(c, "SELECT max(rivAnno) FROM tregistriiva");
				Set<String> cols = ctx.dati().colonne(c, "tregistriiva");
				List<String> copia = new ArrayList<String>();
				List<String> valori = new ArrayList<String>();
				for (String col : cols)
				{
					if (col.equals("rivid") || col.equals("rivversione"))
						continue;
					copia.add(col);
					if (col.equals("rivanno"))
						valori.add("?");
					else if (col.startsWith("rivultimo") || col.startsWith("rivdata"))
						valori.add("NULL");
					else
						valori.add(col);
				}
				try (PreparedStatement ps = c.prepareStatement("INSERT INTO tregistriiva (" + String.join(", ", copia) + ") SELECT " + String.join(", ", valori) + " FROM tregistriiva WHERE rivAnno = ?"))
				{
					ps.setObject(1, nuovo);
					ps.setObject(2, ultimo);
					ps.executeUpdate();
				}
				copiaAutomatismi(ctx, c, "tautomatismicausali", "aca", ultimo, nuovo);
				copiaAutomatismi(ctx, c, "tautomatismiconti", "aco", ultimo, nuovo);
				copiaAutomatismi(ctx, c, "tautomatismiiva", "aiv", ultimo, nuovo);
				return null;
			});
		}
		catch (SQLException e)
		{
			Log.scrivi("initanno: " + e.getMessage());
			v.add(esito(0, "INIZIALIZZAZIONE_ANNO_FALLITA", null));
			return v;
		}
		v.add(esito(1, "ANNO_INIZIALIZZATO", null));
		return v;
	}

	/** copia sull'anno nuovo le righe degli automatismi (prefisso della chiave e della versione) dell'anno dato **/
	private static void copiaAutomatismi(Contesto ctx, Connection c, String tab, String pre, Object da, Object a) throws SQLException
	{
		List<String> copia = new ArrayList<String>();
		List<String> valori = new ArrayList<String>();
		for (String col : ctx.dati().colonne(c, tab))
		{
			if (col.equals(pre + "id") || col.equals(pre + "versione"))
				continue;
			copia.add(col);
			valori.add(col.equals("anno") ? "?" : col);
		}
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + tab + " (" + String.join(", ", copia) + ") SELECT " + String.join(", ", valori) + " FROM " + tab + " WHERE anno = ?"))
		{
			ps.setObject(1, a);
			ps.setObject(2, da);
			ps.executeUpdate();
		}
	}

	/** prima del login (solo in debug): Vector[sessione, aziende (record 218)] **/
	public Object preparelogin(Contesto ctx, Object param) throws Exception
	{
		Vector v = new Vector();
		v.add(ctx.server.getSessioni().nuova().id);
		RecordDescriptorImpl rd = ctx.descrittori().get(REC_AZIENDE);
		v.add(rd == null ? new Vector() : ctx.dati().elenco(ctx.connessione(), rd, null, null, 0, -1));
		return v;
	}

	/** la SQL inviata dal client, eseguita cosi' com'e' **/
	public Object recordset(Contesto ctx, Object param) throws Exception
	{
		try
		{
			return Dati.recordset(ctx.connessione(), (String)param);
		}
		catch (SQLException e)
		{
			Log.scrivi("recordset: " + e.getMessage() + "\n    " + param);
			return null;
		}
	}

	/** Object[]{classe bo, where}: i bean della classe che soddisfano il filtro **/
	public Object entity(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		return Entita.elenco(ctx, (Class<?>)p[0], (String)par(p, 1));
	}

	/** vero se la query con i valori dati ha almeno una riga **/
	private static boolean esiste(Connection c, String sql, Object... valori) throws SQLException
	{
		return primo(c, sql, valori) != null;
	}

	/**
	 * Object[]{serID, forID}: lo stato del servizio (boTemplate): [0] fatturato al cliente (flag o
	 * righe di fattura del servizio), [1] esportato in contabilita', [2] stornato, [3] void,
	 * [4] pagato al fornitore indicato (o a qualunque fornitore se forID e' nullo), [5] con
	 * movimenti contabili
	 */
	public Object statoservizio(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Object serID = par(p, 0);
		Object forID = par(p, 1);
		Connection c = ctx.connessione();
		Boolean[] stato = new Boolean[6];
		stato[0] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tservizi WHERE serID = ? AND fatturato = 1", serID)
			|| esiste(c, "SELECT 1 FROM tfatturecorpo WHERE serID = ?", serID));
		stato[1] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tservizi WHERE serID = ? AND esportatoincoge = 1", serID));
		stato[2] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tservizi WHERE serID = ? AND serStornato = 1", serID));
		stato[3] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tservizi WHERE serID = ? AND (taeVoid = 1 OR tfeVoid = 1 OR tmaVoid = 1)", serID));
		stato[4] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tpagamentifornitori WHERE serID = ? AND (? IS NULL OR forID = ?)", serID, forID, forID));
		stato[5] = Boolean.valueOf(esiste(c, "SELECT 1 FROM tmovimenti WHERE serId = ?", serID));
		return stato;
	}

	/**
	 * Object[]{praID, Boolean issing}: la pratica ha (o non ha piu') servizi da fatturare come
	 * servizio singolo (SSING); la risposta va in praSsing e nel serFattura del servizio della
	 * pratica salvato per ultimo (quello della domanda), che Utility/dafatturaressing e il client leggono
	 */
	public Object impostapraticassing(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		try (PreparedStatement ps = ctx.connessione().prepareStatement("UPDATE tpratiche SET praSsing = ? WHERE praID = ?"))
		{
			ps.setBoolean(1, Boolean.TRUE.equals(par(p, 1)));
			ps.setObject(2, par(p, 0));
			ps.executeUpdate();
		}
		Fatture.esegui(ctx.connessione(), "UPDATE tservizi SET serFattura = ? WHERE praID = ? ORDER BY serModifica DESC LIMIT 1",
			Boolean.valueOf(Boolean.TRUE.equals(par(p, 1))), par(p, 0));
		return null;
	}

	/**
	 * String[]{parID, cliID, passeggero}: il partecipante diventa un passeggero del cliente
	 * (tpasseggericliente, con telefono, data di nascita, sesso, passaporto ed eta' A/C/I dal tipo
	 * 0/1/2); se il cliente ha gia' un passeggero con quel nome non ne aggiunge un altro. Un
	 * esito che inizia per "ERRORE" e' un fallimento per il client.
	 */
	public Object associaPartecipante(Contesto ctx, Object param) throws Exception
	{
		String[] p = (String[])param;
		Connection c = ctx.connessione();
		Object cliID = Integer.valueOf(p[1]);
		if (esiste(c, "SELECT 1 FROM tpasseggericliente WHERE cliID = ? AND pclCognomeNome = ?", cliID, p[2]))
			return "OK: " + p[2] + " gia' associato al cliente";
		int n;
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tpasseggericliente (cliID, pclCognomeNome, pclTelefonoAbitazione, pclDataNascita, pclSesso, pclPassaporto, pclDataScadenzaDoc, pclEta) "
			+ "SELECT ?, parCognomeNome, parTelefono, parDataNascita, parSesso, parPassaporto, pclDataScadenzaDoc, CASE parTipo WHEN 1 THEN 'C' WHEN 2 THEN 'I' ELSE 'A' END FROM tpartecipanti WHERE parID = ?"))
		{
			ps.setObject(1, cliID);
			ps.setObject(2, Integer.valueOf(p[0]));
			n = ps.executeUpdate();
		}
		return n == 1 ? "OK: " + p[2] + " associato al cliente" : "ERRORE: partecipante " + p[0] + " non trovato";
	}

	/**
	 * String[]{cpsID, parID, camera, posto}: il partecipante va nella camera indicata della
	 * sistemazione (cpsID, tsistemazionisupratica della pratica di gruppo): parNumeroStanza e' il
	 * numero della camera, tcaID il tipo della sistemazione. Restituisce i partecipanti aggiornati.
	 */
	public Object updatestanze(Contesto ctx, Object param) throws Exception
	{
		String[] p = (String[])param;
		try (PreparedStatement ps = ctx.connessione().prepareStatement("UPDATE tpartecipanti SET cpsID = ?, parNumeroStanza = ?, "
			+ "tcaID = (SELECT s.tcaId FROM tsistemazionisupratica s WHERE s.cpsID = ?) WHERE parID = ?"))
		{
			ps.setInt(1, Integer.parseInt(p[0]));
			ps.setString(2, p[2]);
			ps.setInt(3, Integer.parseInt(p[0]));
			ps.setInt(4, Integer.parseInt(p[1]));
			return Integer.valueOf(ps.executeUpdate());
		}
	}

	/** String[]{cpsID, camera}: la camera della sistemazione e' chiusa, nessun altro vi e' assegnato **/
	public Object chiudistanza(Contesto ctx, Object param) throws Exception
	{
		String[] p = (String[])param;
		try (PreparedStatement ps = ctx.connessione().prepareStatement("INSERT IGNORE INTO tstanzechiuse (cpsID, stanza) VALUES (?, ?)"))
		{
			ps.setInt(1, Integer.parseInt(p[0]));
			ps.setInt(2, Integer.parseInt(p[1]));
			return Integer.valueOf(ps.executeUpdate());
		}
	}

	/**
	 * String[]{cpsID, forCode, praDuplicataDa}: le camere gia' usate della sistemazione, in tutte
	 * le pratiche del gruppo: RecordSet (stanza, posto) col numero di posti occupati; una camera
	 * chiusa conta tutti i posti del suo tipo
	 */
	public Object loadsistemazioni(Contesto ctx, Object param) throws Exception
	{
		String[] p = (String[])param;
		int cpsID = Integer.parseInt(p[0]);
		Vector<String[]> righe = new Vector<String[]>();
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT stanza, MAX(posto) FROM ("
			+ " SELECT CAST(parNumeroStanza AS SIGNED) AS stanza, COUNT(*) AS posto FROM tpartecipanti WHERE cpsID = ? AND parNumeroStanza <> '' GROUP BY CAST(parNumeroStanza AS SIGNED)"
			+ " UNION ALL SELECT c.stanza, IFNULL(t.tcaPostiMassimo, 0) FROM tstanzechiuse c JOIN tsistemazionisupratica s ON s.cpsID = c.cpsID"
			+ " LEFT JOIN ttipicamera t ON t.tcaID = s.tcaId WHERE c.cpsID = ?) x GROUP BY stanza ORDER BY stanza"))
		{
			ps.setInt(1, cpsID);
			ps.setInt(2, cpsID);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
					righe.add(new String[] { rs.getString(1), rs.getString(2) });
			}
		}
		RecordSet r = new RecordSet();
		r.Open(new String[] { "stanza", "posto" }, righe);
		return r;
	}

	/** parametri di una stampa preparata, ritrovati poi dal codice restituito **/
	public Object storeprintparams(Contesto ctx, Object param) throws Exception
	{
		String codice = UUID.randomUUID().toString().replace("-", "");
		if (param != null)
			ctx.server.getParametriStampa().put(codice, param);
		return codice;
	}

	/**
	 * Object[]{codice, tipo "clienti"|"fornitori", chiave del record in modifica}: null se il codice
	 * e' libero, altrimenti il codice e la ragione sociale di chi lo usa; con codice vuoto l'ultimo
	 * codice usato (boTemplate.getLastCodice, anche per il tipo "numerocomunicazione")
	 */
	public Object controllounivocitacodice(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String codice = (String)par(p, 0);
		String tipo = String.valueOf(par(p, 1));
		String tab, pre;
		if (tipo.equals("clienti"))
		{
			tab = "tclienti";
			pre = "cli";
		}
		else if (tipo.equals("fornitori"))
		{
			tab = "tfornitori";
			pre = "for";
		}
		else if (tipo.equals("numerocomunicazione"))
		{
			// l'ultimo numero delle comunicazioni IVA (tabella del sostituto, XmlReport)
			Object ultimo = primo(ctx.connessione(), "SELECT max(numerocomunicazione) FROM tcomunicazioniiva");
			return ultimo == null ? null : ultimo.toString();
		}
		else
		{
			Log.scrivi("controllounivocitacodice: tipo " + tipo + " non gestito");
			return null;
		}
		Connection c = ctx.connessione();
		if (codice == null || codice.length() == 0)
		{
			Object ultimo = primo(c, "SELECT max(" + pre + "Codice) FROM " + tab);
			return ultimo == null ? null : ultimo.toString();
		}
		Object chiave = par(p, 2);
		try (PreparedStatement ps = c.prepareStatement("SELECT " + pre + "Codice, " + pre + "RagioneSociale FROM " + tab
			+ " WHERE " + pre + "Codice = ? AND " + pre + "ID <> ?"))
		{
			ps.setString(1, codice);
			ps.setObject(2, chiave == null ? Integer.valueOf(0) : chiave);
			try (ResultSet r = ps.executeQuery())
			{
				if (r.next())
					return r.getString(1) + " (" + (r.getString(2) == null ? "" : r.getString(2)) + ")";
			}
		}
		return null;
	}

	/** Object[]{idmessaggio, codiceAzienda, username, "readed"} **/
	public Object readednotifica(Contesto ctx, Object param) throws Exception
	{
		Notifiche.letta(ctx, ((Object[])param)[0]);
		return "OK";
	}

	/** Object[]{classe, bean}: salva il bean e restituisce l'elenco della classe **/
	public Object testUpdate(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Class<?> classe = (Class<?>)p[0];
		Entita.salva(ctx, classe, null, p[1]);
		return Entita.elenco(ctx, classe, null);
	}

	//***** fatturazione (numerazione, controlli e nota di credito: sostituti semplici, vedi stubs.Fatture)

	/** Object[]{fatTipo, ccnID, filID, anno, isPA}: prossimo numero di fattura **/
	public Object counterfatture(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Integer anno = par(p, 3) == null ? null : Integer.valueOf(par(p, 3).toString());
		return Integer.valueOf(Fatture.prossimoNumero(ctx.connessione(), (String)par(p, 0), (Integer)par(p, 1), (Integer)par(p, 2), anno));
	}

	/** Object[]{fatTipo, ccnCodice}: la causale contabile col codice dato ("FFT", "FNC"), 0 se manca **/
	public Object ccnidfatturegeneriche(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Object id = primo(ctx.connessione(), "SELECT MIN(ccnID) FROM tcausalicontabili WHERE ccnCodice = ?", par(p, 1));
		return Integer.valueOf(id == null ? 0 : ((Number)id).intValue());
	}

	/** Object[]{forID, numero documento, anno}: "OK" se il fornitore non ha gia' una fattura con quel numero nell'anno **/
	public Object controllounivocitafatcode(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Object n = primo(ctx.connessione(), "SELECT COUNT(*) FROM tfatture WHERE forID = ? AND fatNumeroDocumento = ?"
			+ " AND YEAR(IFNULL(fatDataRegistrazione, fatDataDocumento)) = ?", par(p, 0), par(p, 1), par(p, 2));
		return ((Number)n).intValue() == 0 ? "OK" : "ESISTE";
	}

	/** Object[]{filID, anno, praID}: "vero" se una fattura diritti (FI) della pratica e' gia' esportata in contabilita' **/
	public Object diritticontabilizzati(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Object n = primo(ctx.connessione(), "SELECT COUNT(*) FROM tfatture f JOIN tfatturecorpo r ON r.fatID = f.fatID"
			+ " JOIN tservizi s ON s.serID = r.serID WHERE s.praID = ? AND f.fatTipo = 'FI' AND f.esportatoincoge = 1", par(p, 2));
		return ((Number)n).intValue() > 0 ? "vero" : "falso";
	}

	/**
	 * Hashtable{fatID, fatTipo, isPA[, praID, praNumero]}: nota di credito (NC) che annulla la
	 * fattura: stessa intestazione e causale, righe con gli importi di segno opposto (nelle colonne fco*,
	 * che il client legge per una NC, anche per le righe fcl* di una fattura libera), data di oggi,
	 * prossimo numero; la risposta e' "OK <messaggio>" o "ERRORE <messaggio>"
	 */
	public Object generaannullamento(Contesto ctx, Object param) throws Exception
	{
		final Object fatID = ((java.util.Map)param).get("fatID");
		if (fatID == null)
			return "ERRORE Fattura non indicata";
		return ctx.transazione(c -> {
			if (primo(c, "SELECT fatID FROM tfatture WHERE fatID = ?", fatID) == null)
				return "ERRORE Fattura non trovata";
			if (primo(c, "SELECT fatID FROM tfatture WHERE parent = ? AND fatTipo = 'NC'", fatID) != null)
				return "ERRORE La fattura e' gia' annullata da una nota di credito";
			Integer ccnID = (Integer)Fatture.intero(primo(c, "SELECT ccnID FROM tfatture WHERE fatID = ?", fatID));
			Integer filID = (Integer)Fatture.intero(primo(c, "SELECT filID FROM tfatture WHERE fatID = ?", fatID));
			java.util.Calendar oggi = java.util.Calendar.getInstance();
			int numero = Fatture.prossimoNumero(c, "NC", ccnID, filID, Integer.valueOf(oggi.get(java.util.Calendar.YEAR)));
			java.sql.Timestamp data = new java.sql.Timestamp(System.currentTimeMillis());
			int nc;
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfatture (forID, cliID, filID, ccnID, pcoID, fatNote, fatDescrizione,"
				+ " fatDataRegistrazione, fatDataDocumento, fatNumero, fatTipo, fatTipologia, parent, status, isProforma)"
				+ " SELECT forID, cliID, filID, ccnID, pcoID, fatNote, CONCAT('Nota di credito a storno della fattura ', IFNULL(fatCode, fatNumero)),"
				+ " ?, ?, ?, 'NC', fatTipo, fatID, 0, 0 FROM tfatture WHERE fatID = ?", java.sql.Statement.RETURN_GENERATED_KEYS))
			{
				ps.setTimestamp(1, data);
				ps.setTimestamp(2, data);
				ps.setInt(3, numero);
				ps.setObject(4, fatID);
				ps.executeUpdate();
				try (ResultSet rs = ps.getGeneratedKeys())
				{
					rs.next();
					nc = rs.getInt(1);
				}
			}
			Fatture.esegui(c, "INSERT INTO tfatturecorpo (fatID, serID, pcoID, civID, civCodice, contropartita, filID, fcoDescrizione,"
				+ " fcoPosizione, fcoQuantita, fcoImportoUnitario, fcoImportoTotale, fcoIva, fcoTotale, ritenuta, cassaNazPrev, cassasoggritenuta, isStorno)"
				+ " SELECT ?, serID, pcoID, civID, civCodice, contropartita, filID, IFNULL(fcoDescrizione, fclDescrizione), IFNULL(fcoPosizione, fclPosizione),"
				+ " IFNULL(fcoQuantita, 1), -IFNULL(fcoImportoUnitario, fclImporto), -IFNULL(fcoImportoTotale, fclImporto), -IFNULL(fcoIva, fclIva),"
				+ " -IFNULL(fcoTotale, fclTotale), ritenuta, cassaNazPrev, cassasoggritenuta, 1 FROM tfatturecorpo WHERE fatID = ? ORDER BY fcoID", Integer.valueOf(nc), fatID);
			Fatture.completa(c, Integer.valueOf(nc));
			// con la nota la fattura non conta piu' (vfatturevalide): i suoi servizi tornano non fatturati
			Fatture.esegui(c, "UPDATE tservizi s SET s.fatturato = EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID"
				+ " WHERE x.serID = s.serID AND y.fatTipo IN (" + Fatture.TIPI_VENDITA + ")) WHERE s.serID IN (SELECT serID FROM tfatturecorpo WHERE fatID = ?)", fatID);
			return "OK Generata la nota di credito n. " + numero + " del " + new java.text.SimpleDateFormat("dd/MM/yyyy").format(data);
		});
	}

	/** Integer ccnID: lo schema della causale, {"D"|"A", tipo riga} per ogni riga con un tipo e un conto **/
	public Object templateMco(Contesto ctx, Object param) throws Exception
	{
		Vector<String[]> v = new Vector<String[]>();
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT * FROM tcausalicontabili WHERE ccnID = ?"))
		{
			ps.setObject(1, param);
			try (ResultSet r = ps.executeQuery())
			{
				if (r.next())
				{
					for (int i = 1; i <= 10; i++)
					{
						String tipo = r.getString("ccnTipoRigo" + i);
						if (tipo == null || tipo.length() == 0)
							continue;
						if (r.getObject("pcoIDSPD" + i) != null)
							v.add(new String[] { "D", tipo });
						else if (r.getObject("pcoIDSPA" + i) != null)
							v.add(new String[] { "A", tipo });
					}
				}
			}
		}
		return v;
	}

	//***** pratiche (stubs.Pratiche)

	/** Integer praID: "vero" se ha servizi a fatturazione singola da fatturare **/
	public Object dafatturaressing(Contesto ctx, Object param) throws Exception
	{
		return Pratiche.daFatturareSsing(ctx.connessione(), param);
	}

	/** Integer praID: "vero" se ha servizi esportati in contabilita' **/
	public Object esportatoincoge(Contesto ctx, Object param) throws Exception
	{
		return Pratiche.esportatoInCoge(ctx.connessione(), param);
	}

	/** Object[]{praID, praDirFatt} **/
	public Object registradirittisenzafattura(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Pratiche.registraDirittiSenzaFattura(ctx.connessione(), p[0], p[1]);
		return null;
	}

	/** Integer[]{praID, 0}: elenco; Hashtable{praID, action, dirittiincoge}: elimina o scollega **/
	public Object dirittisenzafattura(Contesto ctx, Object param) throws Exception
	{
		return Pratiche.dirittiSenzaFattura(ctx.connessione(), param);
	}

	/** Object[]{praID, cliID, data di vendita}: chiave della copia **/
	public Object duplicapratica(Contesto ctx, Object param) throws Exception
	{
		return Pratiche.duplica(ctx, (Object[])param);
	}

	/**
	 * Sostituto semplice della creazione di una filiale (boFiliali, NUOVA_FILIALE): una filiale non
	 * master dell'azienda della sessione con il codice successivo, e le sue righe degli automatismi
	 * delle causali e dei conti per l'anno della sessione (le schermate le modificano, non le
	 * inseriscono). Restituisce l'id della filiale, 0 se non riesce.
	 */
	public Object nuovafiliale(Contesto ctx, Object param) throws Exception
	{
		final Integer aziID = ctx.sessione == null ? null : ctx.sessione.aziID;
		final Integer anno = ctx.sessione == null ? null : ctx.sessione.anno;
		try
		{
			return ctx.transazione(c -> {
				Object ultimo = primo(c, "SELECT MAX(CAST(filCodice AS UNSIGNED)) FROM tfiliali");
				String codice = String.format("%02d", (ultimo == null ? 0 : ((Number)ultimo).intValue()) + 1);
				Integer filID;
				try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfiliali (aziID, filMaster, filCodice, filRagioneSociale) VALUES (?, 0, ?, ?)",
					java.sql.Statement.RETURN_GENERATED_KEYS))
				{
					ps.setObject(1, aziID);
					ps.setString(2, codice);
					ps.setString(3, "Filiale " + codice);
					ps.executeUpdate();
					try (ResultSet r = ps.getGeneratedKeys())
					{
						r.next();
						filID = Integer.valueOf(r.getInt(1));
					}
				}
				for (String tab : new String[] { "tautomatismicausali", "tautomatismiconti" })
				{
					try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + tab + " (filId, anno) VALUES (?, ?)"))
					{
						ps.setObject(1, filID);
						ps.setObject(2, anno);
						ps.executeUpdate();
					}
				}
				return filID;
			});
		}
		catch (SQLException e)
		{
			Log.scrivi("nuovafiliale: " + e.getMessage());
			return Integer.valueOf(0);
		}
	}

	/**
	 * Sostituto semplice del ricalcolo delle pratiche (boRicalcoloPratiche, boHdUtility):
	 * Object[]{anno[, cliID]}. Il ricalcolo dei totali delle pratiche e' del server del produttore e
	 * qui non si fa: la risposta e' null (riuscito), o il messaggio d'errore se manca l'anno.
	 */
	public Object ricalcolapratiche(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		if (par(p, 0) == null)
			return "Anno da ricalcolare non indicato.";
		Log.richiesta("ricalcolapratiche: anno " + par(p, 0) + ", cliente " + par(p, 1) + " (non ricalcolate)");
		return null;
	}

	/**
	 * Object[]{ragione sociale, codice fiscale, partita IVA} di un cliente (o fornitore) nuovo: i
	 * valori gia' usati da un altro, nella forma che boClienti/boFornitori confrontano
	 * ("ragionesociale ", "codicefiscale ", "partitaIva" di seguito); "" se nessuno
	 */
	public Object controllicliente(Contesto ctx, Object param) throws Exception
	{
		return doppioni(ctx.connessione(), "tclienti", "cli", (Object[])param);
	}

	public Object controllifornitore(Contesto ctx, Object param) throws Exception
	{
		return doppioni(ctx.connessione(), "tfornitori", "for", (Object[])param);
	}

	private static String doppioni(Connection c, String tab, String pre, Object[] p) throws SQLException
	{
		String[] colonne = { pre + "RagioneSociale", pre + "CodiceFiscale", pre + "PartitaIVA" };
		String[] risposte = { "ragionesociale ", "codicefiscale ", "partitaIva" };
		String r = "";
		for (int i = 0; i < 3; i++)
		{
			String v = par(p, i) == null ? "" : par(p, i).toString().trim();
			if (v.length() > 0 && primo(c, "SELECT 1 FROM " + tab + " WHERE " + colonne[i] + " = ?", v) != null)
				r += risposte[i];
		}
		return r;
	}

	/**
	 * Object[]{tipo del mastro/conto (CL, CA, FO, FA), chiave del cliente o fornitore, mastro/conto}:
	 * il sottoconto del cliente o fornitore (boFornitori.riparaPianoConto); se non ne ha uno, o
	 * quello che ha non c'e' piu', lo apre sotto il mastro/conto e lo registra sull'anagrafica
	 */
	public Object matchPianoConto(Contesto ctx, Object param) throws Exception
	{
		final Object[] p = (Object[])param;
		final boolean cliente = String.valueOf(par(p, 0)).startsWith("C");
		final String tab = cliente ? "tclienti" : "tfornitori";
		final String chiave = cliente ? "cliID" : "forID";
		final String conto = cliente ? "pcoIDCliente" : "pcoID";
		final String nome = cliente ? "cliRagioneSociale" : "forRagioneSociale";
		return ctx.transazione(c -> {
			Object pcoID = primo(c, "SELECT p.pcoID FROM " + tab + " a JOIN tpianoconti p ON p.pcoID = a." + conto + " WHERE a." + chiave + " = ?", par(p, 1));
			if (pcoID != null)
				return Integer.valueOf(((Number)pcoID).intValue());
			Object descrizione = primo(c, "SELECT " + nome + " FROM " + tab + " WHERE " + chiave + " = ?", par(p, 1));
			if (descrizione == null || par(p, 2) == null)
				return null;
			Integer nuovo = stubs.PianoConti.nuovoSottoconto(c, par(p, 2), descrizione.toString());
			if (nuovo != null)
			{
				try (PreparedStatement ps = c.prepareStatement("UPDATE " + tab + " SET " + conto + " = ? WHERE " + chiave + " = ?"))
				{
					ps.setInt(1, nuovo.intValue());
					ps.setObject(2, par(p, 1));
					ps.executeUpdate();
				}
				stubs.Aggiornamenti.segnala(c, tab);
			}
			return nuovo;
		});
	}
}
