/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Automatismi74Ter" di ProtocolNew (forms.boAutomatismi74Ter): le quote degli automatismi
 * 74 ter di una filiale e di un anno, una riga di tautomatismi74ter (colonne del record 104 piu'
 * filId e anno, stubs/sql/server.sql).
 *   load: la condizione inviata dal client ("filId = .. and anno=..") -> BeanAutomatismi74Ter,
 *         o null se la filiale non ha ancora automatismi per l'anno;
 *   save: BeanAutomatismi74Ter, salvato per la filiale e l'anno della sessione (il client non li
 *         invia) -> il bean salvato.
 */
package stubs.handlers;

import com.gps.bean.BeanAutomatismi74Ter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import stubs.Contesto;

public class Automatismi74Ter
{
	/** colonne della tabella nell'ordine dei valori di quote() **/
	static final String[] COLONNE = { "Base", "Tasse", "AEBase", "AETasse", "FSBase", "FSTasse", "MABase", "MATasse",
		"VCBase", "HTBase", "NOBase", "VABase" };

	static Integer[] quote(BeanAutomatismi74Ter b)
	{
		return new Integer[] { b.getIDQuotaBaseGenerica(), b.getIDQuotaTasseGenerica(), b.getIDQuotaBaseTicketAerei(),
			b.getIDQuotaTasseTicketAerei(), b.getIDQuotaBaseTicketFerroviari(), b.getIDQuotaTasseTicketFerroviari(),
			b.getIDQuotaBaseTicketMarittimi(), b.getIDQuotaTasseTicketMarittimi(), b.getIDQuotaBaseViaggiCommissioni(),
			b.getIDQuotaBaseHotel(), b.getIDQuotaBaseNoleggi(), b.getIDQuotaBaseVarie() };
	}

	static Integer intero(ResultSet rs, String colonna) throws Exception
	{
		int v = rs.getInt(colonna);
		return rs.wasNull() ? null : Integer.valueOf(v);
	}

	public Object load(Contesto ctx, Object param) throws Exception
	{
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT * FROM tautomatismi74ter WHERE " + param + " ORDER BY astID DESC");
			ResultSet rs = ps.executeQuery())
		{
			if (!rs.next())
				return null;
			BeanAutomatismi74Ter b = new BeanAutomatismi74Ter();
			b.setIDQuotaBaseGenerica(intero(rs, "Base"));
			b.setIDQuotaTasseGenerica(intero(rs, "Tasse"));
			b.setIDQuotaBaseTicketAerei(intero(rs, "AEBase"));
			b.setIDQuotaTasseTicketAerei(intero(rs, "AETasse"));
			b.setIDQuotaBaseTicketFerroviari(intero(rs, "FSBase"));
			b.setIDQuotaTasseTicketFerroviari(intero(rs, "FSTasse"));
			b.setIDQuotaBaseTicketMarittimi(intero(rs, "MABase"));
			b.setIDQuotaTasseTicketMarittimi(intero(rs, "MATasse"));
			b.setIDQuotaBaseViaggiCommissioni(intero(rs, "VCBase"));
			b.setIDQuotaBaseHotel(intero(rs, "HTBase"));
			b.setIDQuotaBaseNoleggi(intero(rs, "NOBase"));
			b.setIDQuotaBaseVarie(intero(rs, "VABase"));
			return b;
		}
	}

	public Object save(Contesto ctx, Object param) throws Exception
	{
		final BeanAutomatismi74Ter b = (BeanAutomatismi74Ter)param;
		final Integer filId = ctx.sessione == null ? null : ctx.sessione.filID;
		final Integer anno = ctx.sessione == null ? null : ctx.sessione.anno;
		ctx.transazione(c -> {
			try (PreparedStatement ps = c.prepareStatement("DELETE FROM tautomatismi74ter WHERE filId <=> ? AND anno <=> ?"))
			{
				ps.setObject(1, filId);
				ps.setObject(2, anno);
				ps.executeUpdate();
			}
			StringBuilder sql = new StringBuilder("INSERT INTO tautomatismi74ter (filId, anno");
			for (String col : COLONNE)
				sql.append(", ").append(col);
			sql.append(") VALUES (?, ?");
			for (int i = 0; i < COLONNE.length; i++)
				sql.append(", ?");
			sql.append(")");
			try (PreparedStatement ps = c.prepareStatement(sql.toString()))
			{
				ps.setObject(1, filId);
				ps.setObject(2, anno);
				Integer[] v = quote(b);
				for (int i = 0; i < v.length; i++)
					ps.setObject(i + 3, v[i]);
				ps.executeUpdate();
			}
			return null;
		});
		return b;
	}
}
