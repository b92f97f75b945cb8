/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ImportFornitori" (boImportExport, una riga del file CSV): Vector[tFornitoriBO,
 * codice della nazione, telefono, mastro/conto]. Come ImportClienti: il fornitore e' salvato con la
 * nazione trovata per codice e il sottoconto aperto sotto il mastro/conto; il telefono, che il
 * fornitore non ha tra i suoi campi (sta nei contatti), non e' salvato.
 */
package stubs.multipli;

import bo.tFornitoriBO;

import com.gps.utility.CommandResult;

import java.sql.Connection;
import java.util.Vector;

import stubs.Contesto;
import stubs.Entita;
import stubs.PianoConti;

public class ImportFornitori
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector v = (Vector)param;
		tFornitoriBO fornitore = (tFornitoriBO)v.get(0);
		Connection c = ctx.connessione();
		fornitore.setnazID(ImportClienti.nazione(c, (String)v.get(1)));
		Integer mastro = ImportClienti.mastroConto(c, (String)v.get(3));
		if (mastro != null)
			fornitore.setpcoID(PianoConti.nuovoSottoconto(c, mastro, fornitore.getforRagioneSociale()));
		Entita.salva(ctx, tFornitoriBO.class, null, fornitore);
		return new CommandResult(1, "", new Vector());
	}
}
