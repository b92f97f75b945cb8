/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "FattureDiritti" (boFatturaDaEc, boFatturazioneDiritti): le righe dei
 * servizi (record 227) con i dati della fattura scritti dal client (cliente, filiale, causale,
 * numero, data, note, descrizione) e, da un estratto conto, per ultima la chiave dell'estratto
 * conto. Sostituto semplice dell'emissione: una fattura di tipo "FI" con una riga per servizio non
 * escluso (diritti, codice IVA, IVA); l'estratto conto ne prende la chiave. Senza scritture
 * contabili. Risponde con data[2] = [righe della fattura, testata (record 64, campo 0 = fatID)].
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;

public class FattureDiritti
{
	static final int REC_FATTURA = 64;

	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		final Vector p = (Vector)param;
		final List<RecordValue> righe = new ArrayList<RecordValue>();
		Object eclID = null;
		for (Object o : p)
		{
			if (o instanceof RecordValue)
				righe.add((RecordValue)o);
			else
				eclID = o;
		}
		final Object ecl = eclID;
		Integer fatID = ctx.transazione(c -> {
			RecordValue primo = righe.get(0);
			RecordDescriptorImpl rd = ctx.descrittori().get(primo.nRecordID.intValue());
			BigDecimal imponibile = BigDecimal.ZERO, imposta = BigDecimal.ZERO;
			List<RecordValue> fatturate = new ArrayList<RecordValue>();
			for (RecordValue rv : righe)
			{
				if (Boolean.TRUE.equals(campo(rv, rd, "escludi", "java.lang.Boolean")))
					continue;
				fatturate.add(rv);
				imponibile = imponibile.add(importo(rv, rd, "serDiritti"));
				imposta = imposta.add(importo(rv, rd, "fcoIva"));
			}
			if (fatturate.isEmpty())
				throw new Dati.ErroreDati("Nessun servizio da fatturare.");
			Date data = (Date)campo(primo, rd, "fatDataDocumento", "java.util.Date");
			if (data == null)
				data = new Date();
			int id = Fatture.testata(c, "FI", campo(primo, rd, "fatNumero", "java.lang.Integer"), data, campo(primo, rd, "cliID", "java.lang.Integer"),
				campo(primo, rd, "filID", "java.lang.Integer"), campo(primo, rd, "ccnID", "java.lang.Integer"), (String)campo(primo, rd, "fatDescrizione", "java.lang.String"),
				(String)campo(primo, rd, "fatNote", "java.lang.String"), imponibile, imposta);
			int n = 1;
			for (RecordValue rv : fatturate)
			{
				String descrizione = (String)campo(rv, rd, "descrizioneServizio", "java.lang.String");
				if (descrizione == null)
					descrizione = "Diritti " + campo(rv, rd, "tseCodice", "java.lang.String") + " pratica " + campo(rv, rd, "praNumero", "java.lang.String");
				Fatture.riga(c, id, n++, descrizione, importo(rv, rd, "serDiritti"), campo(rv, rd, "civID_Diritti", "java.lang.Integer"), importo(rv, rd, "fcoIva"),
					campo(rv, rd, "idObj", "java.lang.Integer"));
			}
			if (ecl != null)
			{
				try (PreparedStatement ps = c.prepareStatement("UPDATE teccliente SET fatID = ? WHERE eclID = ?"))
				{
					ps.setInt(1, id);
					ps.setObject(2, ecl);
					ps.executeUpdate();
				}
			}
			return Integer.valueOf(id);
		});
		Vector risposta = new Vector();
		risposta.add(ctx.dati().figli(ctx.connessione(), ctx.descrittori().get(66), "fatID", fatID));
		risposta.add(ctx.dati().carica(ctx.connessione(), ctx.descrittori().get(REC_FATTURA), fatID));
		return EstrattiContoCliente.risultato(risposta, "");
	}

	private static Object campo(RecordValue rv, RecordDescriptorImpl rd, String nome, String tipo)
	{
		return Dati.perTipo(Dati.valoreCampo(rv, rd.getFieldID(nome)), tipo);
	}

	private static BigDecimal importo(RecordValue rv, RecordDescriptorImpl rd, String nome)
	{
		BigDecimal b = (BigDecimal)campo(rv, rd, nome, "java.math.BigDecimal");
		return b == null ? BigDecimal.ZERO : b;
	}
}
