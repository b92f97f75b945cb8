/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "ManageSmart" di ProtocolNew: fatturaDaIncasso, sostituto semplice della fattura Smart
 * (tipo "SM") emessa per un incasso (boIncassiSmart), come la registra fFatturaSmart: una fattura
 * al cliente dell'incasso, con la data di oggi (senza ora), la filiale dell'incasso (o della
 * sessione), la sua causale delle fatture (ric_fatt) e il prossimo numero per causale, filiale e
 * anno (Fatture), una riga per l'importo incassato con il codice IVA delle varie dell'automatismo
 * IVA (IVA compresa); l'incasso ne prende la chiave. Risponde con il messaggio che il client mostra
 * ("Errore..." se non riesce).
 */
package stubs.handlers;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
			Date oggi = java.sql.Date.valueOf(java.time.LocalDate.now());
			String riga = descrizione != null && descrizione.length() > 0 ? descrizione : "Incasso del " + new SimpleDateFormat("dd/MM/yyyy").format(oggi);
			if (filID == null)
				filID = ctx.sessione == null ? null : ctx.sessione.filID;
			Object ccnID = Fatture.primo(c, "SELECT ric_fatt FROM vfiliali WHERE filID = ? ORDER BY anno = YEAR(?) DESC, anno DESC", filID, oggi);
			Object civID = Fatture.primo(c, "SELECT a.civID_V_IVA FROM tincassi i JOIN tautomatismiiva a ON a.filId = ? AND a.anno = YEAR(i.incDataPagamento) WHERE i.incID = ?", filID, incID);
			BigDecimal aliquota = (BigDecimal)Fatture.primo(c, "SELECT civAliquota FROM tcodiciiva WHERE civID = ?", civID);
			BigDecimal imponibile = aliquota == null ? importo : importo.multiply(new BigDecimal(100)).divide(aliquota.add(new BigDecimal(100)), 2, RoundingMode.HALF_UP);
			int id = Fatture.testata(c, "SM", null, oggi, cliID, filID, ccnID, riga, null, imponibile, importo.subtract(imponibile));
			Fatture.riga(c, id, 0, riga, imponibile, civID, importo.subtract(imponibile), null);
			Fatture.esegui(c, "UPDATE tfatturecorpo SET filID = ? WHERE fatID = ?", filID, id);
			Fatture.completa(c, Integer.valueOf(id));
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
