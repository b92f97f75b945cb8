/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Le notifiche agli utenti (comando 20, Utility/readednotifica), dalla tabella tnotifiche del
 * server (stubs/sql/data.sql). Ogni notifica e' un String[12] come lo legge forms.boTemplate:
 * [0] id, [1] azienda, [2] data, [3] oggetto, [4] testo, [5] livello 0..3, [9] indirizzo
 * dell'azione, [10] letta nel client, [11] letta sul sito.
 */
package stubs;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Notifiche
{
	public static Vector elenco(Contesto ctx)
	{
		Vector v = new Vector();
		if (ctx.sessione == null)
			return v;
		String sql = "SELECT notID, aziCodice, notData, notOggetto, notTesto, notLivello, notAzione, notLetta, notLettaSito FROM tnotifiche "
			+ "WHERE (aziCodice IS NULL OR aziCodice = ?) AND (opeUsername IS NULL OR opeUsername = ?) ORDER BY notID";
		try (PreparedStatement ps = ctx.connessione().prepareStatement(sql))
		{
			ps.setString(1, ctx.sessione.codiceAzienda);
			ps.setString(2, ctx.sessione.username);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					String[] n = new String[12];
					n[0] = rs.getString(1);
					n[1] = rs.getString(2);
					n[2] = rs.getString(3);
					n[3] = rs.getString(4) == null ? "" : rs.getString(4);
					n[4] = rs.getString(5) == null ? "" : rs.getString(5);
					n[5] = String.valueOf(rs.getInt(6));
					n[6] = "";
					n[7] = "";
					n[8] = "";
					n[9] = rs.getString(7) == null ? "" : rs.getString(7);
					n[10] = String.valueOf(rs.getInt(8));
					n[11] = String.valueOf(rs.getInt(9));
					v.add(n);
				}
			}
		}
		catch (SQLException e)
		{
			Log.scrivi("notifiche: " + e.getMessage());
		}
		return v;
	}

	public static void letta(Contesto ctx, Object id) throws SQLException
	{
		try (PreparedStatement ps = ctx.connessione().prepareStatement("UPDATE tnotifiche SET notLetta = 1 WHERE notID = ?"))
		{
			ps.setString(1, String.valueOf(id));
			ps.executeUpdate();
		}
	}
}
