/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "Fattura" (fFatturaPA, fModificaFatture, fVisualizzazioneDettaglioFatture):
 * la testata della fattura (record 64) seguita dalle sue righe, record 66 per le fatture libere
 * (FL) e 294 per le altre. Nessun salvataggio con questo nome (gestisci: trattamento generico).
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import data.RecordValue;

import java.sql.Connection;
import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class Fattura
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		RecordValue testata = ctx.dati().carica(c, ctx.descrittori().get(Fatture.REC_FATTURA), param);
		if (testata == null)
			return new CommandResult(0, "Fattura non trovata.", null);
		Vector v = new Vector();
		v.add(testata);
		int recRighe = "FL".equals(Fatture.valore(ctx, testata, "fatTipo")) ? 66 : 294;
		v.addAll(Fatture.righe(ctx, c, recRighe, param));
		return Fatture.risultato(v.toArray());
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return null;
	}
}
