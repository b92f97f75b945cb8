/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "OtsFtp" di ProtocolNew, sostituto semplice del trasferimento a blocchi di un file
 * (boTemplate.sendFile): il file va nell'archivio dei documenti (stubs.Documenti), nella
 * sottocartella basedir. Ogni risposta e' Vector["OK", OtsFtp aggiornato]:
 * HELLO -> STATE_INIT con il percorso remoto; DATA (blocco buffer all'offset) -> STATE_DATA,
 * STATE_END a file completo; QUIT -> STATE_BYE; DELETE cancella il file remoto.
 */
package stubs.handlers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import stubs.Contesto;
import stubs.Documenti;

public class OtsFtp
{
	private static Vector risposta(com.gps.utility.OtsFtp f)
	{
		Vector v = new Vector();
		v.add("OK");
		v.add(f);
		return v;
	}

	private static File file(Contesto ctx, com.gps.utility.OtsFtp f)
	{
		return new File(Documenti.cartella(ctx.server, f.getCodiceAzienda(), f.getBasedir()), f.getFileName());
	}

	public Object HELLO(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		File dest = file(ctx, f);
		dest.getParentFile().mkdirs();
		dest.delete();
		f.setCanonicalPath(dest.getPath());
		f.setState(com.gps.utility.OtsFtp.STATE_INIT);
		return risposta(f);
	}

	public Object DATA(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		byte[] b = f.getBuffer();
		try (RandomAccessFile raf = new RandomAccessFile(file(ctx, f), "rw"))
		{
			raf.seek(f.getOffset());
			raf.write(b);
		}
		f.setBuffer(null);
		f.setState(f.getOffset() + b.length >= f.getSize() ? com.gps.utility.OtsFtp.STATE_END : com.gps.utility.OtsFtp.STATE_DATA);
		return risposta(f);
	}

	public Object QUIT(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		f.setState(com.gps.utility.OtsFtp.STATE_BYE);
		return risposta(f);
	}

	public Object DELETE(Contesto ctx, Object param) throws Exception
	{
		com.gps.utility.OtsFtp f = (com.gps.utility.OtsFtp)param;
		file(ctx, f).delete();
		f.setState(com.gps.utility.OtsFtp.STATE_BYE);
		return risposta(f);
	}
}
