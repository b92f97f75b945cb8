/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Una sessione di lavoro: chi ha fatto login, per quale azienda, filiale e anno.
 */
package stubs;

public class Sessione
{
	public String id;
	public String codiceAzienda;
	public Integer aziID;
	public Integer opeID;
	public String username;
	public Integer filID;
	public Integer anno;
	public long ultimoAccesso = System.currentTimeMillis();

	public Sessione(String id)
	{
		this.id = id;
	}
}
