/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Sostituto semplice della registrazione delle fatture fatte da righe di servizi, processo del
 * server del produttore: fGestioneFatture (multipleCommandManage "FattureCommissioni",
 * "EmissioneAutofatture", "FattureCosti", record 175/180/181/183), fFattura74Ter e fFatturaSmart
 * ("Fatture74TerOrd", record 232), fFatturazioneDiritti ("FattureDiritti", record 227). Il client
 * manda una riga per servizio (o quota), ognuna con i dati della testata (tipo, numero, causale,
 * date, note, descrizione), ed eventualmente una riga "R" di ritenuta d'acconto. Qui: una fattura
 * (tfatture) con le righe non escluse (tfatturecorpo, legate al servizio), la riga di ritenuta, le
 * commissioni corrette sul servizio quando la riga lo chiede (modificaPratica), i totali
 * (stubs.Fatture); un numero gia' usato per la causale, la filiale e l'anno e' rifiutato con un
 * messaggio. Le righe di una fattura Smart ("SM") sono incassi (multipli.IncassiDaFatturare):
 * la loro chiave e' l'incasso, che prende la fattura come con ManageSmart. Risposta: data[2] =
 * [tFattureBO della fattura registrata, sua testata record 64]. Nessuna scrittura contabile.
 */
package stubs;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FattureServizi
{
	private static final String[] TESTATA = { "fatNumero", "ccnID", "fatDataRegistrazione", "fatDataDocumento",
		"fatNumeroDocumento", "fatNote", "fatDescrizione", "fatRagDest", "an", "parent", "xml", "filID", "cliID", "forID" };

	/** i nomi dei campi della riga che portano i valori della riga di fattura **/
	public static class Campi
	{
		String imponibile, unitario, quantita, iva, totale, civ, descrizione;

		public Campi(String imponibile, String unitario, String quantita, String iva, String totale, String civ, String descrizione)
		{
			this.imponibile = imponibile;
			this.unitario = unitario;
			this.quantita = quantita;
			this.iva = iva;
			this.totale = totale;
			this.civ = civ;
			this.descrizione = descrizione;
		}
	}

	/** righe di fGestioneFatture (record 175/180/181/183) **/
	public static final Campi GESTIONE = new Campi("daFatturare", "daFatturare", null, "fcoIva", "fcoTotale", "civID", "tseDescrizione");

	private static Object v(Contesto ctx, RecordValue rv, String nome)
	{
		return nome == null ? null : Fatture.valore(ctx, rv, nome);
	}

	/**
	 * registra la fattura; conCliente: intestata al cliente delle righe, altrimenti al fornitore;
	 * tipo: il tipo fattura quando le righe non lo portano
	 */
	public static CommandResult registra(final Contesto ctx, Vector rvs, final boolean conCliente, final Campi campi, final String tipo) throws Exception
	{
		final List<RecordValue> righe = new ArrayList<RecordValue>();
		RecordValue ritenuta = null;
		for (Object o : rvs)
		{
			if (!(o instanceof RecordValue))
				continue;
			RecordValue rv = (RecordValue)o;
			if ("R".equals(rv.sTipoOperazione))
				ritenuta = rv;
			else if (!Boolean.TRUE.equals(v(ctx, rv, "escludi")))
				righe.add(rv);
		}
		if (righe.isEmpty())
			return new CommandResult(0, "Nessuna riga da fatturare: tutte le righe sono escluse.", null);
		final RecordValue rit = ritenuta;
		return ctx.transazione(c -> {
			RecordValue prima = righe.get(0);
			RecordValue testata = new RecordValue(Fatture.REC_FATTURA, "A");
			for (String nome : TESTATA)
			{
				if (!nome.equals(conCliente ? "forID" : "cliID"))
					Fatture.campo(ctx, testata, nome, v(ctx, prima, nome));
			}
			String fatTipo = v(ctx, prima, "fatTipo") != null ? v(ctx, prima, "fatTipo").toString() : tipo;
			if (v(ctx, prima, "filID") == null)
				Fatture.campo(ctx, testata, "filID", ctx.sessione == null ? null : ctx.sessione.filID);
			if (v(ctx, prima, "fatDataRegistrazione") == null)
				Fatture.campo(ctx, testata, "fatDataRegistrazione", v(ctx, prima, "fatDataDocumento"));
			Fatture.campo(ctx, testata, "fatTipo", fatTipo);
			Fatture.campo(ctx, testata, "fatTipologia", fatTipo);
			Fatture.campo(ctx, testata, "status", Integer.valueOf(0));
			// un numero si usa una volta per causale (o tipo), filiale e anno
			Object numero = v(ctx, testata, "fatNumero");
			Object data = v(ctx, testata, "fatDataRegistrazione");
			Integer ccnID = Fatture.intero(v(ctx, testata, "ccnID"));
			if (numero != null && data instanceof Date && Fatture.primo(c, "SELECT 1 FROM tfatture WHERE fatNumero = ? AND IF(IFNULL(?, 0) > 0, ccnID = ?, fatTipo = ?)"
				+ " AND IFNULL(filID, 0) = IFNULL(?, 0) AND YEAR(IFNULL(fatDataRegistrazione, fatDataDocumento)) = ?",
				numero, ccnID, ccnID, fatTipo, Fatture.intero(v(ctx, testata, "filID")), Integer.valueOf(Fatture.anno((Date)data))) != null)
				return new CommandResult(0, "Il numero " + numero + " e' gia' usato.", null);
			Object fatID = Fatture.inserisci(ctx, c, testata);
			List<Object> incassi = new ArrayList<Object>();
			if ("SM".equals(fatTipo))
				for (RecordValue r : righe)
				{
					incassi.add(v(ctx, r, "idObj"));
					Fatture.campo(ctx, r, "idObj", null);
				}
			int posizione = 0;
			for (RecordValue r : righe)
				riga(ctx, c, fatID, r, campi, posizione++, (Integer)v(ctx, prima, "filID"));
			if (rit != null)
				riga(ctx, c, fatID, rit, campi, posizione, (Integer)v(ctx, prima, "filID"));
			Fatture.completa(c, fatID);
			for (Object incID : incassi)
				Fatture.esegui(c, "UPDATE tincassi SET fatID = ? WHERE incID = ?", fatID, incID);
			// la fattura ricevuta dallo SDI da cui e' registrata non e' piu' da registrare
			if (v(ctx, prima, "xml") != null)
				Fatture.esegui(c, "UPDATE tfatturericevute SET registrata = 1, fatID = ? WHERE nome = ?", fatID, v(ctx, prima, "xml"));
			return Fatture.risultato(Fatture.bean(ctx, fatID), ctx.dati().carica(c, ctx.descrittori().get(Fatture.REC_FATTURA), fatID));
		});
	}

	/** una riga della fattura dalla riga mandata; la commissione corretta passa al servizio **/
	private static void riga(Contesto ctx, Connection c, Object fatID, RecordValue r, Campi campi, int posizione, Integer filID) throws Exception
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(r.nRecordID.intValue());
		Object serID = Dati.valoreCampo(r, rd.getNFieldIDKey());
		boolean ritenuta = "R".equals(r.sTipoOperazione);
		Object imponibile = v(ctx, r, campi.imponibile);
		Object quantita = v(ctx, r, campi.quantita);
		RecordValue corpo = new RecordValue(Fatture.REC_CORPO, "A");
		Fatture.campo(ctx, corpo, "fatID", fatID);
		Fatture.campo(ctx, corpo, "serID", serID);
		Fatture.campo(ctx, corpo, "civID", v(ctx, r, ritenuta ? "civID" : campi.civ));
		Fatture.campo(ctx, corpo, "fcoDescrizione", v(ctx, r, ritenuta ? "tseDescrizione" : campi.descrizione));
		Fatture.campo(ctx, corpo, "fcoPosizione", Integer.valueOf(posizione));
		Fatture.campo(ctx, corpo, "fcoQuantita", quantita == null ? Integer.valueOf(1) : quantita);
		Fatture.campo(ctx, corpo, "fcoImportoUnitario", ritenuta ? imponibile : v(ctx, r, campi.unitario));
		Fatture.campo(ctx, corpo, "fcoImportoTotale", imponibile);
		Fatture.campo(ctx, corpo, "fcoIva", ritenuta ? null : v(ctx, r, campi.iva));
		Fatture.campo(ctx, corpo, "fcoTotale", ritenuta ? imponibile : v(ctx, r, campi.totale));
		Fatture.campo(ctx, corpo, "filID", filID);
		Fatture.campo(ctx, corpo, "isStorno", Boolean.FALSE);
		Fatture.campo(ctx, corpo, "parteEsente", v(ctx, r, "isEsente"));
		Fatture.inserisci(ctx, c, corpo);
		if (serID != null && Boolean.TRUE.equals(v(ctx, r, "modificaPratica")) && r.nRecordID.intValue() != 183)
			Fatture.esegui(c, "UPDATE tservizi SET serCommissioneFornitore = ? WHERE serID = ?", imponibile, serID);
	}
}
