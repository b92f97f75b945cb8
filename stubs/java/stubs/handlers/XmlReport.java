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
 */
package stubs.handlers;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import stubs.Contesto;
import stubs.Fatture;
import stubs.Log;

import utility.FATFILES;
import utility.FEleMittente;
import utility.FEleRiepilogo;
import utility.FatturaElettronica;
import utility.MsgFat;
import utility.NodeFat;
import utility.NodeFatMap;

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
}
