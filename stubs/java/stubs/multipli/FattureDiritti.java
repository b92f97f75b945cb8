/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "FattureDiritti" (fFatturazioneDiritti, fFatturaDaEc): le righe dei
 * servizi (record 227) con i diritti da fatturare e i dati della testata: una fattura diritti
 * (FI) intestata al cliente. Sostituto semplice della registrazione, vedi stubs.FattureServizi;
 * data[2][1] e' la testata della fattura (campo 0 = fatID). Da un estratto conto (fFatturaDaEc)
 * l'ultimo parametro e' la chiave dell'estratto conto, che prende la chiave della fattura.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import data.RecordValue;

import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;
import stubs.FattureServizi;

public class FattureDiritti
{
	static final FattureServizi.Campi CAMPI = new FattureServizi.Campi("serDiritti", "serDiritti", null, "fcoIva", "fcoTotale",
		"civID_Diritti", "tseCodice");

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		CommandResult res = FattureServizi.registra(ctx, p, true, CAMPI, "FI");
		Object eclID = p.isEmpty() || p.lastElement() instanceof RecordValue ? null : p.lastElement();
		if (res.returnCode == 1 && eclID != null)
		{
			RecordValue testata = (RecordValue)((Vector)res.data.get(2)).get(1);
			Fatture.esegui(ctx.connessione(), "UPDATE teccliente SET fatID = ? WHERE eclID = ?", testata.getFieldValue(Integer.valueOf(0)).oFieldValue, eclID);
		}
		return res;
	}
}
