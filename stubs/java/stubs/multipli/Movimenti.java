/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Movimenti" (prima nota): la testata (record 204) seguita dalle righe (205),
 * dalle righe IVA (206) e dalle righe dei centri di costo (221), in una transazione.
 *   A  nuovo movimento: numero successivo all'ultimo dell'anno della data di registrazione,
 *      protocollo IVA successivo all'ultimo del registro se non e' indicato
 *   E  modifica: la testata con controllo di versione; le righe inviate sostituiscono le salvate
 *      (le righe dei centri di costo solo se il movimento gestisce i centri di costo)
 *   C  cambio d'anno: il movimento e' cancellato e ricreato con un nuovo numero e protocollo
 *   D  cancellazione della testata e delle sue righe ([testata, Boolean])
 * Risposta: data[2] = [numero del movimento, sua chiave]. Le scritture contabili derivate
 * (scadenziario, saldi) restano al server del produttore.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Multipli;

public class Movimenti
{
	static final int TESTATA = 204;
	static final int[] RIGHE = { 205, 206, 221 };
	static final int CENTRI_COSTO = 221;

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		final RecordValue testata = (RecordValue)rvs.get(0);
		final RecordDescriptorImpl rd = ctx.descrittori().get(TESTATA);
		final Dati dati = ctx.dati();
		Vector risposta = ctx.transazione(c -> {
			String op = testata.sTipoOperazione;
			Object movID = Dati.valoreCampo(testata, rd.getNFieldIDKey());
			if ("D".equals(op) || "C".equals(op))
			{
				eliminaRighe(ctx, c, movID, RIGHE);
				dati.elimina(c, rd, testata);
				if ("D".equals(op))
					return new Vector();
				testata.addField(new FieldValue(null, rd.getNFieldIDKey().intValue()));
				testata.addField(new FieldValue(null, rd.getFieldID("movNumero").intValue()));
				testata.addField(new FieldValue(null, rd.getFieldID("movProtocolloIva").intValue()));
				op = "A";
			}
			Date data = (Date)Dati.valoreCampo(testata, rd.getFieldID("movDataRegistrazione"));
			Calendar cal = Calendar.getInstance();
			if (data != null)
				cal.setTime(data);
			Integer anno = Integer.valueOf(cal.get(Calendar.YEAR));
			testata.addField(new FieldValue(anno, rd.getFieldID("movAnno").intValue()));
			if (Boolean.TRUE.equals(Dati.valoreCampo(testata, rd.getFieldID("movimentazioneIva")))
				&& Dati.valoreCampo(testata, rd.getFieldID("movProtocolloIva")) == null)
			{
				Integer rivID = (Integer)Dati.valoreCampo(testata, rd.getFieldID("rivID"));
				if (rivID != null)
					testata.addField(new FieldValue(stubs.Movimenti.prossimoProtocollo(c, rivID, anno), rd.getFieldID("movProtocolloIva").intValue()));
			}
			RecordValue salvata;
			if ("A".equals(op))
			{
				Object ultimo = stubs.Movimenti.primo(c, "SELECT IFNULL(MAX(movNumero), 0) FROM tmovimenti WHERE movAnno = ? FOR UPDATE", anno);
				testata.addField(new FieldValue(Integer.valueOf(((Number)ultimo).intValue() + 1), rd.getFieldID("movNumero").intValue()));
				testata.sTipoOperazione = "A";
				salvata = dati.inserisci(c, rd, testata);
			}
			else
			{
				salvata = dati.aggiorna(c, rd, testata);
				boolean centriCosto = Boolean.TRUE.equals(Dati.valoreCampo(salvata, rd.getFieldID("gestioneCentriDiCosto")));
				eliminaRighe(ctx, c, movID, centriCosto ? RIGHE : new int[] { RIGHE[0], RIGHE[1] });
			}
			movID = Dati.valoreCampo(salvata, rd.getNFieldIDKey());
			for (int i = 1; i < rvs.size(); i++)
			{
				if (!(rvs.get(i) instanceof RecordValue))
					continue;
				RecordValue riga = (RecordValue)rvs.get(i);
				if ("D".equals(riga.sTipoOperazione))
					continue;
				RecordDescriptorImpl rdr = ctx.descrittori().get(riga.nRecordID.intValue());
				riga.addField(new FieldValue(movID, rdr.getFieldID("movID").intValue()));
				dati.inserisci(c, rdr, riga);
			}
			if (Boolean.TRUE.equals(Dati.valoreCampo(salvata, rd.getFieldID("movimentazioneIva"))))
			{
				try (PreparedStatement ps = c.prepareStatement("UPDATE tregistriiva SET rivUltimoProtocollo = GREATEST(IFNULL(rivUltimoProtocollo, 0), ?) WHERE rivID = ?"))
				{
					ps.setObject(1, Dati.valoreCampo(salvata, rd.getFieldID("movProtocolloIva")));
					ps.setObject(2, Dati.valoreCampo(salvata, rd.getFieldID("rivID")));
					ps.executeUpdate();
				}
			}
			Vector v = new Vector();
			v.add(Dati.valoreCampo(salvata, rd.getFieldID("movNumero")));
			v.add(movID);
			return v;
		});
		return Multipli.risultato(risposta);
	}

	private static void eliminaRighe(Contesto ctx, Connection c, Object movID, int[] records) throws Exception
	{
		for (int r : records)
		{
			try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + ctx.dati().tabellaScrittura(ctx.descrittori().get(r)) + " WHERE movID = ?"))
			{
				ps.setObject(1, movID);
				ps.executeUpdate();
			}
		}
	}
}
