/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * La pratica (tabella tpratiche) come il client la legge: con i campi del record il server manda i
 * suoi servizi e i suoi incassi (per chiave), il suo stato e le pratiche precedente e successiva
 * (campi servizi, incassi, stato, praticaPrecedente, praticaSuccessiva del record 20) e lo stato dei
 * suoi diritti (praDirFatt) secondo i diritti dei servizi fatturati o no. Alla prima
 * registrazione da' il numero della pratica (il successivo della filiale nell'anno).
 * Sostituti semplici dei processi del server sulle pratiche (azioni di Utility): stato dei diritti
 * (registrati senza fattura, eliminati o scollegati), servizi da rifatturare, esportazione in
 * contabilita', duplicazione della pratica con i suoi servizi.
 */
package stubs;

import com.gps.utility.PraticaStato;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Pratiche
{
	/** classe del servizio per tipo di servizio (tseID, vedi ttipiservizio in data.sql) **/
	private static final String[] CLASSI_SERVIZI = { "bo.tServiziBO", "bo.tTktAereiBO", "bo.tTktFerroviariBO", "bo.tTktMarittimiBO",
		"bo.tNoleggiBO", "bo.tHotelBO", "bo.tViaggiBO", "bo.tViaggiBO", "bo.tServiziBO" };

	public static boolean isPratica(RecordDescriptorImpl rd)
	{
		return "tpratiche".equalsIgnoreCase(Descrittori.tabella(rd));
	}

	private static List<Object[]> righe(Connection c, String sql, Object... valori) throws SQLException
	{
		List<Object[]> l = new ArrayList<Object[]>();
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			try (ResultSet rs = ps.executeQuery())
			{
				int n = rs.getMetaData().getColumnCount();
				while (rs.next())
				{
					Object[] r = new Object[n];
					for (int i = 0; i < n; i++)
						r[i] = rs.getObject(i + 1);
					l.add(r);
				}
			}
		}
		return l;
	}

	private static Object campo(RecordValue rv, RecordDescriptorImpl rd, String nome)
	{
		Integer id = rd.getFieldID(nome);
		return id == null ? null : Dati.valoreCampo(rv, id);
	}

	/**
	 * una pratica nuova senza numero prende il successivo della sua filiale nell'anno; senza stato
	 * dei diritti (il preventivo non lo manda) ha 0, diritti non ancora trattati
	 */
	public static void numera(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException
	{
		Integer idDirFatt = rd.getFieldID("praDirFatt");
		if (idDirFatt != null && Dati.valoreCampo(rv, idDirFatt) == null)
			rv.addField(new FieldValue(Integer.valueOf(0), idDirFatt.intValue()));
		Integer idNumero = rd.getFieldID("praNumero");
		Object numero = campo(rv, rd, "praNumero");
		if (idNumero == null || (numero != null && numero.toString().trim().length() > 0))
			return;
		Object ultimo = righe(c, "SELECT MAX(CAST(praNumero AS UNSIGNED)) FROM tpratiche WHERE filID = ? AND praAnno = ?",
			campo(rv, rd, "filID"), campo(rv, rd, "praAnno")).get(0)[0];
		int successivo = ultimo == null ? 1 : ((Number)ultimo).intValue() + 1;
		rv.addField(new FieldValue(String.format("%06d", successivo), idNumero.intValue()));
	}

	/** aggiunge alla pratica letta i servizi, gli incassi, lo stato e le pratiche vicine **/
	public static void completa(Contesto ctx, RecordDescriptorImpl rd, RecordValue rv) throws Exception
	{
		if (rd.getFieldID("servizi") == null || rv == null)
			return;
		Connection c = ctx.connessione();
		Object praID = Dati.valoreCampo(rv, rd.getNFieldIDKey());
		Hashtable<Integer, Object> servizi = new Hashtable<Integer, Object>();
		boolean esportato = false;
		for (Object[] r : righe(c, "SELECT serID, tseID, esportatoincoge FROM tservizi WHERE praID = ?", praID))
		{
			int tipo = r[1] == null ? 0 : ((Number)r[1]).intValue();
			String classe = CLASSI_SERVIZI[tipo >= 0 && tipo < CLASSI_SERVIZI.length ? tipo : 0];
			Object servizio = Entita.carica(ctx, Class.forName(classe), r[0]);
			if (servizio != null)
				servizi.put(Integer.valueOf(((Number)r[0]).intValue()), servizio);
			esportato |= Boolean.TRUE.equals(r[2]) || (r[2] instanceof Number && ((Number)r[2]).intValue() != 0);
		}
		Hashtable<Integer, Object> incassi = new Hashtable<Integer, Object>();
		BigDecimal totaleIncassi = BigDecimal.ZERO;
		for (Object[] r : righe(c, "SELECT incID, incImporto FROM tincassi WHERE praID = ?", praID))
		{
			Object incasso = Entita.carica(ctx, Class.forName("bo.tIncassiBO"), r[0]);
			if (incasso != null)
				incassi.put(Integer.valueOf(((Number)r[0]).intValue()), incasso);
			if (r[1] != null)
				totaleIncassi = totaleIncassi.add((BigDecimal)r[1]);
		}
		PraticaStato stato = new PraticaStato();
		stato.setPraid((Integer)praID);
		stato.setFilid((Integer)campo(rv, rd, "filID"));
		stato.setPraticaGa(Boolean.valueOf("G".equals(campo(rv, rd, "praTipo"))));
		stato.setPratichefiglie(Integer.valueOf(((Number)righe(c, "SELECT COUNT(*) FROM tpratiche WHERE praIDDuplicataDa = ?", praID).get(0)[0]).intValue()));
		stato.setEsportatoInCoge(esportato);
		stato.setIncassi(totaleIncassi);

		// pratiche vicine: per numero, nella stessa filiale e nello stesso anno (i preventivi a parte)
		String vicine = "SELECT praID FROM tpratiche WHERE filID = ? AND praAnno = ? AND (praTipo LIKE 'P%%') = (? LIKE 'P%%')"
			+ " AND CAST(praNumero AS UNSIGNED) %s CAST(? AS UNSIGNED) ORDER BY CAST(praNumero AS UNSIGNED) %s LIMIT 1";
		Object[] valori = { campo(rv, rd, "filID"), campo(rv, rd, "praAnno"), String.valueOf(campo(rv, rd, "praTipo")), campo(rv, rd, "praNumero") };
		List<Object[]> prec = righe(c, String.format(vicine, "<", "DESC"), valori);
		List<Object[]> succ = righe(c, String.format(vicine, ">", "ASC"), valori);

		// stato dei diritti: 1 finche' ci sono diritti non fatturati (se non gia' scelti, 5, o registrati
		// senza fattura, 6), 4 quando sono fatturati, 0 senza diritti
		String inFattura = "EXISTS (SELECT 1 FROM tfatturecorpo r JOIN vfatturevalide f ON f.fatID = r.fatID WHERE r.serID = s.serID AND f.fatTipo = 'FI')";
		Object[] diritti = righe(c, "SELECT SUM(NOT " + inFattura + "), SUM(" + inFattura + ") FROM tservizi s WHERE s.praID = ? AND IFNULL(s.serDiritti, 0) <> 0",
			praID).get(0);
		int dirFatt = intero(campo(rv, rd, "praDirFatt"));
		int nuovo = dirFatt == 6 || (dirFatt == 5 && intero(diritti[0]) > 0) ? dirFatt : intero(diritti[0]) > 0 ? 1 : intero(diritti[1]) > 0 ? 4 : 0;
		if (nuovo != dirFatt)
		{
			esegui(c, "UPDATE tpratiche SET praDirFatt = ? WHERE praID = ?", nuovo, praID);
			rv.addField(new FieldValue(Integer.valueOf(nuovo), rd.getFieldID("praDirFatt").intValue()));
		}

		rv.addField(new FieldValue(servizi, rd.getFieldID("servizi").intValue()));
		rv.addField(new FieldValue(incassi, rd.getFieldID("incassi").intValue()));
		rv.addField(new FieldValue(stato, rd.getFieldID("stato").intValue()));
		rv.addField(new FieldValue(prec.isEmpty() ? null : Integer.valueOf(((Number)prec.get(0)[0]).intValue()), rd.getFieldID("praticaPrecedente").intValue()));
		rv.addField(new FieldValue(succ.isEmpty() ? null : Integer.valueOf(((Number)succ.get(0)[0]).intValue()), rd.getFieldID("praticaSuccessiva").intValue()));
	}

	private static int esegui(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			return ps.executeUpdate();
		}
	}

	private static int intero(Object o)
	{
		return o == null ? 0 : ((Number)o).intValue();
	}

	private static String veroFalso(boolean b)
	{
		return b ? "vero" : "falso";
	}

	/** servizi a fatturazione singola (serFattura, esclusi i viaggi a netto) non ancora fatturati **/
	public static String daFatturareSsing(Connection c, Object praID) throws SQLException
	{
		return veroFalso(intero(righe(c, "SELECT COUNT(*) FROM tservizi WHERE praID = ? AND serFattura = 1 AND IFNULL(tseID, 0) <> 7"
			+ " AND IFNULL(fatturato, 0) = 0", praID).get(0)[0]) > 0);
	}

	/** pratica con servizi gia' esportati in contabilita' **/
	public static String esportatoInCoge(Connection c, Object praID) throws SQLException
	{
		return veroFalso(intero(righe(c, "SELECT COUNT(*) FROM tservizi WHERE praID = ? AND esportatoincoge = 1", praID).get(0)[0]) > 0);
	}

	/** diritti della pratica gia' registrati in contabilita': stato dei diritti 4 (fatturati) o 6 (senza fattura) **/
	public static String dirittiContabilizzati(Connection c, Object praID) throws SQLException
	{
		List<Object[]> r = righe(c, "SELECT praDirFatt FROM tpratiche WHERE praID = ?", praID);
		int stato = r.isEmpty() ? 0 : intero(r.get(0)[0]);
		return veroFalso(stato == 4 || stato == 6);
	}

	/** nuovo stato dei diritti della pratica (6: diritti registrati senza fattura) **/
	public static void registraDirittiSenzaFattura(Connection c, Object praID, Object praDirFatt) throws SQLException
	{
		esegui(c, "UPDATE tpratiche SET praDirFatt = ? WHERE praID = ?", praDirFatt, praID);
	}

	/**
	 * Integer[]{praID, 0}: i diritti registrati senza fattura, righe {serID, descrizione, diritti};
	 * Hashtable{praID, action 0 elimina | 1 scollega, dirittiincoge}: azzera i diritti (0) o li
	 * lascia da fatturare (1), e la pratica torna con i diritti da fatturare
	 */
	public static Object dirittiSenzaFattura(Connection c, Object param) throws SQLException
	{
		if (param instanceof Object[])
		{
			Object praID = ((Object[])param)[0];
			List<String[]> l = new ArrayList<String[]>();
			for (Object[] r : righe(c, "SELECT s.serID, t.tseDescrizione, s.serDiritti FROM tservizi s LEFT JOIN ttipiservizio t ON t.tseID = s.tseID"
				+ " WHERE s.praID = ? AND IFNULL(s.serDiritti, 0) <> 0 AND IFNULL(s.fatturato, 0) = 0", praID))
				l.add(new String[] { String.valueOf(r[0]), String.valueOf(r[1]), String.valueOf(r[2]) });
			return l;
		}
		Hashtable h = (Hashtable)param;
		Object praID = h.get("praID");
		if (intero(h.get("action")) == 0)
			esegui(c, "UPDATE tservizi SET serDiritti = 0 WHERE praID = ? AND IFNULL(fatturato, 0) = 0", praID);
		esegui(c, "UPDATE tpratiche SET praDirFatt = 1 WHERE praID = ?", praID);
		return intero(h.get("action")) == 0 ? "OK Diritti eliminati" : "OK Diritti scollegati";
	}

	/**
	 * Object[]{praID, cliID, data di vendita}: copia la pratica (e i suoi servizi, non fatturati ne'
	 * esportati) per il cliente e la data; la copia ricorda la pratica di origine. Il numero e' il
	 * successivo della filiale nell'anno della data. Restituisce la chiave della copia.
	 */
	public static Object duplica(Contesto ctx, Object[] p) throws Exception
	{
		Object praID = p[0];
		java.util.Date data = (java.util.Date)p[2];
		RecordDescriptorImpl rd = ctx.descrittori().get(20);
		return ctx.transazione(c -> {
			RecordValue rv = ctx.dati().carica(c, rd, praID);
			if (rv == null)
				return "Pratica " + praID + " non trovata";
			int anno = Integer.parseInt(new java.text.SimpleDateFormat("yyyy").format(data));
			rv.hFields.remove(rd.getNFieldIDKey());
			rv.hFields.remove(rd.getNFieldIDVersion());
			rv.addField(new FieldValue(null, rd.getFieldID("praNumero").intValue()));
			rv.addField(new FieldValue(p[1], rd.getFieldID("cliID").intValue()));
			rv.addField(new FieldValue(data, rd.getFieldID("praDataVendita").intValue()));
			rv.addField(new FieldValue(data, rd.getFieldID("praDataEC").intValue()));
			rv.addField(new FieldValue(String.valueOf(anno), rd.getFieldID("praAnno").intValue()));
			rv.addField(new FieldValue(praID, rd.getFieldID("praIDDuplicataDa").intValue()));
			rv.addField(new FieldValue(Integer.valueOf(0), rd.getFieldID("praDirFatt").intValue()));
			rv.sTipoOperazione = "A";
			numera(c, rd, rv);
			RecordValue copia = ctx.dati().inserisci(c, rd, rv);
			Object nuovo = Dati.valoreCampo(copia, rd.getNFieldIDKey());
			// i servizi: tutte le colonne tranne chiave, versione, pratica e quelle calcolate (hotID, nolID, varID)
			List<String> colonne = new ArrayList<String>();
			try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?"
					+ " AND IS_GENERATED = 'NEVER' AND COLUMN_NAME NOT IN ('serID', 'serversione', 'praID')"))
			{
				ps.setString(1, "tservizi");
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
						colonne.add("`" + rs.getString(1) + "`");
				}
			}
			String elenco = String.join(", ", colonne);
			esegui(c, "INSERT INTO tservizi (praID, " + elenco + ") SELECT ?, " + elenco + " FROM tservizi WHERE praID = ? ORDER BY serID", nuovo, praID);
			esegui(c, "UPDATE tservizi SET fatturato = 0, serFattura = 0, esportatoincoge = 0 WHERE praID = ?", nuovo);
			return nuovo;
		});
	}
}
