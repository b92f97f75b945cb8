/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ImportClienti" (boImportExport, una riga del file CSV): Vector[tClientiBO,
 * codice della nazione, mastro/conto]. Il cliente e' salvato con la nazione trovata per codice e,
 * se il mastro/conto (codice mastro e conto, es. "0201") c'e', con il suo sottoconto aperto
 * sotto di esso (PianoConti). Risposta: returnCode 1, o l'errore con il messaggio.
 */
package stubs.multipli;

import bo.tClientiBO;

import com.gps.utility.CommandResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import stubs.Contesto;
import stubs.Entita;
import stubs.PianoConti;

public class ImportClienti
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector v = (Vector)param;
		tClientiBO cliente = (tClientiBO)v.get(0);
		Connection c = ctx.connessione();
		cliente.setnazID(nazione(c, (String)v.get(1)));
		Integer mastro = mastroConto(c, (String)v.get(2));
		if (mastro != null)
			cliente.setpcoIDCliente(PianoConti.nuovoSottoconto(c, mastro, cliente.getcliRagioneSociale()));
		Entita.salva(ctx, tClientiBO.class, null, cliente);
		return new CommandResult(1, "", new Vector());
	}

	/** la nazione per codice (es. "IT"); null se non c'e' **/
	static Integer nazione(Connection c, String codice) throws Exception
	{
		return chiave(c, "SELECT nazID FROM tnazioni WHERE nazCodice = ?", codice);
	}

	/** il mastro/conto per codice di mastro e conto (es. "0201"); null se non c'e' **/
	static Integer mastroConto(Connection c, String codice) throws Exception
	{
		return chiave(c, "SELECT pcoID FROM tpianoconti WHERE CONCAT(pcoMastro, pcoConto) = ?"
			+ " AND (pcoSottoConto IS NULL OR pcoSottoConto = '' OR pcoSottoConto = '00000') ORDER BY pcoID", codice);
	}

	static Integer chiave(Connection c, String sql, String valore) throws Exception
	{
		if (valore == null || valore.trim().length() == 0)
			return null;
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			ps.setString(1, valore.trim());
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
			}
		}
	}
}
