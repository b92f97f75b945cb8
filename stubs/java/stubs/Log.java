/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Righe di log del server sostitutivo su stderr (errori, comandi non gestiti; con -Dstubs.log=true
 * anche ogni richiesta).
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log
{
	/** con -Dstubs.log=true ogni richiesta lascia una riga **/
	public static final boolean RICHIESTE = Boolean.getBoolean("stubs.log");

	public static void richiesta(String msg)
	{
		if (RICHIESTE)
			scrivi(msg);
	}

	public static synchronized void scrivi(String msg)
	{
		System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stubs] " + msg);
	}

	public static synchronized void errore(String msg, Throwable t)
	{
		scrivi(msg + ": " + t);
		t.printStackTrace();
	}
}
