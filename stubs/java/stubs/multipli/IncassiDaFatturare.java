/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad "IncassiDaFatturare" (fFatturaSmart): Vector[cliID, tipo fattura]: gli
 * incassi del cliente senza fattura, come righe da fatturare (record 232): la chiave e' l'incasso,
 * servizio "VA" descritto come la riga della fattura di ManageSmart, importo di vendita l'importo
 * incassato, codice IVA quello delle varie (civID_V_IVA) dell'automatismo IVA della filiale
 * (dell'incasso o, se non ne ha, della sessione) nell'anno dell'incasso. Registra le manda a
 * "Fatture74TerOrd" (stubs.FattureServizi).
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;

public class IncassiDaFatturare
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		RecordDescriptorImpl rd = ctx.descrittori().get(232);
		Vector righe = new Vector();
		try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT i.incID AS serID, i.incversione AS serversione,"
			+ " CAST(0 AS SIGNED) AS escludi, p.praNumero, 'VA' AS tseCodice, i.incImporto AS serImportoVendita,"
			+ " IFNULL(NULLIF(i.incDescrizionePagamento, ''), CONCAT('Incasso del ', DATE_FORMAT(i.incDataPagamento, '%d/%m/%Y'))) AS varDescrizione,"
			+ " a.civID_V_IVA AS civID_ServizioSingolo, v.civAliquota AS aliquota_ServizioSingolo, i.cliID, i.filID"
			+ " FROM tincassi i LEFT JOIN tpratiche p ON p.praID = i.praID"
			+ " LEFT JOIN tautomatismiiva a ON a.filId = IFNULL(i.filID, ?) AND a.anno = YEAR(i.incDataPagamento)"
			+ " LEFT JOIN tcodiciiva v ON v.civID = a.civID_V_IVA"
			+ " WHERE i.cliID = ? AND i.fatID IS NULL ORDER BY i.incDataPagamento, i.incID"))
		{
			ps.setObject(1, ctx.sessione == null ? null : ctx.sessione.filID);
			ps.setObject(2, p.get(0));
			try (ResultSet rs = ps.executeQuery())
			{
				Map<String, Integer> indici = Dati.indici(rs);
				while (rs.next())
				{
					RecordValue rv = ctx.dati().daRiga(rs, rd, indici);
					// il client scrive in ogni campo della riga: quelli che l'incasso non ha restano vuoti
					for (Object id : rd.htFieldsID.keySet())
						if (rv.getFieldValue((Integer)id) == null)
							rv.addField(null, ((Integer)id).intValue());
					righe.add(rv);
				}
			}
		}
		return Fatture.risultato(righe.toArray());
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return null;
	}
}
