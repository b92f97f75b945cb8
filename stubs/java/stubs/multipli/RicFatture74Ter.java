/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "RicFatture74Ter" (fRicFatture74Ter) usato come ricerca: Vector[cliID,
 * vendita dal, al, partenza dal, al, saldo dal, al, anno, "74TER"|"VSS"|"NULL"]: le pratiche con
 * un saldo da fatturare al cliente (record 262, vista vricfatture74ter); 74TER sono le pratiche di
 * tipo 7, VSS le altre.
 */
package stubs.multipli;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;

public class RicFatture74Ter
{
	private static final String[] CONDIZIONI = { "cliid = ?", "datavendita >= ?", "datavendita <= ?", "datapartenza >= ?",
		"datapartenza <= ?", "datasaldo >= ?", "datasaldo <= ?", "praAnno = ?" };

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		StringBuilder where = new StringBuilder("dafatturare <> 0");
		List<Object> valori = new ArrayList<Object>();
		for (int i = 0; i < CONDIZIONI.length && i < p.size(); i++)
		{
			Object v = p.get(i);
			if (v == null || v.toString().trim().length() == 0)
				continue;
			if (v instanceof java.util.Date)
				v = new java.sql.Timestamp(((java.util.Date)v).getTime());
			where.append(" AND ").append(CONDIZIONI[i]);
			valori.add(v);
		}
		String tipo = p.size() > 8 ? String.valueOf(p.get(8)) : "NULL";
		if (tipo.equals("74TER"))
			where.append(" AND praTipo = '7'");
		else if (tipo.equals("VSS"))
			where.append(" AND IFNULL(praTipo, '') <> '7'");
		return Fatture.risultato(Fatture.elenco(ctx, ctx.connessione(), 262, where.toString(), "pranumero", valori).toArray());
	}
}
