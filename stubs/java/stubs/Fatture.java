/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Le fatture che il server emette da sé (ManageSmart/fatturaDaIncasso, multipli FattureDiritti) e la
 * loro numerazione (Utility/counterfatture): sostituto semplice, scrive la testata (tfatture) e le
 * righe (tfatturecorpo) con gli importi ricevuti, numerate di seguito per tipo, filiale e anno; non
 * registra movimenti contabili e non numera protocolli IVA.
 */
package stubs;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

public class Fatture
{
	/** il prossimo numero delle fatture del tipo, della filiale e dell'anno **/
	public static int prossimoNumero(Connection c, String tipo, Object filID, int anno) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement("SELECT MAX(fatNumero) FROM tfatture WHERE fatTipo = ? AND filID <=> ? AND fatAnno = ?"))
		{
			ps.setString(1, tipo);
			ps.setObject(2, filID);
			ps.setInt(3, anno);
			try (ResultSet rs = ps.executeQuery())
			{
				return (rs.next() ? rs.getInt(1) : 0) + 1;
			}
		}
	}

	public static int anno(Date d)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * scrive la testata della fattura e ne restituisce la chiave; numero null = il prossimo
	 */
	public static int testata(Connection c, String tipo, Object numero, Date data, Object cliID, Object filID, Object ccnID,
		String descrizione, String note, BigDecimal imponibile, BigDecimal imposta) throws SQLException
	{
		int anno = anno(data);
		if (numero == null)
			numero = Integer.valueOf(prossimoNumero(c, tipo, filID, anno));
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfatture (fatTipo, fatNumero, fatAnno, fatDataDocumento, fatDataRegistrazione, cliID, filID, ccnID,"
			+ " fatDescrizione, fatNote, fatImponibile, fatImposta, fatTotale) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS))
		{
			java.sql.Timestamp ts = new java.sql.Timestamp(data.getTime());
			ps.setString(1, tipo);
			ps.setObject(2, numero);
			ps.setInt(3, anno);
			ps.setTimestamp(4, ts);
			ps.setTimestamp(5, ts);
			ps.setObject(6, cliID);
			ps.setObject(7, filID);
			ps.setObject(8, ccnID);
			ps.setString(9, descrizione);
			ps.setString(10, note);
			ps.setBigDecimal(11, imponibile);
			ps.setBigDecimal(12, imposta);
			ps.setBigDecimal(13, imponibile.add(imposta));
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys())
			{
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	public static void riga(Connection c, int fatID, int posizione, String descrizione, BigDecimal importo, Object civID, BigDecimal iva, Object serID) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO tfatturecorpo (fatID, fclPosizione, fclDescrizione, fclImporto, civID, fclIva, fclTotale, serID)"
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			ps.setInt(1, fatID);
			ps.setInt(2, posizione);
			ps.setString(3, descrizione);
			ps.setBigDecimal(4, importo);
			ps.setObject(5, civID);
			ps.setBigDecimal(6, iva);
			ps.setBigDecimal(7, importo.add(iva));
			ps.setObject(8, serID);
			ps.executeUpdate();
		}
	}
}
