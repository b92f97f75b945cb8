package com.gps.utility;

import java.io.File;

public class SIU_FileSystem {

	/**
	 * Cartella dei file temporanei della macchina (java.io.tmpdir).
	 */
	public static String getTempDir() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Restituisce l'ultimo elemento del percorso, cioe' il nome del file:
	 * "C:\loghi\logo.png" e "/tmp/logo.png" danno entrambi "logo.png".
	 */
	public static String stripFileNameFromPath(String p) {
		if (p == null)
			return null;
		// lastIndexOf gives -1 when there is no separator, so i + 1 is 0 and the whole string is
		// returned.
		int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
		return p.substring(i + 1);
	}
}
