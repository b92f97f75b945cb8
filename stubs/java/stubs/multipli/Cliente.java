/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Cliente" (boClienti): prima del salvataggio generico (Multipli) del cliente
 * e delle sue divisioni fa quello che il server aggiunge ai campi inviati: a un cliente nuovo senza
 * codice da' il codice successivo (cinque cifre), e a un cliente senza conto apre il sottoconto sotto
 * il mastro/conto scelto (mastroContoCliente; per il conto fornitore mastroContoFornitore). Le
 * divisioni inviate (record 27, una per combo scelta, senza tipo di operazione) sono tutte quelle
 * del cliente: come le rate delle condizioni di pagamento diventano inserimenti e, se il cliente e'
 * modificato, quelle che aveva vengono cancellate. Il caricamento e' quello generico.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.PianoConti;

public class Cliente
{
	static final int REC_DIVISIONI = 27;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		RecordValue rv = (RecordValue)((Vector)param).get(0);
		if ("D".equals(rv.sTipoOperazione))
			return null;
		RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
		Connection c = ctx.connessione();
		String ragioneSociale = (String)Dati.valoreCampo(rv, rd.getFieldID("cliRagioneSociale"));
		if ("A".equals(rv.sTipoOperazione) && vuoto(Dati.valoreCampo(rv, rd.getFieldID("cliCodice"))))
		{
			int ultimo = 0;
			try (PreparedStatement ps = c.prepareStatement("SELECT MAX(CAST(cliCodice AS UNSIGNED)) FROM tclienti");
				ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
					ultimo = rs.getInt(1);
			}
			rv.addField(new FieldValue(String.format("%05d", ultimo + 1), rd.getFieldID("cliCodice").intValue()));
		}
		conto(c, rv, rd, "pcoIDCliente", "mastroContoCliente", ragioneSociale);
		conto(c, rv, rd, "pcoIDFornitore", "mastroContoFornitore", ragioneSociale);
		CondizioniPagamento.rifaiFigli(ctx, (Vector)param, REC_DIVISIONI, "cliID");
		return null;
	}

	static boolean vuoto(Object o)
	{
		return o == null || o.toString().trim().length() == 0;
	}

	/** senza conto ma con il mastro/conto: apre il sottoconto e lo mette nel campo del conto **/
	static void conto(Connection c, RecordValue rv, RecordDescriptorImpl rd, String campoConto, String campoMastro, String descrizione) throws Exception
	{
		Object mastro = Dati.valoreCampo(rv, rd.getFieldID(campoMastro));
		if (Dati.valoreCampo(rv, rd.getFieldID(campoConto)) != null || mastro == null)
			return;
		Integer pcoID = PianoConti.nuovoSottoconto(c, mastro, descrizione);
		if (pcoID != null)
			rv.addField(new FieldValue(pcoID, rd.getFieldID(campoConto).intValue()));
	}
}
