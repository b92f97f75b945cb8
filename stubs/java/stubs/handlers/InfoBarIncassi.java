/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "InfoBarIncassi" di ProtocolNew: html, la riga dei totali della pratica che fIncassi
 * mostra sopra i suoi pagamenti. Sul server del produttore era una pagina resa dal server; qui un
 * testo HTML semplice con i totali letti dalla base dati: totale della pratica (vendite meno
 * commissioni al cliente, piu' diritti e ricarichi, meno storni, piu' diritti sugli storni, meno
 * lo sconto), incassato, rimborsato e saldo.
 */
package stubs.handlers;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import stubs.Contesto;

public class InfoBarIncassi
{
	private static BigDecimal somma(Connection c, String sql, Object praID) throws Exception
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			ps.setObject(1, praID);
			try (ResultSet rs = ps.executeQuery())
			{
				BigDecimal v = rs.next() ? rs.getBigDecimal(1) : null;
				return v == null ? BigDecimal.ZERO : v;
			}
		}
	}

	/** Integer praID: String HTML **/
	public Object html(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		BigDecimal totale = somma(c, "SELECT SUM(IFNULL(serImportoVendita, 0) - IFNULL(serCommissioneCliente, 0) + IFNULL(serDiritti, 0)"
			+ " + IFNULL(serRicarico, 0) - IFNULL(serImportoStorno, 0) + IFNULL(serDirittiStorno, 0)) FROM tservizi WHERE praID = ?", param)
			.subtract(somma(c, "SELECT praSconto FROM tpratiche WHERE praID = ?", param));
		BigDecimal incassato = somma(c, "SELECT SUM(incImporto) FROM tincassi WHERE praID = ? AND NOT IFNULL(incRimborso, 0)", param);
		BigDecimal rimborsato = somma(c, "SELECT SUM(incImporto) FROM tincassi WHERE praID = ? AND IFNULL(incRimborso, 0)", param);
		BigDecimal saldo = totale.subtract(incassato).add(rimborsato);
		DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ITALY));
		return "<html><b>Totale pratica</b> " + f.format(totale) + " &nbsp; <b>Incassato</b> " + f.format(incassato)
			+ " &nbsp; <b>Rimborsato</b> " + f.format(rimborsato) + " &nbsp; <b>Saldo</b> " + f.format(saldo) + "</html>";
	}
}
