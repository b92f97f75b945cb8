/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "QuoteServiziFattura74TerOrd" (fFattura74Ter): Vector[pratica (Integer o
 * "id,id,..."), tipo fattura, tipo pratica, forID, forID]: sostituto semplice di cio' che resta da
 * fatturare al cliente: i servizi (o le quote dei viaggi) delle pratiche non ancora in una fattura
 * di vendita (record 232, vista vquoteservizidafatturare), del fornitore se indicato.
 */
package stubs.multipli;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class QuoteServiziFattura74TerOrd
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		List<Object> pratiche = Fatture.pratiche(p.get(0));
		List<Object> valori = new ArrayList<Object>(pratiche);
		String where = "fatturata = 0 AND praID IN (" + Fatture.segnaposti(pratiche.size()) + ")";
		if (p.size() > 3 && p.get(3) != null)
		{
			where += " AND forID = ?";
			valori.add(p.get(3));
		}
		return Fatture.risultato(Fatture.elenco(ctx, ctx.connessione(), 232, where, "praID, serID", valori).toArray());
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return null;
	}
}
