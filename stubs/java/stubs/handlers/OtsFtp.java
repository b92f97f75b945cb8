/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "OtsFtp" di ProtocolNew (forms.boTemplate.sendFile, boConfigurazione): il trasferimento a
 * blocchi di un file (loghi delle filiali e della configurazione, documenti delle pratiche).
 * Sostituto semplice: un documento di pratica (parametro DOCUMENTI_PRATICA) va nell'archivio dei
 * documenti (stubs.Documenti), nella sottocartella basedir; ogni altro file va in
 * <dati>/files/reports/clienti/<azienda>/<parametro>[/<basedir>][/<filid>]/<nome>, dove Web lo
 * restituisce all'indirizzo reports/clienti/... che il client legge (boFiliali.AfterEdit).
 * Ogni risposta e' Vector["OK", OtsFtp aggiornato]:
 *   HELLO  -> file vuoto creato, STATE_INIT e percorso sul server;
 *   DATA   -> blocco scritto all'offset, STATE_DATA finche' mancano byte, poi STATE_END;
 *   QUIT   -> STATE_BYE;
 *   DELETE -> file cancellato.
 * Errore: Vector["ERR", messaggio].
 */
package stubs.handlers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import stubs.Contesto;
import stubs.Log;

public class OtsFtp
{
	/** il file sul server; i nomi inviati valgono solo come ultimo elemento del percorso **/
	static File file(Contesto ctx, com.gps.utility.OtsFtp f)
	{
		if ("DOCUMENTI_PRATICA".equalsIgnoreCase(f.getParametro()))
			return new File(stubs.Documenti.cartella(ctx.server, f.getCodiceAzienda(), f.getBasedir()), new File(String.valueOf(f.getFileName())).getName());
		File dir = new File(new File(ctx.server.getDatabase().getDirDati(), "files"), "reports/clienti");
		dir = new File(dir, new File(String.valueOf(f.getCodiceAzienda())).getName());
		dir = new File(dir, new File(String.valueOf(f.getParametro())).getName());
		if (f.getBasedir() != null && f.getBasedir().length() > 0)
			dir = new File(dir, new File(f.getBasedir()).getName());
		if (f.getFilid() != null)
			dir = new File(dir, f.getFilid().toString());
		return new File(dir, new File(String.valueOf(f.getFileName())).getName());
	}

	static Vector risposta(com.gps.utility.OtsFtp f, int stato)
	{
		f.setState(stato);
		f.setBuffer(null);
		Vector v = new Vector();
		v.add("OK");
		v.add(f);
		return v;
	}

	static Vector errore(String comando, Exception e)
	{
		Log.scrivi("OtsFtp/" + comando + ": " + e);
		Vector v = new Vector();
		v.add("ERR");
		v.add(String.valueOf(e.getMessage()));
		return v;
	}

	public Object HELLO(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		try
		{
			File file = file(ctx, f);
			file.getParentFile().mkdirs();
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw"))
			{
				raf.setLength(0);
			}
			f.setCanonicalPath(file.getCanonicalPath());
			return risposta(f, com.gps.utility.OtsFtp.STATE_INIT);
		}
		catch (IOException e)
		{
			return errore("HELLO", e);
		}
	}

	public Object DATA(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		try (RandomAccessFile raf = new RandomAccessFile(file(ctx, f), "rw"))
		{
			byte[] b = f.getBuffer();
			int n = Math.min(f.getTileSize(), b.length);
			raf.seek(f.getOffset());
			raf.write(b, 0, n);
			boolean completo = f.getOffset() + n >= f.getSize();
			return risposta(f, completo ? com.gps.utility.OtsFtp.STATE_END : com.gps.utility.OtsFtp.STATE_DATA);
		}
		catch (IOException e)
		{
			return errore("DATA", e);
		}
	}

	public Object QUIT(Contesto ctx, Object param) throws Exception
	{
		return risposta((com.gps.utility.OtsFtp)param, com.gps.utility.OtsFtp.STATE_BYE);
	}

	public Object DELETE(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		File file = file(ctx, f);
		if (file.isFile() && !file.delete())
			return errore("DELETE", new IOException("impossibile cancellare " + file.getName()));
		return risposta(f, com.gps.utility.OtsFtp.STATE_BYE);
	}
}
