/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * mbservice?cmdtype=pagamentismart[&filter=<where SQL>]: elenco JSON (com.gps.utility.PagamentiSmart)
 * delle fatture dei fornitori da pagare letto da forms.boPagamentoFornitoriSmart. Il filtro e' SQL del
 * client sulle fatture con alias "f" (f.forID, f.fatdataregistrazione, f.fattipo, ...).
 * Per ogni fattura: lordo = totale, pagato = somma dei pagamenti registrati (tpagamentifornitori),
 * dovuto = lordo - pagato, pagamento proposto = dovuto, chiusa quando non resta nulla da pagare.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gps.utility.PagamentiSmart;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MbService
{
	public static String esegui(Server server, Sessione s, Map<String, String> p) throws Exception
	{
		if (!"pagamentismart".equals(p.get("cmdtype")))
		{
			Log.scrivi("mbservice " + p + " non gestito: elenco vuoto");
			return "[]";
		}
		String filtro = p.get("filter");
		String sql = "SELECT f.forID, f.fatID, fo.forCodice, fo.forRagioneSociale, "
			+ "COALESCE(f.fatNumeroDocumento, f.fatCode, CAST(f.fatNumero AS CHAR)) AS numeroDocumento, "
			+ "f.fatDataDocumento, COALESCE(f.fatTotale, 0) AS lordo, "
			+ "COALESCE((SELECT SUM(p.pfoImportoPagato) FROM tpagamentifornitori p WHERE p.fatID = f.fatID), 0) AS pagato "
			+ "FROM tfatture f LEFT JOIN tfornitori fo ON fo.forID = f.forID"
			+ (filtro != null && filtro.trim().length() > 0 ? " WHERE " + filtro : "")
			+ " ORDER BY fo.forRagioneSociale, f.forID, f.fatDataDocumento, f.fatID";
		List<PagamentiSmart> l = new ArrayList<PagamentiSmart>();
		try (Connection c = server.getDatabase().connessione(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			while (rs.next())
			{
				PagamentiSmart ps = new PagamentiSmart();
				ps.forID = (Integer)Dati.perTipo(rs.getObject(1), "java.lang.Integer");
				ps.fatID = (Integer)Dati.perTipo(rs.getObject(2), "java.lang.Integer");
				ps.forCodice = rs.getString(3);
				ps.forRagioneSociale = rs.getString(4);
				ps.numeroDocumento = rs.getString(5);
				Timestamp ts = rs.getTimestamp(6);
				ps.dataFattura = ts == null ? null : new Date(ts.getTime());
				ps.lordo = rs.getBigDecimal(7);
				ps.pagato = rs.getBigDecimal(8);
				ps.dovuto = ps.lordo.subtract(ps.pagato);
				ps.pagamento = ps.dovuto;
				ps.escludi = Boolean.FALSE;
				ps.chiuso = Boolean.valueOf(ps.dovuto.signum() <= 0 && ps.lordo.signum() != 0);
				l.add(ps);
			}
		}
		return new ObjectMapper().writeValueAsString(l);
	}
}
