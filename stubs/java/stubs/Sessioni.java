/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Le sessioni aperte, per id.
 */
package stubs;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Sessioni
{
	private ConcurrentHashMap<String, Sessione> sessioni = new ConcurrentHashMap<String, Sessione>();

	public Sessione nuova()
	{
		Sessione s = new Sessione(UUID.randomUUID().toString().replace("-", "").toUpperCase());
		sessioni.put(s.id, s);
		return s;
	}

	public Sessione get(String id)
	{
		if (id == null)
			return null;
		Sessione s = sessioni.get(id);
		if (s != null)
			s.ultimoAccesso = System.currentTimeMillis();
		return s;
	}

	public void chiudi(String id)
	{
		if (id != null)
			sessioni.remove(id);
	}
}
