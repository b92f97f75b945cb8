/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Archivio dei documenti, sostituto semplice: una cartella per azienda sotto la directory dei
 * dati del server (documenti/<codice azienda>/), con le sottocartelle che il client indica
 * (es. pratiche/<praID>). I file arrivano a blocchi con OtsFtp, l'elenco si legge con
 * AjaxServlet?azione=getDocumentList, la cancellazione con Documentale/delDocumentList.
 */
package stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Documenti
{
	/** la cartella dell'azienda, o una sua sottocartella (percorso relativo, senza "..") **/
	public static File cartella(Server server, String azienda, String percorso)
	{
		File f = new File(new File(server.getDatabase().getDirDati(), "documenti"), azienda == null ? "" : azienda);
		if (percorso != null && percorso.length() > 0 && !percorso.contains(".."))
			f = new File(f, percorso);
		return f;
	}

	/** i file della cartella (nome che contiene il filtro), per nome: {path, name, size} **/
	public static List<Map<String, String>> elenco(Server server, String azienda, String percorso, String filtro)
	{
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		File[] files = cartella(server, azienda, percorso).listFiles();
		if (files == null)
			return l;
		Arrays.sort(files);
		for (File f : files)
		{
			if (!f.isFile() || (filtro != null && filtro.length() > 0 && !f.getName().contains(filtro)))
				continue;
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("path", f.getPath());
			m.put("name", f.getName());
			m.put("size", String.valueOf(f.length()));
			l.add(m);
		}
		return l;
	}
}
