/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Manutenzione" di ProtocolNew, sostituto semplice delle manutenzioni del server:
 * resettaMovimentiPratiche (sblocca una pratica esportata: i suoi servizi tornano da esportare).
 */
package stubs.handlers;

import java.sql.PreparedStatement;

import stubs.Contesto;

public class Manutenzione
{
	/** Object[]{anno, filID, praNumero}: "OK ..." **/
	public Object resettaMovimentiPratiche(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		try (PreparedStatement ps = ctx.connessione().prepareStatement("UPDATE tservizi SET esportatoincoge = 0 WHERE praID IN"
			+ " (SELECT praID FROM tpratiche WHERE praAnno = ? AND filID = ? AND praNumero = ?)"))
		{
			ps.setString(1, String.valueOf(p[0]));
			ps.setObject(2, p[1]);
			ps.setObject(3, p[2]);
			ps.executeUpdate();
		}
		return "OK Pratica sbloccata: i suoi movimenti saranno esportati di nuovo in contabilita'.";
	}
}
