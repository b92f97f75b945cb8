/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Valori che il server da' a un record nuovo quando il client non li invia, per il record con cui
 * e' salvato: i passeggeri di un cliente (tpasseggericliente) sono dello stesso tipo della maschera
 * che li crea, 'D' quelli del cliente commerciale (record 37, fPasseggeriCliente) e 'F' i familiari
 * (record 38, fGruppiFamilari); le griglie dei due elenchi filtrano su pclTipo. Un operatore nuovo
 * (record 82, fOperatori, che non ha il campo) e' attivo: il login legge attivo.
 */
package stubs;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.util.HashMap;
import java.util.Map;

public class ValoriFissi
{
	/** record -> {campo, valore} **/
	static final Map<Integer, Object[]> FISSI = new HashMap<Integer, Object[]>();

	static
	{
		FISSI.put(Integer.valueOf(37), new Object[] { "pclTipo", "D" });
		FISSI.put(Integer.valueOf(38), new Object[] { "pclTipo", "F" });
		FISSI.put(Integer.valueOf(82), new Object[] { "attivo", Boolean.TRUE });
	}

	public static void completa(RecordDescriptorImpl rd, RecordValue rv)
	{
		Object[] f = FISSI.get(rv.nRecordID);
		if (f == null)
			return;
		Integer id = rd.getFieldID((String)f[0]);
		if (id != null && Dati.valoreCampo(rv, id) == null)
			rv.addField(new FieldValue(f[1], id.intValue()));
	}
}
