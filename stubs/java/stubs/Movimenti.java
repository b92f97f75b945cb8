/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Caricamento dei movimenti di prima nota (comandi 16-19 e 21): testata (record 204) seguita dalle
 * righe (205), dalle righe IVA (206) e dalle righe dei centri di costo (221), legate alla testata
 * dalla sua chiave. Il nuovo movimento da causale (21): una testata con i dati della causale (registro
 * IVA, protocollo proposto, movimentazione IVA) e una riga per ogni riga dello schema della causale
 * (conti dare/avere e tipo riga), non salvate.
 */
package stubs;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Movimenti
{
	static final int TESTATA = 204;
	static final int[] RIGHE = { 205, 206, 221 };
	static final int CAUSALE = 61;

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
				return nuovo(ctx, p);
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

	/** un RecordValue del descrittore con tutti i campi, a null **/
	public static RecordValue vuoto(RecordDescriptorImpl rd, String operazione)
	{
		RecordValue rv = new RecordValue(rd.getNRecordID().intValue(), operazione);
		for (Object o : rd.htFieldsID.keySet())
			rv.addField(null, ((Integer)o).intValue());
		return rv;
	}

	static void metti(RecordValue rv, RecordDescriptorImpl rd, String campo, Object valore)
	{
		rv.addField(valore, rd.getFieldID(campo).intValue());
	}

	/** [anno, filID, ccnID]: testata e righe proposte dalla causale **/
	static CommandResult nuovo(Contesto ctx, Vector p) throws Exception
	{
		Integer anno = (Integer)(p.size() > 0 ? p.get(0) : null);
		Integer filID = (Integer)(p.size() > 1 ? p.get(1) : null);
		Object ccnID = p.size() > 2 ? p.get(2) : null;
		Connection c = ctx.connessione();
		RecordValue causale = ctx.dati().carica(c, ctx.descrittori().get(CAUSALE), ccnID);
		if (causale == null)
			return Server.errore(ComandiVecchi.LOAD_NEW_MOVIMENTO, "Causale contabile inesistente.", null);
		RecordDescriptorImpl rdc = ctx.descrittori().get(CAUSALE);
		RecordDescriptorImpl rd = ctx.descrittori().get(TESTATA);
		RecordValue t = vuoto(rd, "A");
		Integer rivID = (Integer)Dati.valoreCampo(causale, rdc.getFieldID("rivID"));
		String tipoRegistro = (String)Dati.valoreCampo(causale, rdc.getFieldID("ccnTipoRegistro"));
		boolean iva = rivID != null && rivID.intValue() > 0 && tipoRegistro != null && !tipoRegistro.equals("N");
		metti(t, rd, "ccnID", Dati.perTipo(ccnID, "java.lang.Integer"));
		metti(t, rd, "filID", filID);
		metti(t, rd, "movAnno", anno);
		metti(t, rd, "movDescrizioneCausale", Dati.valoreCampo(causale, rdc.getFieldID("ccnDescrizione")));
		metti(t, rd, "movSoloIva", Dati.valoreCampo(causale, rdc.getFieldID("ccnSoloIva")));
		metti(t, rd, "movimentazioneIva", Boolean.valueOf(iva));
		metti(t, rd, "docInValuta", Boolean.FALSE);
		metti(t, rd, "movStampaGiornale", Boolean.FALSE);
		metti(t, rd, "movStampaRegistroIva", Boolean.FALSE);
		metti(t, rd, "movStampaMastrini", Boolean.FALSE);
		metti(t, rd, "gestioneCentriDiCosto", Boolean.valueOf(Boolean.TRUE.equals(Dati.perTipo(primo(c,
			"SELECT aziMovimentaCentriCosto FROM taziende WHERE aziID = ?", ctx.sessione == null ? null : ctx.sessione.aziID), "java.lang.Boolean"))));
		if (iva)
		{
			metti(t, rd, "rivID", rivID);
			metti(t, rd, "movTipoRegistro", tipoRegistro);
			Object numero = primo(c, "SELECT rivNumero FROM tregistriiva WHERE rivID = ?", rivID);
			metti(t, rd, "movRegistroIva", numero == null ? null : numero.toString());
			metti(t, rd, "movProtocolloIva", prossimoProtocollo(c, rivID, anno));
		}
		else
			// senza registro IVA la testata non ha il campo rivID: il client vi legge che la sezione IVA e' nascosta
			t.hFields.remove(rd.getFieldID("rivID"));
		Vector data = new Vector();
		data.add(t);
		RecordDescriptorImpl rdr = ctx.descrittori().get(RIGHE[0]);
		int numero = 0;
		for (int i = 1; i <= 10; i++)
		{
			Integer dare = (Integer)Dati.valoreCampo(causale, rdc.getFieldID("pcoIDSPD" + i));
			Integer avere = (Integer)Dati.valoreCampo(causale, rdc.getFieldID("pcoIDSPA" + i));
			String tipo = (String)Dati.valoreCampo(causale, rdc.getFieldID("ccnTipoRigo" + i));
			if (dare == null && avere == null && (tipo == null || tipo.length() == 0))
				continue;
			RecordValue r = vuoto(rdr, "A");
			metti(r, rdr, "mcoNumero", Integer.valueOf(++numero));
			metti(r, rdr, "pcoIDDare", dare);
			metti(r, rdr, "pcoIDAvere", avere);
			metti(r, rdr, "mcoTipoRigo", tipo == null || tipo.length() == 0 ? null : tipo);
			metti(r, rdr, "mcoImportoDare", java.math.BigDecimal.ZERO);
			metti(r, rdr, "mcoImportoAvere", java.math.BigDecimal.ZERO);
			data.add(r);
		}
		return new CommandResult(1, "", data);
	}

	/** il protocollo IVA che segue l'ultimo del registro nell'anno **/
	public static Integer prossimoProtocollo(Connection c, Integer rivID, Integer anno) throws SQLException
	{
		Object ultimo = primo(c, "SELECT GREATEST(IFNULL((SELECT rivUltimoProtocollo FROM tregistriiva WHERE rivID = ?), 0),"
			+ " IFNULL((SELECT MAX(movProtocolloIva) FROM tmovimenti WHERE rivID = ? AND movAnno = ?), 0))", rivID, rivID, anno);
		return Integer.valueOf(((Number)ultimo).intValue() + 1);
	}

	public static Object primo(Connection c, String sql, Object... valori) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				Dati.imposta(ps, i + 1, valori[i]);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getObject(1) : null;
			}
		}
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
