package utility;

import java.io.File;

public class OtsConstants {

	/**
	 * Estensione del file in minuscolo ("JPG" diventa "jpg"), o null se il nome non ne ha.
	 */
	public static String getExtension(File f) {
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// i > 0 gives null for names like ".profile", and so does a trailing dot.
		if (i > 0 && i < s.length() - 1)
			return s.substring(i + 1).toLowerCase();
		return null;
	}
}
