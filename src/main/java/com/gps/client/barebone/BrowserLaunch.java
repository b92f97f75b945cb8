package com.gps.client.barebone;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Apre un indirizzo web nel browser predefinito, o un file locale (es. un .xls generato) con il
 * programma associato.
 */
public class BrowserLaunch {

	/**
	 * Gli indirizzi "http:", "https:", "ftp:", "mailto:" e "file:" vanno al browser, ogni altro
	 * testo e' il percorso di un file locale. Senza supporto di java.awt.Desktop, o se non riesce ad
	 * aprire il file, si usa xdg-open.
	 */
	public static void openURL(String url) throws IOException {

		boolean indirizzo = url.matches("(?i)(https?|ftp|mailto|file):.*");

		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (indirizzo && desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI(url));
				} catch (URISyntaxException e) {
					throw new IOException("Indirizzo non valido: " + url, e);
				}
				return;
			}
			if (!indirizzo && desktop.isSupported(Desktop.Action.OPEN)) {
				// senza un ambiente desktop (GNOME) il file va a xdg-open
				try {
					desktop.open(new File(url));
					return;
				} catch (IOException e) {
				}
			}
		}

		new ProcessBuilder("xdg-open", url).start();
	}
}
