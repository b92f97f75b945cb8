package utility;

import com.gps.client.barebone.BrowserLaunch;

import java.io.IOException;

public class DesktopUtility {

	/**
	 * Apre l'indirizzo nel browser predefinito; un errore viene solo stampato.
	 */
	public static void launchBrowser(String url) {
		try {
			// Only IOException is caught. Runtime exceptions reach the caller.
			BrowserLaunch.openURL(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
