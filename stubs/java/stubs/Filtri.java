/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Filtri del client che il server del produttore leggeva a modo suo sui record virtuali:
 * fGestioneFatture chiede i servizi da fatturare con "daFatturare=0", ma daFatturare e' anche
 * l'importo proposto della riga; sulle viste dei record 175/180/183 (vfatturecommissioni,
 * vfatturecosti) la condizione diventa fatturata = 0, sul 181 (vautofatture) fatturataea = 0.
 */
package stubs;

import dao.impl.jaxb.RecordDescriptorImpl;

public class Filtri
{
	public static String riscrivi(RecordDescriptorImpl rd, String filtro)
	{
		if (filtro == null || rd == null)
			return filtro;
		int id = rd.getNRecordID().intValue();
		if (id == 175 || id == 180 || id == 183)
			return filtro.replaceAll("(?i)\\bdaFatturare\\s*=\\s*0\\b", "fatturata = 0");
		if (id == 181)
			return filtro.replaceAll("(?i)\\bdaFatturare\\s*=\\s*0\\b", "fatturataea = 0");
		return filtro;
	}
}
