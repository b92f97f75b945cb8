/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Manutenzione" di ProtocolNew, sostituto semplice delle manutenzioni del server:
 * resettaMovimentiPratiche (sblocca una pratica esportata: i suoi servizi tornano da esportare);
 * per fHdUtility e fControlliOperativoContabile, controlli e riparazioni che restano del server del
 * produttore: loadGridData (elenco vuoto, nessuna anomalia trovata), azzeraMovimenti e
 * riesportaPerCausali (TRUE), forzaExport*, ripara*, matchPianoConto e repairOperativoContabile
 * ("OK " e un messaggio che dice che nulla e' stato cambiato).
 */
package stubs.handlers;

import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.Vector;

import stubs.Contesto;
import stubs.Risultati;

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

	static final String NESSUNA_MODIFICA = "OK Operazione del server non disponibile in questo sostituto: nessun dato modificato.";

	/** Object[]{scheda, ...}: le anomalie della scheda (nessuna) **/
	public Object loadGridData(Contesto ctx, Object param) throws Exception
	{
		return Risultati.recordset(new Vector(), new Hashtable());
	}

	/** Object[]{dal, al} **/
	public Object azzeraMovimenti(Contesto ctx, Object param) throws Exception
	{
		return Boolean.TRUE;
	}

	/** Object[]{anno, filID, dal, al, causali} **/
	public Object riesportaPerCausali(Contesto ctx, Object param) throws Exception
	{
		return Boolean.TRUE;
	}

	public Object forzaExportFattura(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object forzaExportIncassi(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object forzaExportRicarichi(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object forzaExportPratiche(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaIncassi(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaDiritti(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object matchPianoConto(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaFatture(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaFattureMovimenti(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaMovimenti(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	public Object riparaPagamentiFornitori(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}

	/** Object[]{anno, tipo di anomalie} **/
	public Object repairOperativoContabile(Contesto ctx, Object param) throws Exception
	{
		return NESSUNA_MODIFICA;
	}
}
