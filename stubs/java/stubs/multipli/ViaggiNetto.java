/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad / multipleCommandManage "ViaggiNetto" (fViaggi74Ter, Engine74ter): il viaggio
 * a netto 74 ter (record 62, uno per pratica) e le sue quote (record 69, tquoteviaggi, legate dalla
 * colonna viaID).
 * Il record del viaggio arriva con sTipoOperazione A/E/D, seguito da G quando l'utente ha premuto
 * GENERA e da Q quando ha scelto le quote singole per passeggero.
 * GENERA e' un processo del server del produttore; qui un sostituto semplice: le quote del viaggio
 * sono rifatte dagli altri servizi della pratica (tutti tranne i viaggi a netto), al prezzo medio
 * per passeggero: una quota per tutti i passeggeri del viaggio, o (Q) una per passeggero, col nome
 * dei partecipanti ai servizi della pratica quando ci sono; il totale del viaggio diventa la somma
 * delle vendite di quei servizi; le quote generate sono senza commissioni ne' ricarichi.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;
import stubs.Multipli;

public class ViaggiNetto
{
	static final int REC_VIAGGIO = 62;
	static final int REC_QUOTE = 69;
	static final int VIAGGI_74TER = 7;

	/**
	 * chiave della pratica (fViaggi74Ter apre il viaggio a netto della pratica):
	 * data[2] = viaggio seguito dalle sue quote; nessun viaggio: esito 0 (il client ne crea uno)
	 */
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		Object chiave = Fatture.primo(c, "SELECT MIN(serID) FROM tservizi WHERE praID = ? AND tseID = ?", param, VIAGGI_74TER);
		RecordValue viaggio = chiave == null ? null : ctx.dati().carica(c, ctx.descrittori().get(REC_VIAGGIO), chiave);
		if (viaggio == null)
			return new CommandResult(0, "Nessun viaggio a netto.", null);
		Vector righe = new Vector();
		righe.add(viaggio);
		righe.addAll(ctx.dati().figli(c, ctx.descrittori().get(REC_QUOTE), "viaID", chiave));
		return Multipli.risultato(righe);
	}

	/** il viaggio (primo record): data[2] = il viaggio salvato (e riletto dopo GENERA) **/
	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		final RecordDescriptorImpl rdv = ctx.descrittori().get(REC_VIAGGIO);
		Vector salvati = ctx.transazione((Connection c) -> {
			Vector v = new Vector();
			RecordValue viaggio = (RecordValue)rvs.get(0);
			String op = viaggio.sTipoOperazione == null ? "" : viaggio.sTipoOperazione;
			Object chiave = Dati.valoreCampo(viaggio, rdv.getNFieldIDKey());
			if (op.startsWith("D") && chiave != null)
				esegui(c, "DELETE FROM tquoteviaggi WHERE viaID = ?", chiave);
			viaggio.sTipoOperazione = op.substring(0, Math.min(1, op.length()));
			RecordValue salvato = ctx.dati().salva(c, viaggio);
			if (op.length() > 1 && op.charAt(1) == 'G')
			{
				chiave = Dati.valoreCampo(salvato, rdv.getNFieldIDKey());
				genera(ctx, c, chiave, op.indexOf('Q') > 0);
				salvato = ctx.dati().carica(c, rdv, chiave);
			}
			v.add(salvato);
			return v;
		});
		return Multipli.risultato(salvati);
	}

	private static void esegui(Connection c, String sql, Object... valori) throws Exception
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			ps.executeUpdate();
		}
	}

	/** le quote del viaggio rifatte dagli altri servizi della pratica **/
	private void genera(Contesto ctx, Connection c, Object viaID, boolean singole) throws Exception
	{
		Object praID = null, filID = null;
		int pax = 0;
		try (PreparedStatement ps = c.prepareStatement("SELECT s.praID, p.filID, IFNULL(s.viaPaxAdulti, 0) + IFNULL(s.viaPaxChildrens, 0) + IFNULL(s.viaPaxInfants, 0) FROM tservizi s LEFT JOIN tpratiche p ON p.praID = s.praID WHERE s.serID = ?"))
		{
			ps.setObject(1, viaID);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					praID = rs.getObject(1);
					filID = rs.getObject(2);
					pax = rs.getInt(3);
				}
			}
		}
		if (pax <= 0)
			pax = 1;
		BigDecimal totale = BigDecimal.ZERO;
		try (PreparedStatement ps = c.prepareStatement("SELECT IFNULL(SUM(serImportoVendita), 0) FROM tservizi WHERE praID = ? AND tseID <> ?"))
		{
			ps.setObject(1, praID);
			ps.setInt(2, VIAGGI_74TER);
			try (ResultSet rs = ps.executeQuery())
			{
				rs.next();
				totale = rs.getBigDecimal(1);
			}
		}
		List<String> nomi = new ArrayList<String>();
		try (PreparedStatement ps = c.prepareStatement("SELECT DISTINCT p.parCognomeNome FROM tpartecipanti p JOIN tservizi s ON s.serID = p.serID WHERE s.praID = ? AND s.tseID <> ? ORDER BY p.parCognomeNome"))
		{
			ps.setObject(1, praID);
			ps.setInt(2, VIAGGI_74TER);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
					nomi.add(rs.getString(1));
			}
		}
		esegui(c, "DELETE FROM tquoteviaggi WHERE viaID = ?", viaID);
		BigDecimal unitario = totale.divide(BigDecimal.valueOf(pax), 2, RoundingMode.HALF_UP);
		if (singole)
		{
			for (int i = 0; i < pax; i++)
				quota(ctx, c, viaID, filID, i < nomi.size() ? nomi.get(i) : "Quota passeggero " + (i + 1), unitario, 1);
		}
		else
			quota(ctx, c, viaID, filID, "Quota viaggio", unitario, pax);
		esegui(c, "UPDATE tservizi SET serImportoVendita = ? WHERE serID = ?", unitario.multiply(BigDecimal.valueOf(pax)), viaID);
	}

	private void quota(Contesto ctx, Connection c, Object viaID, Object filID, String descrizione, BigDecimal unitario, int pax) throws Exception
	{
		RecordDescriptorImpl rdq = ctx.descrittori().get(REC_QUOTE);
		RecordValue q = new RecordValue(REC_QUOTE, "A");
		q.addField(new FieldValue(viaID, rdq.getFieldID("viaID").intValue()));
		q.addField(new FieldValue(filID, rdq.getFieldID("filID").intValue()));
		q.addField(new FieldValue(descrizione, rdq.getFieldID("qviQuota").intValue()));
		q.addField(new FieldValue(unitario, rdq.getFieldID("qviImportoUnitario").intValue()));
		q.addField(new FieldValue(Integer.valueOf(pax), rdq.getFieldID("qviNumeroPax").intValue()));
		q.addField(new FieldValue(unitario.multiply(BigDecimal.valueOf(pax)), rdq.getFieldID("qviImportoTotale").intValue()));
		for (String campo : new String[] { "qviCommissioneFornitorePerc", "qviCommissioneFornitore", "qviCommissioneClientePerc", "qviCommissioneCliente", "qviRicaricoPerc", "qviRicarico", "qviRicaricoPax" })
			q.addField(new FieldValue(BigDecimal.ZERO, rdq.getFieldID(campo).intValue()));
		q.addField(new FieldValue(Boolean.FALSE, rdq.getFieldID("commissionabile").intValue()));
		q.addField(new FieldValue(Boolean.FALSE, rdq.getFieldID("negativa").intValue()));
		q.addField(new FieldValue(Boolean.TRUE, rdq.getFieldID("ivaInclusa").intValue()));
		ctx.dati().salva(c, q);
	}
}
