/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "PagamentoFornitori" (boConfermaPagamentoFornitori): ["smartmode"]? e le
 * righe da pagare (record 185) con data, modalita', spese e note del pagamento. Sostituto semplice
 * del pagamento: le righe non escluse con un importo diverso da zero diventano un pagamento
 * (tpagamentifornitori) con il numero successivo, uguale per tutte le righe di questa registrazione;
 * senza le scritture contabili (movID resta vuoto).
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class PagamentoFornitori
{
	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		final Vector p = (Vector)param;
		final boolean smart = p.contains("smartmode");
		Vector salvati = ctx.transazione(c -> {
			Vector v = new Vector();
			Object ultimo = null;
			try (PreparedStatement ps = c.prepareStatement("SELECT MAX(pfoNumero) FROM tpagamentifornitori");
				java.sql.ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
					ultimo = rs.getObject(1);
			}
			int numero = (ultimo == null ? 0 : ((Number)ultimo).intValue()) + 1;
			for (Object o : p)
			{
				if (!(o instanceof RecordValue))
					continue;
				RecordValue rv = (RecordValue)o;
				RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
				BigDecimal importo = (BigDecimal)campo(rv, rd, "pagamento", "java.math.BigDecimal");
				if (Boolean.TRUE.equals(campo(rv, rd, "escludi", "java.lang.Boolean")) || importo == null || importo.signum() == 0)
					continue;
				Date data = (Date)campo(rv, rd, "pfoDataPagamento", "java.util.Date");
				try (PreparedStatement ps = c.prepareStatement("INSERT INTO tpagamentifornitori (serID, forID, praID, fatID, mpaID, filID, pfoNumero,"
					+ " pfoDataPagamento, pfoImportoPagato, pfoSpese, pfoNote, pfoFornitoreContabile, smartmode) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
				{
					ps.setObject(1, campo(rv, rd, "serID", "java.lang.Integer"));
					ps.setObject(2, campo(rv, rd, "forID", "java.lang.Integer"));
					ps.setObject(3, campo(rv, rd, "praID", "java.lang.Integer"));
					ps.setObject(4, campo(rv, rd, "fatID", "java.lang.Integer"));
					ps.setObject(5, campo(rv, rd, "mpaID", "java.lang.Integer"));
					ps.setObject(6, campo(rv, rd, "filID", "java.lang.Integer"));
					ps.setInt(7, numero);
					ps.setTimestamp(8, data == null ? null : new Timestamp(data.getTime()));
					ps.setBigDecimal(9, importo);
					ps.setObject(10, campo(rv, rd, "pfoSpese", "java.math.BigDecimal"));
					ps.setObject(11, campo(rv, rd, "pfonote", "java.lang.String"));
					ps.setObject(12, campo(rv, rd, "pfoFornitoreContabile", "java.lang.Boolean"));
					ps.setBoolean(13, smart);
					ps.executeUpdate();
				}
				v.add(rv);
			}
			if (v.isEmpty())
				throw new Dati.ErroreDati("Nessun pagamento da registrare.");
			return v;
		});
		return EstrattiContoCliente.risultato(salvati, "");
	}

	private static Object campo(RecordValue rv, RecordDescriptorImpl rd, String nome, String tipo)
	{
		return Dati.perTipo(Dati.valoreCampo(rv, rd.getFieldID(nome)), tipo);
	}
}
