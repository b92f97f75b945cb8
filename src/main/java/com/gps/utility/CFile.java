package com.gps.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File di testo scritto a pezzi (usato dal generatore di codice JspWizard).
 * Gli errori di scrittura sono stampati e non interrompono il chiamante.
 */
public class CFile {

	private Writer writer;

	/**
	 * @param path percorso del file
	 * @param mode "w" crea o sovrascrive il file, "a" aggiunge in coda
	 */
	public CFile(String path, String mode) {
		try {
			// Any mode but "a", null included, truncates the file. On failure writer stays null
			// and every method does nothing.
			writer = new OutputStreamWriter(new FileOutputStream(path, "a".equals(mode)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrive i primi len caratteri di s.
	 */
	public void Write(String s, int len) {
		if (writer == null)
			return;
		try {
			// A len greater than s.length() throws IndexOutOfBoundsException, which is not caught
			// here.
			writer.write(s, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void flush() {
		if (writer == null)
			return;
		try {
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (writer == null)
			return;
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
