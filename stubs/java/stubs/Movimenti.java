/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Caricamento dei movimenti di prima nota (comandi 16-19 e 21): testata (record 204) seguita dalle
 * righe (205), dalle righe IVA (206) e dalle righe dei centri di costo (221), legate alla testata
 * dalla sua chiave. Il nuovo movimento da causale (21) e' un sostituto semplice: nessun dato
 * (data vuoto = niente da precompilare).
 */
package stubs;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class Movimenti
{
	static final int TESTATA = 204;
	static final int[] RIGHE = { 205, 206, 221 };

	public static CommandResult esegui(Contesto ctx, int codice, Vector p) throws Exception
	{
		Object id = null;
		RecordDescriptorImpl rd = ctx.descrittori().get(TESTATA);
		Connection c = ctx.connessione();
		String tab = Descrittori.tabella(rd);
		String chiave = rd.getPrimarykey();
		switch (codice)
		{
			case ComandiVecchi.LOAD_MOVIMENTO:
				id = p.size() > 0 ? p.get(0) : null;
				break;
			case ComandiVecchi.LOAD_MOVIMENTO_NUM:
				id = cerca(c, "SELECT " + chiave + " FROM " + tab + " WHERE movNumero = ? AND movAnno = ?", p);
				break;
			case ComandiVecchi.LOAD_PREV_MOVIMENTO:
				id = cerca(c, "SELECT " + chiave + " FROM " + tab + " WHERE CAST(movNumero AS SIGNED) < CAST(? AS SIGNED) AND movAnno = ? ORDER BY CAST(movNumero AS SIGNED) DESC LIMIT 1", p);
				break;
			case ComandiVecchi.LOAD_NEXT_MOVIMENTO:
				id = cerca(c, "SELECT " + chiave + " FROM " + tab + " WHERE CAST(movNumero AS SIGNED) > CAST(? AS SIGNED) AND movAnno = ? ORDER BY CAST(movNumero AS SIGNED) LIMIT 1", p);
				break;
			default:
				Log.scrivi("comando " + codice + " (nuovo movimento) sostituto semplice: " + p);
				return new CommandResult(1, "", new Vector());
		}
		Vector data = new Vector();
		if (id == null)
			return new CommandResult(1, "", data);
		RecordValue testata = ctx.dati().carica(c, rd, id);
		if (testata == null)
			return new CommandResult(1, "", data);
		data.add(testata);
		for (int r : RIGHE)
		{
			RecordDescriptorImpl rdr = ctx.descrittori().get(r);
			if (rdr != null && ctx.dati().colonne(c, ctx.dati().tabellaScrittura(rdr)).contains(chiave.toLowerCase()))
				data.addAll(ctx.dati().figli(c, rdr, chiave, id));
		}
		return new CommandResult(1, "", data);
	}

	private static Object cerca(Connection c, String sql, Vector p) throws Exception
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			Dati.imposta(ps, 1, p.size() > 0 ? p.get(0) : null);
			Dati.imposta(ps, 2, p.size() > 1 ? p.get(1) : null);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
