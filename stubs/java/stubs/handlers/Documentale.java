/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Documentale" di ProtocolNew, sostituto semplice dell'archivio dei documenti
 * (stubs.Documenti): delDocumentList cancella i file indicati della cartella.
 */
package stubs.handlers;

import com.gps.utility.CommandResult;

import java.io.File;
import java.util.List;

import stubs.Contesto;
import stubs.Documenti;

public class Documentale
{
	/** Object[]{cartella, List<String> nomi dei file} **/
	public Object delDocumentList(Contesto ctx, Object param) throws Exception
	{
		Object[] p = (Object[])param;
		File cartella = Documenti.cartella(ctx.server, ctx.sessione == null ? null : ctx.sessione.codiceAzienda, (String)p[0]);
		for (Object nome : (List)p[1])
			new File(cartella, new File(String.valueOf(nome)).getName()).delete();
		return new CommandResult(1, "", null);
	}
}
