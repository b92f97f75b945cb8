/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Il ponte verso l'applicazione web usato da com.fc.http.AppBridge, sotto /gps/bridge/:
 *   token.php: riceve in POST i parametri (form urlencoded) e risponde {"token":"..."};
 *   dashboard.php?token=...: la pagina dell'applicazione web; qui una pagina semplice con i
 *     parametri legati al token.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Bridge
{
	//***** parametri ricevuti, per token
	private static ConcurrentHashMap<String, Map<String, String>> token = new ConcurrentHashMap<String, Map<String, String>>();

	public static void gestisci(HttpExchange ex, String percorso) throws IOException
	{
		if (percorso.equals("token.php") && ex.getRequestMethod().equals("POST"))
		{
			String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String t = UUID.randomUUID().toString().replace("-", "");
			token.put(t, coppie(corpo));
			Server.rispondi(ex, 200, "application/json", ("{\"token\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		else if (percorso.equals("dashboard.php"))
		{
			Map<String, String> p = token.get(Web.parametri(ex).getOrDefault("token", ""));
			if (p == null)
			{
				Server.rispondi(ex, 403, "text/plain", "token non valido".getBytes(StandardCharsets.UTF_8));
				return;
			}
			StringBuilder h = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Applicazione web</title></head><body>\n");
			h.append("<p>Sostituto del server del produttore: pagina dell'applicazione web aperta con il token.</p>\n<table border=\"1\">\n");
			for (Map.Entry<String, String> e : p.entrySet())
				h.append("<tr><td>").append(Web.html(e.getKey())).append("</td><td>").append(Web.html(e.getValue())).append("</td></tr>\n");
			h.append("</table>\n</body></html>\n");
			Server.rispondi(ex, 200, "text/html; charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
		}
		else
			Server.rispondi(ex, 404, "text/plain", ("non trovato: bridge/" + percorso).getBytes(StandardCharsets.UTF_8));
	}

	/** "a=1&b=2" (form urlencoded) **/
	private static Map<String, String> coppie(String testo)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String coppia : testo.split("&"))
		{
			if (coppia.length() == 0)
				continue;
			int i = coppia.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? coppia : coppia.substring(0, i), StandardCharsets.UTF_8),
				URLDecoder.decode(i < 0 ? "" : coppia.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
