/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad/Manage "SaldoEC" (boSaldoEC, saldo di un estratto conto cliente).
 * Caricamento, Integer eclID: le pratiche dell'estratto conto con quanto resta da pagare (record
 * 266, vsaldoec) e, se l'estratto conto ha un bollo non ancora incassato, per ultima la riga del
 * bollo (senza pratica, chiave 0).
 * Salvataggio, Vector di incassi (record 70) preparati dal client: registra quelli con un importo
 * diverso da zero, per il cliente dell'estratto conto; sostituto semplice, senza le scritture
 * contabili dell'incasso.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class SaldoEC
{
	static final int REC_SALDO = 266;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(REC_SALDO);
		Vector righe = ctx.dati().elenco(ctx.connessione(), rd, "eclid = " + ((Number)param).intValue(), "pranumero", 0, -1);
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT e.eclNumero, e.eclAnno, e.eclImportoBollo, e.filID, c.mpaID FROM teccliente e"
			+ " LEFT JOIN tclienti c ON c.cliID = e.cliID WHERE e.eclID = ? AND IFNULL(e.eclImportoBollo, 0) <> 0"
			+ " AND NOT EXISTS (SELECT 1 FROM tincassi i WHERE i.eclid = e.eclID AND i.incDescrizionePagamento LIKE 'Bollo%')"))
		{
			ps.setObject(1, param);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					RecordValue b = new RecordValue(REC_SALDO);
					Object[][] campi = { { "idObj", Integer.valueOf(0) }, { "filid", rs.getObject(4) }, { "praid", null }, { "pranumero", null },
						{ "pradatavendita", null }, { "praDescrizione", null }, { "dapagare", rs.getBigDecimal(3) }, { "pagato", BigDecimal.ZERO },
						{ "eclnumero", rs.getObject(1) }, { "eclanno", rs.getObject(2) }, { "eclimportobollo", rs.getBigDecimal(3) },
						{ "mpaid", rs.getObject(5) }, { "pcoid", null }, { "eclid", param } };
					for (Object[] f : campi)
						b.addField(new FieldValue(f[1], rd.getFieldID((String)f[0]).intValue()));
					righe.add(b);
				}
			}
		}
		return EstrattiContoCliente.risultato(righe, "");
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		Vector salvati = ctx.transazione(c -> {
			Vector v = new Vector();
			for (Object o : rvs)
			{
				RecordValue rv = (RecordValue)o;
				RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
				BigDecimal importo = (BigDecimal)Dati.perTipo(Dati.valoreCampo(rv, rd.getFieldID("incImporto")), "java.math.BigDecimal");
				if (importo == null || importo.signum() == 0)
					continue;
				try (PreparedStatement ps = c.prepareStatement("SELECT cliID FROM teccliente WHERE eclID = ?"))
				{
					ps.setObject(1, Dati.valoreCampo(rv, rd.getFieldID("eclid")));
					try (ResultSet rs = ps.executeQuery())
					{
						if (rs.next())
							rv.addField(new FieldValue(rs.getObject(1), rd.getFieldID("cliID").intValue()));
					}
				}
				rv.sTipoOperazione = "A";
				v.add(ctx.dati().salva(c, rv));
			}
			return v;
		});
		return EstrattiContoCliente.risultato(salvati, "");
	}
}
