/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Sottoconti del piano dei conti che il server apre per clienti e fornitori: al salvataggio
 * dell'anagrafica senza conto (multipli Cliente e Fornitore) e con Utility/matchPianoConto, sotto il
 * mastro/conto scelto, con il primo numero di sottoconto libero, la ragione sociale come
 * descrizione e il tipo (CL, CA, FO, FA) e la sezione di bilancio del mastro/conto.
 */
package stubs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PianoConti
{
	/** apre il sottoconto sotto il mastro/conto (sua chiave) e ne restituisce la chiave; null se il mastro non c'e' **/
	public static Integer nuovoSottoconto(Connection c, Object mastroID, String descrizione) throws SQLException
	{
		String mastro, conto, tipo, sezione;
		try (PreparedStatement ps = c.prepareStatement("SELECT pcoMastro, pcoConto, pcoClienteFornitore, pcoSezioneBilancio FROM tpianoconti WHERE pcoID = ?"))
		{
			ps.setObject(1, mastroID);
			try (ResultSet rs = ps.executeQuery())
			{
				if (!rs.next())
					return null;
				mastro = rs.getString(1);
				conto = rs.getString(2);
				tipo = rs.getString(3);
				sezione = rs.getString(4);
			}
		}
		int ultimo = 0;
		try (PreparedStatement ps = c.prepareStatement("SELECT MAX(CAST(pcoSottoConto AS UNSIGNED)) FROM tpianoconti WHERE pcoMastro = ? AND pcoConto = ?"))
		{
			ps.setString(1, mastro);
			ps.setString(2, conto);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
					ultimo = rs.getInt(1);
			}
		}
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore, pcoSezioneBilancio) VALUES (?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS))
		{
			ps.setString(1, mastro);
			ps.setString(2, conto);
			ps.setString(3, String.format("%05d", ultimo + 1));
			ps.setString(4, descrizione);
			ps.setString(5, tipo);
			ps.setString(6, sezione);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys())
			{
				rs.next();
				Aggiornamenti.segnala(c, "tpianoconti");
				return Integer.valueOf(rs.getInt(1));
			}
		}
	}
}
