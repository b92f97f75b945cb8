/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Sostituto semplice della registrazione delle fatture di fGestioneFatture (multipleCommandManage
 * "FattureCommissioni", "EmissioneAutofatture", "FattureCosti"), processo del server del
 * produttore. Il client manda le righe della griglia (record 175/180/181/183, una per servizio,
 * ognuna con i dati della testata: tipo, numero, causale, date, note, descrizione) ed
 * eventualmente una riga "R" di ritenuta d'acconto. Qui: una fattura (tfatture) con le righe non
 * escluse (tfatturecorpo, legate al servizio), la riga di ritenuta, gli importi di commissione
 * corretti sul servizio quando la riga lo chiede (modificaPratica), i totali (stubs.Fatture).
 * Risposta: data[2] = [tFattureBO della fattura registrata]. Nessuna scrittura contabile.
 */
package stubs;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FattureServizi
{
	private static final String[] TESTATA = { "fatTipo", "fatNumero", "ccnID", "fatDataRegistrazione", "fatDataDocumento",
		"fatNumeroDocumento", "fatNote", "fatDescrizione", "fatRagDest", "an", "parent", "xml", "filID" };

	private static Object v(Contesto ctx, RecordValue rv, String nome)
	{
		return Fatture.valore(ctx, rv, nome);
	}

	/** registra la fattura; conCliente: l'intestatario e' il cliente delle righe (autofatture emesse), altrimenti il fornitore **/
	public static CommandResult registra(final Contesto ctx, Vector rvs, final boolean conCliente) throws Exception
	{
		final List<RecordValue> righe = new ArrayList<RecordValue>();
		RecordValue ritenuta = null;
		for (Object o : rvs)
		{
			RecordValue rv = (RecordValue)o;
			if ("R".equals(rv.sTipoOperazione))
				ritenuta = rv;
			else if (!Boolean.TRUE.equals(v(ctx, rv, "escludi")))
				righe.add(rv);
		}
		if (righe.isEmpty())
			return new CommandResult(0, "Nessun servizio da fatturare: tutte le righe sono escluse.", null);
		final RecordValue rit = ritenuta;
		return ctx.transazione(c -> {
			RecordValue prima = righe.get(0);
			RecordValue testata = new RecordValue(Fatture.REC_FATTURA, "A");
			for (String nome : TESTATA)
				Fatture.campo(ctx, testata, nome, v(ctx, prima, nome));
			if (v(ctx, prima, "filID") == null)
				Fatture.campo(ctx, testata, "filID", ctx.sessione == null ? null : ctx.sessione.filID);
			Fatture.campo(ctx, testata, "fatTipologia", v(ctx, prima, "fatTipo"));
			Fatture.campo(ctx, testata, conCliente ? "cliID" : "forID", v(ctx, prima, conCliente ? "cliID" : "forID"));
			Fatture.campo(ctx, testata, "status", Integer.valueOf(0));
			Object fatID = Fatture.inserisci(ctx, c, testata);
			int posizione = 0;
			for (RecordValue r : righe)
				riga(ctx, c, fatID, r, posizione++, (Integer)v(ctx, r, "filID"));
			if (rit != null)
				riga(ctx, c, fatID, rit, posizione, (Integer)v(ctx, prima, "filID"));
			Fatture.completa(c, fatID);
			return Fatture.risultato(Fatture.bean(ctx, fatID));
		});
	}

	/** una riga della fattura dalla riga della griglia; la commissione corretta passa al servizio **/
	private static void riga(Contesto ctx, Connection c, Object fatID, RecordValue r, int posizione, Integer filID) throws Exception
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(r.nRecordID.intValue());
		Object serID = Dati.valoreCampo(r, rd.getNFieldIDKey());
		Object imponibile = v(ctx, r, "daFatturare");
		RecordValue corpo = new RecordValue(Fatture.REC_CORPO, "A");
		Fatture.campo(ctx, corpo, "fatID", fatID);
		Fatture.campo(ctx, corpo, "serID", serID);
		Fatture.campo(ctx, corpo, "civID", v(ctx, r, "civID"));
		Fatture.campo(ctx, corpo, "fcoDescrizione", v(ctx, r, "tseDescrizione"));
		Fatture.campo(ctx, corpo, "fcoPosizione", Integer.valueOf(posizione));
		Fatture.campo(ctx, corpo, "fcoQuantita", Integer.valueOf(1));
		Fatture.campo(ctx, corpo, "fcoImportoUnitario", imponibile);
		Fatture.campo(ctx, corpo, "fcoImportoTotale", imponibile);
		Fatture.campo(ctx, corpo, "fcoIva", "R".equals(r.sTipoOperazione) ? null : v(ctx, r, "fcoIva"));
		Fatture.campo(ctx, corpo, "fcoTotale", "R".equals(r.sTipoOperazione) ? imponibile : v(ctx, r, "fcoTotale"));
		Fatture.campo(ctx, corpo, "filID", filID);
		Fatture.campo(ctx, corpo, "isStorno", Boolean.FALSE);
		Fatture.campo(ctx, corpo, "parteEsente", v(ctx, r, "isEsente"));
		Fatture.inserisci(ctx, c, corpo);
		if (serID != null && Boolean.TRUE.equals(v(ctx, r, "modificaPratica")) && r.nRecordID.intValue() != 183)
			Fatture.esegui(c, "UPDATE tservizi SET serCommissioneFornitore = ? WHERE serID = ?", imponibile, serID);
	}
}
