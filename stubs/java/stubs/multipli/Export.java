/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Export": [filID, anno, movNrPassaggio, riemetti, correggiDate].
 * Sostituto semplice dell'export dei dati operativi in contabilita': un nuovo export da' ai
 * movimenti dell'anno e della filiale non ancora esportati il numero di passaggio successivo,
 * con data, ora e operatore dell'export; la riemissione di un passaggio ne rinnova data e
 * operatore. La correzione delle date e le scritture generate dai dati operativi restano al
 * server del produttore. returnCode 1 = fatto, 0 = errore con messaggio.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import stubs.Contesto;
import stubs.Log;

public class Export
{
	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		final Vector p = (Vector)param;
		final Integer filID = (Integer)p.get(0);
		final Integer anno = (Integer)p.get(1);
		final Integer passaggio = (Integer)p.get(2);
		final boolean riemetti = Boolean.TRUE.equals(p.get(3));
		if (Boolean.TRUE.equals(p.get(4)))
			Log.scrivi("Export: correzione delle date non eseguita (sostituto semplice)");
		final Integer opeID = ctx.sessione == null ? null : ctx.sessione.opeID;
		int n = ctx.transazione(c -> {
			if (riemetti)
				return aggiorna(c, "UPDATE tmovimenti SET movDataImportazione = NOW(), opeIDImportazione = ? WHERE movNrPassaggio = ?", opeID, passaggio);
			Object ultimo = stubs.Movimenti.primo(c, "SELECT IFNULL(MAX(movNrPassaggio), 0) FROM tmovimenti FOR UPDATE");
			Integer nuovo = Integer.valueOf(((Number)ultimo).intValue() + 1);
			return aggiorna(c, "UPDATE tmovimenti SET movNrPassaggio = ?, movDataImportazione = NOW(), opeIDImportazione = ?"
				+ " WHERE movNrPassaggio IS NULL AND movAnno = ? AND filID = ?", nuovo, opeID, anno, filID);
		});
		if (n == 0)
			return new CommandResult(0, "Nessun movimento da esportare.", new Vector());
		return new CommandResult(1, "", new Vector());
	}

	private static int aggiorna(Connection c, String sql, Object... valori) throws Exception
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			return ps.executeUpdate();
		}
	}
}
