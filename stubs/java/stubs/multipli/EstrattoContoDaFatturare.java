/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "EstrattoContoDaFatturare" (boFatturaDaEc), Integer eclID: i servizi delle
 * pratiche dell'estratto conto con diritti non ancora fatturati per intero (record 227), come li
 * da' ServiziFatturaDiritti: codice IVA dell'automatismo, diritti che restano IVA compresa.
 */
package stubs.multipli;

import stubs.Contesto;

public class EstrattoContoDaFatturare
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return EstrattiContoCliente.risultato(ServiziFatturaDiritti.righe(ctx, "praID IN (SELECT b.praID FROM tecclientecorpo b WHERE b.eclID = ?)",
			param, "praNumero, serID"), "");
	}
}
