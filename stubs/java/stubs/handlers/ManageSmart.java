/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "ManageSmart" di ProtocolNew: fatturaDaIncasso, sostituto semplice della fattura Smart
 * (tipo "SM") emessa per un incasso (boIncassiSmart): una fattura al cliente dell'incasso, con la
 * data di oggi, una riga per l'importo incassato e il prossimo numero (Fatture); l'incasso ne
 * prende la chiave. Risponde con il messaggio che il client mostra ("Errore..." se non riesce).
 */
package stubs.handlers;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.Contesto;
import stubs.Fatture;

public class ManageSmart
{
	/** Integer incID -> String **/
	public Object fatturaDaIncasso(Contesto ctx, Object param) throws Exception
	{
		final Object incID = param;
		return ctx.transazione(c -> {
			Object cliID, filID, fatID;
			BigDecimal importo;
			String descrizione;
			try (PreparedStatement ps = c.prepareStatement("SELECT cliID, filID, incImporto, incDescrizionePagamento, fatID FROM tincassi WHERE incID = ?"))
			{
				ps.setObject(1, incID);
				try (ResultSet rs = ps.executeQuery())
				{
					if (!rs.next())
						return "Errore: incasso non trovato";
					cliID = rs.getObject(1);
					filID = rs.getObject(2);
					importo = rs.getBigDecimal(3) == null ? BigDecimal.ZERO : rs.getBigDecimal(3);
					descrizione = rs.getString(4);
					fatID = rs.getObject(5);
				}
			}
			if (fatID != null)
				return "Errore: l'incasso ha gia' la sua fattura";
			if (cliID == null)
				return "Errore: l'incasso non ha un cliente";
			Date oggi = new Date();
			String riga = descrizione != null && descrizione.length() > 0 ? descrizione : "Incasso del " + new SimpleDateFormat("dd/MM/yyyy").format(oggi);
			int id = Fatture.testata(c, "SM", null, oggi, cliID, filID, null, riga, null, importo, BigDecimal.ZERO);
			Fatture.riga(c, id, 1, riga, importo, null, BigDecimal.ZERO, null);
			try (PreparedStatement ps = c.prepareStatement("UPDATE tincassi SET fatID = ? WHERE incID = ?"))
			{
				ps.setInt(1, id);
				ps.setObject(2, incID);
				ps.executeUpdate();
			}
			Object numero = null;
			try (PreparedStatement ps = c.prepareStatement("SELECT fatNumero, fatAnno FROM tfatture WHERE fatID = ?"))
			{
				ps.setInt(1, id);
				try (ResultSet rs = ps.executeQuery())
				{
					rs.next();
					numero = rs.getObject(1) + "/" + rs.getObject(2);
				}
			}
			return "Fattura n. " + numero + " emessa.";
		});
	}
}
