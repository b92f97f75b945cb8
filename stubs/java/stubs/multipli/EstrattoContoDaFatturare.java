/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "EstrattoContoDaFatturare" (boFatturaDaEc), Integer eclID: i servizi con
 * diritti delle pratiche dell'estratto conto (record 227, vservizipratica), da fatturare con il
 * codice IVA ordinario (il codice IVA con l'aliquota piu' alta): importo i diritti, IVA e totale
 * calcolati su quell'aliquota. Sostituto semplice della scelta dei servizi da fatturare.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class EstrattoContoDaFatturare
{
	static final int REC_SERVIZI = 227;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(REC_SERVIZI);
		Vector righe = ctx.dati().elenco(ctx.connessione(), rd, "IFNULL(serDiritti, 0) <> 0 AND praID IN (SELECT b.praID FROM tecclientecorpo b WHERE b.eclID = "
			+ ((Number)param).intValue() + ")", "praNumero, serID", 0, -1);
		Object civID = null;
		BigDecimal aliquota = BigDecimal.ZERO;
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT civID, civAliquota FROM tcodiciiva ORDER BY civAliquota DESC, civID LIMIT 1");
			ResultSet rs = ps.executeQuery())
		{
			if (rs.next())
			{
				civID = rs.getObject(1);
				aliquota = rs.getBigDecimal(2) == null ? BigDecimal.ZERO : rs.getBigDecimal(2);
			}
		}
		for (Object o : righe)
		{
			RecordValue rv = (RecordValue)o;
			BigDecimal diritti = (BigDecimal)Dati.perTipo(Dati.valoreCampo(rv, rd.getFieldID("serDiritti")), "java.math.BigDecimal");
			BigDecimal iva = diritti.multiply(aliquota).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
			rv.addField(new FieldValue(civID, rd.getFieldID("civID_Diritti").intValue()));
			rv.addField(new FieldValue(aliquota, rd.getFieldID("aliquota_Diritti").intValue()));
			rv.addField(new FieldValue(iva, rd.getFieldID("fcoIva").intValue()));
			rv.addField(new FieldValue(diritti.add(iva), rd.getFieldID("fcoTotale").intValue()));
			rv.addField(new FieldValue(Boolean.FALSE, rd.getFieldID("escludi").intValue()));
		}
		return EstrattiContoCliente.risultato(righe, "");
	}
}
