/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Sostituto semplice dell'emissione e della registrazione delle fatture, processo del server del
 * produttore: la testata (tfatture) e le righe (tfatturecorpo) sono salvate come il client le
 * manda; qui si aggiungono solo il prossimo numero per causale, filiale e anno, il codice fattura,
 * l'anno, lo stato iniziale e i totali calcolati dalle righe, e si segnano fatturati i servizi
 * venduti. Nessuna scrittura contabile.
 */
package stubs;

import bo.tFattureBO;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Fatture
{
	/** record della testata delle fatture e delle righe **/
	public static final int REC_FATTURA = 64;
	public static final int REC_CORPO = 197;

	/** tipi delle fatture di vendita: i loro servizi risultano fatturati **/
	public static final String TIPI_VENDITA = "'FS', 'F7', 'FV', 'FI', 'SM', 'FD'";

	public static Object primo(Connection c, String sql, Object... valori) throws SQLException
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

	public static int esegui(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			return ps.executeUpdate();
		}
	}

	public static Integer intero(Object o)
	{
		if (o instanceof Number)
			return Integer.valueOf(((Number)o).intValue());
		if (o != null && o.toString().trim().length() > 0)
			return Integer.valueOf(o.toString().trim());
		return null;
	}

	/**
	 * prossimo numero di fattura: uno piu' l'ultimo dell'anno per la causale contabile e la
	 * filiale (senza causale: per il tipo fattura)
	 */
	public static int prossimoNumero(Connection c, String fatTipo, Integer ccnID, Integer filID, Integer anno) throws SQLException
	{
		Object n;
		if (ccnID != null && ccnID.intValue() > 0)
			n = primo(c, "SELECT MAX(fatNumero) FROM tfatture WHERE ccnID = ? AND IFNULL(filID, 0) = IFNULL(?, 0)"
				+ " AND YEAR(IFNULL(fatDataRegistrazione, fatDataDocumento)) = ?", ccnID, filID, anno);
		else
			n = primo(c, "SELECT MAX(fatNumero) FROM tfatture WHERE fatTipo = ? AND IFNULL(filID, 0) = IFNULL(?, 0)"
				+ " AND YEAR(IFNULL(fatDataRegistrazione, fatDataDocumento)) = ?", fatTipo, filID, anno);
		return n == null ? 1 : ((Number)n).intValue() + 1;
	}

	/**
	 * completa la fattura salvata: anno, date senza l'ora, stato, codice, importi delle righe libere,
	 * totali della testata (le righe con codice IVA di ritenuta si sottraggono) e servizi venduti fatturati
	 */
	public static void completa(Connection c, Object fatID) throws SQLException
	{
		esegui(c, "UPDATE tfatture SET fatAnno = IFNULL(fatAnno, YEAR(IFNULL(fatDataRegistrazione, fatDataDocumento))),"
			+ " fatDataRegistrazione = DATE(IFNULL(fatDataRegistrazione, fatDataDocumento)), fatDataDocumento = DATE(fatDataDocumento), status = IFNULL(status, 0),"
			+ " fatTipologia = IFNULL(fatTipologia, fatTipo) WHERE fatID = ?", fatID);
		esegui(c, "UPDATE tfatture SET fatCode = CONCAT(fatNumero, '/', fatTipo, '/', fatAnno)"
			+ " WHERE fatID = ? AND fatCode IS NULL AND fatNumero IS NOT NULL", fatID);
		esegui(c, "UPDATE tfatturecorpo r LEFT JOIN tcodiciiva i ON i.civID = r.civID"
			+ " SET r.fclIva = IF(IFNULL(i.ritenuta, 0) = 1, 0, ROUND(r.fclImporto * IFNULL(i.civAliquota, 0) / 100, 2)),"
			+ " r.civCodice = IFNULL(r.civCodice, i.civCodice)"
			+ " WHERE r.fatID = ? AND r.fclImporto IS NOT NULL", fatID);
		esegui(c, "UPDATE tfatturecorpo SET fclTotale = fclImporto + IFNULL(fclIva, 0) WHERE fatID = ? AND fclImporto IS NOT NULL", fatID);
		esegui(c, "UPDATE tfatture f SET"
			+ " f.fatImponibile = (SELECT IFNULL(SUM(IF(IFNULL(i.ritenuta, 0) = 1, 0, IFNULL(r.fcoImportoTotale, 0) + IFNULL(r.fclImporto, 0))), 0)"
			+ "   FROM tfatturecorpo r LEFT JOIN tcodiciiva i ON i.civID = r.civID WHERE r.fatID = f.fatID),"
			+ " f.fatImposta = (SELECT IFNULL(SUM(IFNULL(r.fcoIva, 0) + IFNULL(r.fclIva, 0)), 0) FROM tfatturecorpo r WHERE r.fatID = f.fatID)"
			+ " WHERE f.fatID = ?", fatID);
		esegui(c, "UPDATE tfatture f SET f.fatTotale = f.fatImponibile + f.fatImposta"
			+ " - (SELECT IFNULL(SUM(IFNULL(r.fcoImportoTotale, 0) + IFNULL(r.fclImporto, 0)), 0)"
			+ "    FROM tfatturecorpo r JOIN tcodiciiva i ON i.civID = r.civID WHERE r.fatID = f.fatID AND i.ritenuta = 1)"
			+ " WHERE f.fatID = ?", fatID);
		esegui(c, "UPDATE tservizi s JOIN tfatturecorpo r ON r.serID = s.serID JOIN tfatture f ON f.fatID = r.fatID"
			+ " SET s.fatturato = 1 WHERE r.fatID = ? AND f.fatTipo IN (" + TIPI_VENDITA + ")", fatID);
	}

	/** le righe della fattura come record rec (66, 197, 294), nell'ordine delle posizioni **/
	public static Vector<RecordValue> righe(Contesto ctx, Connection c, int rec, Object fatID) throws SQLException
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(rec);
		Vector<RecordValue> v = ctx.dati().figli(c, rd, "fatID", fatID);
		final Integer pos = rd.getFieldID(rec == 66 ? "fclPosizione" : "fcoPosizione");
		if (pos != null)
			v.sort((a, b) -> {
				Object x = Dati.valoreCampo(a, pos), y = Dati.valoreCampo(b, pos);
				return Integer.compare(x == null ? Integer.MAX_VALUE : ((Number)x).intValue(), y == null ? Integer.MAX_VALUE : ((Number)y).intValue());
			});
		return v;
	}

	/** le pratiche indicate dal client: un Integer o un testo "id,id,..." **/
	public static java.util.List<Object> pratiche(Object p)
	{
		java.util.List<Object> l = new java.util.ArrayList<Object>();
		if (p instanceof Number)
			l.add(Integer.valueOf(((Number)p).intValue()));
		else if (p != null)
		{
			for (String x : p.toString().split(","))
				if (x.trim().length() > 0)
					l.add(Integer.valueOf(x.trim()));
		}
		return l;
	}

	/** "?, ?, ..." per n valori (almeno uno, NULL se nessuno) **/
	public static String segnaposti(int n)
	{
		if (n == 0)
			return "NULL";
		StringBuilder sb = new StringBuilder("?");
		for (int i = 1; i < n; i++)
			sb.append(", ?");
		return sb.toString();
	}

	/** record del descrittore rec letti dalla sua tabella o vista con la condizione e i valori dati **/
	public static Vector<RecordValue> elenco(Contesto ctx, Connection c, int rec, String condizione, String ordine, java.util.List<Object> valori) throws SQLException
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(rec);
		Vector<RecordValue> v = new Vector<RecordValue>();
		try (PreparedStatement ps = c.prepareStatement("SELECT * FROM " + Descrittori.tabella(rd) + " WHERE " + condizione
			+ (ordine == null ? "" : " ORDER BY " + ordine)))
		{
			for (int i = 0; i < valori.size(); i++)
				ps.setObject(i + 1, valori.get(i));
			try (ResultSet rs = ps.executeQuery())
			{
				java.util.Map<String, Integer> indici = Dati.indici(rs);
				while (rs.next())
					v.add(ctx.dati().daRiga(rs, rd, indici));
			}
		}
		return v;
	}

	/** la fattura come bean tFattureBO **/
	public static Object bean(Contesto ctx, Object fatID) throws Exception
	{
		return Entita.carica(ctx, tFattureBO.class, fatID);
	}

	/** risposta di multipleCommandManage/Load: data[2] = gli oggetti dati **/
	public static CommandResult risultato(Object... oggetti)
	{
		Vector v = new Vector();
		for (Object o : oggetti)
			v.add(o);
		return Multipli.risultato(v);
	}

	/** imposta il campo per nome, se il record lo descrive **/
	public static void campo(Contesto ctx, RecordValue rv, String nome, Object valore)
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
		Integer id = rd.getFieldID(nome);
		if (id != null)
			rv.addField(new FieldValue(valore, id.intValue()));
	}

	/** il valore del campo per nome (null se manca) **/
	public static Object valore(Contesto ctx, RecordValue rv, String nome)
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
		return Dati.valoreCampo(rv, rd.getFieldID(nome));
	}

	/** inserisce il record (operazione "A") e ne restituisce la chiave **/
	public static Object inserisci(Contesto ctx, Connection c, RecordValue rv) throws Exception
	{
		rv.sTipoOperazione = "A";
		RecordValue s = ctx.dati().salva(c, rv);
		RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
		return Dati.valoreCampo(s, rd.getNFieldIDKey());
	}

	//***** fatture che il server emette da se' (ManageSmart/fatturaDaIncasso)

	public static int anno(Date d)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * scrive la testata della fattura e ne restituisce la chiave; numero null = il prossimo
	 */
	public static int testata(Connection c, String tipo, Object numero, Date data, Object cliID, Object filID, Object ccnID,
		String descrizione, String note, BigDecimal imponibile, BigDecimal imposta) throws SQLException
	{
		int anno = anno(data);
		if (numero == null)
			numero = Integer.valueOf(prossimoNumero(c, tipo, intero(ccnID), intero(filID), Integer.valueOf(anno)));
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfatture (fatTipo, fatNumero, fatAnno, fatDataDocumento, fatDataRegistrazione, cliID, filID, ccnID,"
			+ " fatDescrizione, fatNote, fatImponibile, fatImposta, fatTotale) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS))
		{
			java.sql.Timestamp ts = new java.sql.Timestamp(data.getTime());
			ps.setString(1, tipo);
			ps.setObject(2, numero);
			ps.setInt(3, anno);
			ps.setTimestamp(4, ts);
			ps.setTimestamp(5, ts);
			ps.setObject(6, cliID);
			ps.setObject(7, filID);
			ps.setObject(8, ccnID);
			ps.setString(9, descrizione);
			ps.setString(10, note);
			ps.setBigDecimal(11, imponibile);
			ps.setBigDecimal(12, imposta);
			ps.setBigDecimal(13, imponibile.add(imposta));
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys())
			{
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	public static void riga(Connection c, int fatID, int posizione, String descrizione, BigDecimal importo, Object civID, BigDecimal iva, Object serID) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfatturecorpo (fatID, fcoPosizione, fcoDescrizione, fcoImportoTotale, civID, fcoIva, fcoTotale, serID,"
			+ " fcoQuantita, fcoImportoUnitario, isStorno) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, ?, 0)"))
		{
			ps.setInt(1, fatID);
			ps.setInt(2, posizione);
			ps.setString(3, descrizione);
			ps.setBigDecimal(4, importo);
			ps.setObject(5, civID);
			ps.setBigDecimal(6, iva);
			ps.setBigDecimal(7, importo.add(iva));
			ps.setObject(8, serID);
			ps.setBigDecimal(9, importo);
			ps.executeUpdate();
		}
	}
}
