/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Coiva" di ProtocolNew. rigeneraMovimenti: Object[]{anno, rigenera causali "1"|"0"};
 * sostituto semplice: i movimenti delle comunicazioni IVA sono letti ogni volta dalla prima nota,
 * quindi non c'e' nulla da rigenerare. Risposta Vector["OK"].
 */
package stubs.handlers;

import java.util.Vector;

import stubs.Contesto;
import stubs.Log;

public class Coiva
{
	public Object rigeneraMovimenti(Contesto ctx, Object param) throws Exception
	{
		Log.scrivi("Coiva/rigeneraMovimenti: sostituto semplice, nulla da rigenerare");
		Vector v = new Vector();
		v.add("OK");
		return v;
	}
}
