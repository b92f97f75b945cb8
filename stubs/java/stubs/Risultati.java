/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Costruisce il com.gps.utility.RecordSet che il client riceve da "Utility"/"recordset":
 * righe String[] e nomi delle colonne in minuscolo.
 */
package stubs;

import com.gps.utility.Field;
import com.gps.utility.RecordSet;

import java.util.Hashtable;
import java.util.Vector;

public class Risultati
{
	public static RecordSet recordset(Vector righe, Hashtable campi)
	{
		String[] colonne = new String[campi.size()];
		for (int i = 0; i < colonne.length; i++)
			colonne[i] = ((Field)campi.get(Integer.valueOf(i))).name;
		RecordSet rs = new RecordSet();
		rs.Open(colonne, righe);
		return rs;
	}
}
