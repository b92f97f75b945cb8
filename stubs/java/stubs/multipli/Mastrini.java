/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Mastrini" (schede contabili), sostituto semplice: i 17 parametri
 * posizionali di boMastriniPratica.setFilter / boRicercaMovimenti; con la pratica (parametro 13)
 * le righe dei movimenti della pratica, altrimenti quelle registrate tra le due date (5 e 6).
 * Righe del record 222 (vista vmastrini) per conto e data, con il saldo progressivo del conto
 * (dare meno avere); il lato dare o avere senza conto vale 0. Risposta: data[2] = righe.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class Mastrini
{
	static final int MASTRINI = 222;

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		Object praID = p.size() > 13 ? p.get(13) : null;
		RecordDescriptorImpl rd = ctx.descrittori().get(MASTRINI);
		Connection c = ctx.connessione();
		String sql = "SELECT * FROM vmastrini WHERE "
			+ (praID != null ? "movId IN (SELECT movID FROM tmovimenti WHERE praId = ?)" : "movDataRegistrazione BETWEEN ? AND ?")
			+ " ORDER BY pcoID, movDataRegistrazione, movId";
		Vector righe = new Vector();
		Map<Object, BigDecimal> saldi = new HashMap<Object, BigDecimal>();
		Integer idSaldo = rd.getFieldID("saldo");
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			if (praID != null)
				ps.setObject(1, praID);
			else
			{
				ps.setObject(1, new java.sql.Timestamp(((java.util.Date)p.get(5)).getTime()));
				ps.setObject(2, new java.sql.Timestamp(((java.util.Date)p.get(6)).getTime()));
			}
			try (ResultSet rs = ps.executeQuery())
			{
				Map<String, Integer> indici = new HashMap<String, Integer>();
				for (int i = rs.getMetaData().getColumnCount(); i >= 1; i--)
					indici.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), Integer.valueOf(i));
				while (rs.next())
				{
					RecordValue rv = ctx.dati().daRiga(rs, rd, indici);
					Object conto = Dati.valoreCampo(rv, rd.getFieldID("pcoID"));
					BigDecimal dare = (BigDecimal)Dati.valoreCampo(rv, rd.getFieldID("movImportoDare"));
					BigDecimal avere = (BigDecimal)Dati.valoreCampo(rv, rd.getFieldID("movImportoAvere"));
					BigDecimal saldo = saldi.containsKey(conto) ? saldi.get(conto) : BigDecimal.ZERO;
					saldo = saldo.add(dare == null ? BigDecimal.ZERO : dare).subtract(avere == null ? BigDecimal.ZERO : avere);
					saldi.put(conto, saldo);
					rv.addField(new FieldValue(saldo, idSaldo.intValue()));
					// il lato della riga senza conto vale 0 (il client li confronta entrambi col conto)
					for (String lato : new String[] { "pcoIdDare", "pcoIdAvere" })
						if (Dati.valoreCampo(rv, rd.getFieldID(lato)) == null)
							rv.addField(new FieldValue(Integer.valueOf(0), rd.getFieldID(lato).intValue()));
					righe.add(rv);
				}
			}
		}
		Vector data = new Vector();
		data.add(null);
		data.add(null);
		data.add(righe);
		return new CommandResult(1, "", data);
	}
}
