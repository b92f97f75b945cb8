/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Sostituto semplice del processo del server del produttore che associa i servizi a una riga di
 * fattura: multipleCommandManage "AssociaServizioFattura" (fAssociaServizioFattura). Ogni
 * elemento e' un Vector [praID, serID, fatID, fcoID, null, null, null] per un servizio spuntato.
 * La riga della fattura (tfatturecorpo) porta un solo servizio (serID): la riga prende il servizio
 * spuntato e i servizi lasciati e preso risultano fatturati o no secondo le fatture di vendita che
 * li portano. Risposta data[2] = ["OK"]; ["GIA"] se la riga porta gia' quel servizio; ["KO"] se
 * non c'e' esattamente un servizio o la riga non e' della fattura.
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class AssociaServizioFattura
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		Vector servizi = (Vector)param;
		if (servizi == null || servizi.size() != 1)
			return Fatture.risultato("KO");
		Vector p = (Vector)servizi.get(0);
		final Integer serID = Fatture.intero(p.get(1));
		final Integer fatID = Fatture.intero(p.get(2));
		final Integer fcoID = Fatture.intero(p.get(3));
		return ctx.transazione(c -> {
			Object riga = Fatture.primo(c, "SELECT IFNULL(serID, 0) FROM tfatturecorpo WHERE fcoID = ? AND fatID = ?", fcoID, fatID);
			if (serID == null || riga == null)
				return Fatture.risultato("KO");
			Integer vecchio = Fatture.intero(riga);
			if (vecchio.equals(serID))
				return Fatture.risultato("GIA");
			Fatture.esegui(c, "UPDATE tfatturecorpo SET serID = ? WHERE fcoID = ?", serID, fcoID);
			Fatture.esegui(c, "UPDATE tservizi s SET s.fatturato = EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID"
				+ " WHERE x.serID = s.serID AND y.fatTipo IN (" + Fatture.TIPI_VENDITA + ")) WHERE s.serID IN (?, ?)", vecchio, serID);
			return Fatture.risultato("OK");
		});
	}
}
