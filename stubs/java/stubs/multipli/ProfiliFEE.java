/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ProfiliFEE" (boProfiliFEE): il client invia il profilo e le sue fasce
 * compilate (record 54, senza tipo di operazione). Come per le rate delle condizioni di pagamento,
 * prima del salvataggio generico (Multipli) le fasce inviate diventano inserimenti e quelle che il
 * profilo modificato aveva vengono cancellate. Il caricamento e' quello generico.
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;

public class ProfiliFEE
{
	static final int REC_FASCE = 54;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		CondizioniPagamento.rifaiFigli(ctx, (Vector)param, REC_FASCE, "pfeID");
		return null;
	}
}
