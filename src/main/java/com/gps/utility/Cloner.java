package com.gps.utility;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copia profonda di un oggetto serializzabile.
 */
public class Cloner
{
	/** copia dell'oggetto tramite serializzazione; null se la copia non riesce **/
	public static Object CloneObject(Class c, Object o)
	{
		try
		{
			FastByteArrayOutputStream fbos = new FastByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(fbos);
			oos.writeObject(o);
			// Closing flushes the object stream, so every byte is in fbos before it is read back.
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(fbos.getByteArray(), 0, fbos.getSize()));
			Object copia = ois.readObject();
			ois.close();
			// A wrong class ends in null, like a non-serializable object, not in an exception.
			return c.cast(copia);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
