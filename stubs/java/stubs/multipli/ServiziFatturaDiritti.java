/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "ServiziFatturaDiritti" (fFatturazioneDiritti): Integer praID: i servizi
 * della pratica con diritti d'agenzia non ancora fatturati per intero nelle fatture diritti (FI) non annullate,
 * come righe dei servizi della pratica (record 227), con il codice IVA dei diritti dell'automatismo
 * IVA della filiale per il tipo servizio, la sua aliquota e i diritti che restano, IVA compresa,
 * divisi in imponibile e imposta.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class ServiziFatturaDiritti
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return Fatture.risultato(righe(ctx, "praID = ?", param, "serID").toArray());
	}

	/** le righe dei servizi della condizione (un parametro), come le da' carica; anche per EstrattoContoDaFatturare **/
	static Vector<RecordValue> righe(Contesto ctx, String condizione, Object param, String ordine) throws Exception
	{
		Connection c = ctx.connessione();
		List<Object> valori = new ArrayList<Object>();
		valori.add(param);
		String fatturati = "(SELECT IFNULL(SUM(r.fcoTotale), 0) FROM tfatturecorpo r JOIN vfatturevalide f ON f.fatID = r.fatID"
			+ " WHERE r.serID = %s AND f.fatTipo = 'FI')";
		Vector<RecordValue> righe = Fatture.elenco(ctx, c, 227, condizione + " AND ROUND(IFNULL(serDiritti, 0) - "
			+ String.format(fatturati, "vservizipratica.serID") + ", 2) <> 0", ordine, valori);
		for (RecordValue rv : righe)
		{
			Object serID = Fatture.valore(ctx, rv, "idObj");
			Object civID = Fatture.primo(c, "SELECT CASE t.tseCodice WHEN 'HT' THEN a.civID_H_DN WHEN 'NO' THEN a.civID_NL_DN"
				+ " WHEN 'VA' THEN a.civID_V_DN WHEN 'VC' THEN a.civID_VC_DN ELSE a.civID_TK_DN END FROM tservizi s"
				+ " JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID"
				+ " JOIN tautomatismiiva a ON a.filId = p.filID AND a.anno = p.praAnno WHERE s.serID = ?", serID);
			Object aliquota = civID == null ? null : Fatture.primo(c, "SELECT civAliquota FROM tcodiciiva WHERE civID = ?", civID);
			BigDecimal diritti = ((BigDecimal)Fatture.valore(ctx, rv, "serDiritti"))
				.subtract((BigDecimal)Fatture.primo(c, "SELECT " + String.format(fatturati, "?"), serID)).setScale(2, RoundingMode.HALF_UP);
			BigDecimal iva = aliquota == null ? BigDecimal.ZERO
				: diritti.subtract(diritti.multiply(new BigDecimal(100)).divide(((BigDecimal)aliquota).add(new BigDecimal(100)), 2, RoundingMode.HALF_UP));
			Fatture.campo(ctx, rv, "civID_Diritti", civID == null ? null : Fatture.intero(civID));
			Fatture.campo(ctx, rv, "aliquota_Diritti", aliquota);
			Fatture.campo(ctx, rv, "serDiritti", diritti.subtract(iva));
			Fatture.campo(ctx, rv, "fcoIva", iva);
			Fatture.campo(ctx, rv, "fcoTotale", diritti);
			Fatture.campo(ctx, rv, "escludi", Boolean.FALSE);
		}
		return righe;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return null;
	}
}
