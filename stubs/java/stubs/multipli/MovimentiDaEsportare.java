/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "MovimentiDaEsportare": [filID, anno, movNrPassaggio] -> data[2] righe del
 * record 248, una per riga di prima nota. Sostituto semplice dell'export dei dati operativi in
 * contabilita': i movimenti da esportare sono quelli dell'anno e della filiale non ancora in un
 * passaggio (movNrPassaggio vuoto); con un passaggio (> 0) quelli del passaggio. Il campo movNumero
 * porta la chiave del movimento (il client la usa per aprirlo), numeroMovimento il suo numero.
 * I dati IVA (codice, imponibile, imposta) sono sulla prima riga del movimento.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import stubs.Contesto;
import stubs.Multipli;

public class MovimentiDaEsportare
{
	static final int RECORD = 248;

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		Integer filID = (Integer)p.get(0);
		Integer anno = (Integer)p.get(1);
		Integer passaggio = (Integer)(p.size() > 2 ? p.get(2) : null);
		boolean nuovo = passaggio == null || passaggio.intValue() <= 0;
		RecordDescriptorImpl rd = ctx.descrittori().get(RECORD);
		String sql = "SELECT c.mcoID, c.mcoImportoDare, c.mcoImportoAvere, c.mcoDescrizione, m.movID, m.movNumero, m.movNrPassaggio,"
			+ " m.movDataRegistrazione, m.movDataDocumento, m.movNumeroDocumento, m.movTipoRegistro, m.movRegistroIva, m.movProtocolloIva,"
			+ " m.movDescrizioneCausale, cc.ccnCodice,"
			+ " CONCAT(pd.pcoMastro, pd.pcoConto, pd.pcoSottoConto) AS contoDare, pd.pcoDescrizione AS descrizioneDare,"
			+ " CONCAT(pa.pcoMastro, pa.pcoConto, pa.pcoSottoConto) AS contoAvere, pa.pcoDescrizione AS descrizioneAvere,"
			+ " (SELECT MIN(ci.civCodice) FROM tmovimentiiva i JOIN tcodiciiva ci ON ci.civID = i.civID WHERE i.movID = m.movID) AS codiceIva,"
			+ " (SELECT SUM(i.mivImponibile) FROM tmovimentiiva i WHERE i.movID = m.movID) AS imponibile,"
			+ " (SELECT SUM(i.mivTotaleIva) FROM tmovimentiiva i WHERE i.movID = m.movID) AS imposta"
			+ " FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID LEFT JOIN tcausalicontabili cc ON cc.ccnID = m.ccnID"
			+ " LEFT JOIN tpianoconti pd ON pd.pcoID = c.pcoIDDare LEFT JOIN tpianoconti pa ON pa.pcoID = c.pcoIDAvere"
			+ (nuovo ? " WHERE m.movNrPassaggio IS NULL AND m.movAnno = ? AND m.filID = ?" : " WHERE m.movNrPassaggio = ?")
			+ " ORDER BY m.movNumero, c.mcoNumero";
		Vector righe = new Vector();
		Set<Integer> conIva = new HashSet<Integer>();
		try (PreparedStatement ps = ctx.connessione().prepareStatement(sql))
		{
			if (nuovo)
			{
				ps.setObject(1, anno);
				ps.setObject(2, filID);
			}
			else
				ps.setObject(1, passaggio);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					RecordValue rv = stubs.Movimenti.vuoto(rd, "N");
					Integer movID = Integer.valueOf(rs.getInt("movID"));
					metti(rv, rd, "idObj", Integer.valueOf(rs.getInt("mcoID")));
					metti(rv, rd, "movNumero", movID);
					metti(rv, rd, "numeroMovimento", (Integer)rs.getObject("movNumero"));
					metti(rv, rd, "movnrpassaggio", (Integer)rs.getObject("movNrPassaggio"));
					metti(rv, rd, "causale", rs.getString("ccnCodice"));
					metti(rv, rd, "contoDare", rs.getString("contoDare"));
					metti(rv, rd, "descrizioneDare", rs.getString("descrizioneDare"));
					metti(rv, rd, "contoAvere", rs.getString("contoAvere"));
					metti(rv, rd, "descrizioneAvere", rs.getString("descrizioneAvere"));
					metti(rv, rd, "importoDare", rs.getBigDecimal("mcoImportoDare"));
					metti(rv, rd, "importoAvere", rs.getBigDecimal("mcoImportoAvere"));
					String descrizione = rs.getString("mcoDescrizione");
					metti(rv, rd, "descrizione", descrizione != null && descrizione.length() > 0 ? descrizione : rs.getString("movDescrizioneCausale"));
					metti(rv, rd, "dataMovimento", data(rs.getTimestamp("movDataRegistrazione")));
					metti(rv, rd, "dataDocumento", data(rs.getTimestamp("movDataDocumento")));
					metti(rv, rd, "numeroDocumento", rs.getString("movNumeroDocumento"));
					String tipo = rs.getString("movTipoRegistro");
					if (tipo != null && tipo.length() > 0)
					{
						metti(rv, rd, "registroIva", tipo + (rs.getString("movRegistroIva") == null ? "" : rs.getString("movRegistroIva")));
						metti(rv, rd, "protocolloIva", (Integer)rs.getObject("movProtocolloIva"));
					}
					if (rs.getString("codiceIva") != null && conIva.add(movID))
					{
						metti(rv, rd, "codiceIva", rs.getString("codiceIva"));
						metti(rv, rd, "imponibile", rs.getBigDecimal("imponibile"));
						metti(rv, rd, "imposta", rs.getBigDecimal("imposta"));
					}
					righe.add(rv);
				}
			}
		}
		return Multipli.risultato(righe);
	}

	private static java.util.Date data(java.sql.Timestamp t)
	{
		return t == null ? null : new java.util.Date(t.getTime());
	}

	static void metti(RecordValue rv, RecordDescriptorImpl rd, String campo, Object valore)
	{
		rv.addField(valore, rd.getFieldID(campo).intValue());
	}
}
