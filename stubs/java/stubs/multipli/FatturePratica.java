/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "FatturePratica" (fFattura74Ter, fFatturazioneDiritti): Vector[pratica
 * (Integer o "id,id,..."), tipo fattura]: le fatture di quel tipo con righe sui servizi delle
 * pratiche, e le note di credito che le annullano (del tipo della fattura annullata, fatTipologia),
 * come righe dell'elenco fatture (record 194).
 */
package stubs.multipli;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class FatturePratica
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		List<Object> pratiche = Fatture.pratiche(p.get(0));
		List<Object> valori = new ArrayList<Object>();
		valori.add(p.size() > 1 ? p.get(1) : null);
		valori.addAll(pratiche);
		return Fatture.risultato(Fatture.elenco(ctx, ctx.connessione(), 194, "IF(fatTipo = 'NC', tipoFattura, fatTipo) = ? AND fatID IN (SELECT r.fatID FROM tfatturecorpo r"
			+ " JOIN tservizi s ON s.serID = r.serID WHERE s.praID IN (" + Fatture.segnaposti(pratiche.size()) + "))", "fatID", valori).toArray());
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return null;
	}
}
