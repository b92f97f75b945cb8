/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Cattura" di ProtocolNew, sostituto semplice dell'importazione dei biglietti catturati
 * (tabelle ttktexts e ttktextsrail di server.sql) nelle pratiche: importaTktEsterni.
 */
package stubs.handlers;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Entita;
import stubs.Pratiche;

public class Cattura
{
	static final int PRATICA = 20;
	static final int BIGLIETTI_CATTURATI = 297;
	static final int BIGLIETTI_FERROVIARI_CATTURATI = 285;
	static final int TKT_AEREO = 22;
	static final int TKT_FERROVIARIO = 52;

	private static void campo(RecordValue rv, RecordDescriptorImpl rd, String nome, Object valore)
	{
		Integer id = rd.getFieldID(nome);
		if (id != null)
			rv.addField(new FieldValue(valore, id.intValue()));
	}

	private static Object valore(RecordValue rv, RecordDescriptorImpl rd, String nome)
	{
		return Dati.valoreCampo(rv, rd.getFieldID(nome));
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

	/**
	 * Hashtable{cliId, praId (0 = pratica nuova), ttktexts_air: record 297, ttktexts_rail: record
	 * 285}: ogni biglietto diventa un servizio (biglietto aereo o ferroviario) della pratica, nuova
	 * se praId e' 0, e resta legato al servizio. Risposta: Vector[Boolean.TRUE, tPraticheBO].
	 */
	public Object importaTktEsterni(Contesto ctx, Object param) throws Exception
	{
		Hashtable p = (Hashtable)param;
		Integer cliID = (Integer)p.get("cliId");
		Integer praID = (Integer)p.get("praId");
		Vector aerei = (Vector)p.get("ttktexts_air");
		Vector ferroviari = (Vector)p.get("ttktexts_rail");
		RecordDescriptorImpl rdPra = ctx.descrittori().get(PRATICA);
		RecordDescriptorImpl rdAir = ctx.descrittori().get(BIGLIETTI_CATTURATI);
		RecordDescriptorImpl rdRail = ctx.descrittori().get(BIGLIETTI_FERROVIARI_CATTURATI);
		RecordDescriptorImpl rdAe = ctx.descrittori().get(TKT_AEREO);
		RecordDescriptorImpl rdFe = ctx.descrittori().get(TKT_FERROVIARIO);
		Integer pratica = ctx.transazione(c -> {
			Integer id = praID;
			if (id == null || id.intValue() == 0)
			{
				Date oggi = new Date();
				RecordValue rv = new RecordValue(PRATICA, "A");
				campo(rv, rdPra, "filID", ctx.sessione.filID);
				campo(rv, rdPra, "opeID", ctx.sessione.opeID);
				campo(rv, rdPra, "praAnno", new SimpleDateFormat("yyyy").format(oggi));
				campo(rv, rdPra, "praTipo", ferroviari.isEmpty() ? "A" : aerei.isEmpty() ? "F" : "D");
				campo(rv, rdPra, "praDataVendita", oggi);
				campo(rv, rdPra, "praDataEC", oggi);
				campo(rv, rdPra, "praDataScadenzaRichiesta", oggi);
				campo(rv, rdPra, "praDescrizione", "Biglietti importati");
				campo(rv, rdPra, "cliID", cliID);
				try (PreparedStatement ps = c.prepareStatement("SELECT cpaID FROM tclienti WHERE cliID = ?"))
				{
					ps.setObject(1, cliID);
					try (ResultSet rs = ps.executeQuery())
					{
						campo(rv, rdPra, "cpaID", rs.next() ? rs.getObject(1) : null);
					}
				}
				campo(rv, rdPra, "praStato", "D");
				campo(rv, rdPra, "praStatoDocumenti", "N");
				campo(rv, rdPra, "praControllatoEC", "N");
				campo(rv, rdPra, "praDirFatt", Integer.valueOf(0));
				campo(rv, rdPra, "praPropostaImpegnativa", Integer.valueOf(0));
				Pratiche.numera(c, rdPra, rv);
				id = (Integer)Dati.valoreCampo(ctx.dati().inserisci(c, rdPra, rv), rdPra.getNFieldIDKey());
			}
			for (Object o : aerei)
			{
				RecordValue t = (RecordValue)o;
				RecordValue s = new RecordValue(TKT_AEREO, "A");
				campo(s, rdAe, "praID", id);
				campo(s, rdAe, "tseID", Integer.valueOf(1));
				campo(s, rdAe, "forID", valore(t, rdAir, "forId"));
				campo(s, rdAe, "taeDestinazione", valore(t, rdAir, "destinazione"));
				campo(s, rdAe, "taeDataEmissione", valore(t, rdAir, "tkeDataEmissione"));
				campo(s, rdAe, "taeDataPartenza", valore(t, rdAir, "tkeDataPartenza"));
				campo(s, rdAe, "taeSerieBiglietto", valore(t, rdAir, "tkeSerieBiglietto"));
				campo(s, rdAe, "taeNumeroBiglietto", valore(t, rdAir, "tkeNumeroBiglietto"));
				campo(s, rdAe, "taePasseggero", valore(t, rdAir, "tkePasseggero"));
				campo(s, rdAe, "cstID", valore(t, rdAir, "cstID"));
				campo(s, rdAe, "cssID", valore(t, rdAir, "cssID"));
				campo(s, rdAe, "serImportoVendita", valore(t, rdAir, "tkeImportoTotale"));
				campo(s, rdAe, "serDiritti", valore(t, rdAir, "tkeDiritti"));
				campo(s, rdAe, "serRicarico", valore(t, rdAir, "tkeRicarichi"));
				campo(s, rdAe, "taeCartaCredito", valore(t, rdAir, "tkeCcIata"));
				Object serID = Dati.valoreCampo(ctx.dati().inserisci(c, rdAe, s), rdAe.getNFieldIDKey());
				esegui(c, "UPDATE ttktexts SET taeID = ? WHERE tkeID = ?", serID, Dati.valoreCampo(t, rdAir.getNFieldIDKey()));
			}
			for (Object o : ferroviari)
			{
				RecordValue t = (RecordValue)o;
				RecordValue s = new RecordValue(TKT_FERROVIARIO, "A");
				campo(s, rdFe, "praID", id);
				campo(s, rdFe, "tseID", Integer.valueOf(2));
				campo(s, rdFe, "cliID", cliID);
				campo(s, rdFe, "tfeDestinazione", valore(t, rdRail, "tfedestinazione"));
				campo(s, rdFe, "tfeDataEmissione", valore(t, rdRail, "data_emissione"));
				campo(s, rdFe, "tfeDataPartenza", valore(t, rdRail, "data_partenza"));
				campo(s, rdFe, "tfeSerieBiglietto", valore(t, rdRail, "serie_biglietto"));
				campo(s, rdFe, "tfeNumeroBiglietto", valore(t, rdRail, "numero_biglietto"));
				campo(s, rdFe, "tfeItinerario", valore(t, rdRail, "partenza_da") + " - " + valore(t, rdRail, "arrivo_a"));
				campo(s, rdFe, "cstID", valore(t, rdRail, "cstid"));
				campo(s, rdFe, "cssID", valore(t, rdRail, "cssid"));
				campo(s, rdFe, "serImportoVendita", valore(t, rdRail, "importo"));
				Object serID = Dati.valoreCampo(ctx.dati().inserisci(c, rdFe, s), rdFe.getNFieldIDKey());
				esegui(c, "UPDATE ttktextsrail SET serId = ? WHERE tkeID = ?", serID, Dati.valoreCampo(t, rdRail.getNFieldIDKey()));
			}
			return id;
		});
		Vector v = new Vector();
		v.add(Boolean.TRUE);
		v.add(Entita.carica(ctx, Class.forName("bo.tPraticheBO"), pratica));
		return v;
	}
}
