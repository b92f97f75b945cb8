package com.gps.utility;

import communication.ProtocolNew;

import forms.fMain;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Configurazione del client: indirizzi del server ricavati da urlMain
 * (.../gps/commandmanager), dati della sessione e parametri letti dalla tabella
 * tconfigurazione del server.
 */
public class Configuration
{
	public static String sessionID = null;
	public static String codiceAzienda = null;
	public static String serverdomain = null;
	public static String hdSerial = null;
	public static fMain fmain = null;
	//***** versione installata del client ([ROOT] version di appversion.ini)
	public static String localVersion = null;

	//***** parametri SISTEMA di tconfigurazione
	public static String DOCUMENTI_PRATICA = "";
	public static String SYSTEM_BROWSER = "";
	public static boolean isDicituraDefault = false;
	//***** codici delle nazioni dell'Unione Europea (tnazioni.intrastat)
	public static List<String> statiCeee = new ArrayList<String>();

	private static String urlMain = null;

	public static void setUrlMain(String url)
	{
		urlMain = url;
	}

	public static String getUrlMain()
	{
		return urlMain;
	}

	/** command manager dei comandi nuovo stile: .../gps/new/commandmanager **/
	public static String getUrlProtocolNew()
	{
		// Replaces every occurrence of "commandmanager": ".../gps/commandmanager" becomes
		// ".../gps/new/commandmanager". urlMain must be set first.
		return urlMain.replace("commandmanager", "new/commandmanager");
	}

	/** base dei servlet dell'applicazione web, termina con "/": .../gps/ **/
	public static String getUrlPrint()
	{
		// ".../gps/commandmanager" becomes ".../gps/", so servlet names are appended directly.
		return urlMain.replace("commandmanager", "");
	}

	public static String getUrlXmlServlet()
	{
		return getUrlPrint() + "XmlServlet";
	}

	public static String getUrlUploadServlet()
	{
		return getUrlPrint() + "UploadServlet";
	}

	public static String getPathSeparator()
	{
		return File.separator;
	}

	/** URI otpauth da mostrare come QR code per Google Authenticator **/
	public static String getGoogleAuthenticatorBarCode(String secretKey, String account, String issuer)
	{
		try
		{
			// URLEncoder turns spaces into "+", which an otpauth URI would keep as a literal plus,
			// so they become %20. The ":" between issuer and account is encoded too.
			return "otpauth://totp/" + URLEncoder.encode(issuer + ":" + account, "UTF-8").replace("+", "%20")
					+ "?secret=" + URLEncoder.encode(secretKey, "UTF-8").replace("+", "%20")
					+ "&issuer=" + URLEncoder.encode(issuer, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported by Java, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Rilegge la configurazione. Senza sessione (prima del login) legge solo la versione
	 * locale. Con la sessione legge i parametri di tipo SISTEMA globali o di questa macchina
	 * (quelli della macchina prevalgono) e, con afterLogin, i codici delle nazioni UE.
	 */
	public static void refresh(boolean afterLogin)
	{
		// Read before the session check, so the local version is known even before login.
		localVersion = new INIManager(fMain.datadir + "appversion.ini").ReadKey("ROOT", "version");

		// Without a session the SYSTEM parameters and the country list keep their previous values.
		if (sessionID == null || sessionID.equals("") || urlMain == null)
			return;

		ProtocolNew protocol = new ProtocolNew(getUrlProtocolNew());
		Object result = protocol.sendCommand(new Command(sessionID, "Utility", "recordset",
				"select cfgParametro, cfgValore, cfgHdserial, cfgGlobal from tconfigurazione where cfgTipo = 'SISTEMA' order by cfgGlobal desc"));
		if (result instanceof RecordSet)
		{
			// Values are collected in locals and assigned together. A failed query leaves the old
			// values, but a parameter missing from the result resets to "" or false.
			String documentiPratica = "";
			String systemBrowser = "";
			boolean dicituraDefault = false;
			RecordSet rs = (RecordSet)result;
			rs.resetCursor();
			// prima i parametri globali, poi quelli della macchina che li sostituiscono
			while (rs.next())
			{
				Boolean globale = rs.getBoolean("cfgGlobal");
				// A null cfgGlobal counts as not global; such a row is used only if its
				// cfgHdserial equals hdSerial.
				boolean valido = (globale != null && globale.booleanValue())
						|| (hdSerial != null && hdSerial.equals(rs.getString("cfgHdserial")));
				if (!valido)
					continue;
				String parametro = rs.getString("cfgParametro");
				String valore = rs.getString("cfgValore");
				if (valore == null)
					valore = "";
				if ("DOCUMENTI_PRATICA".equals(parametro))
					documentiPratica = valore;
				else if ("SYSTEM_BROWSER".equals(parametro))
					systemBrowser = valore;
				else if ("DICITURA_DEFAULT".equals(parametro))
					dicituraDefault = valore.trim().equals("1") || valore.trim().equalsIgnoreCase("true");
			}
			DOCUMENTI_PRATICA = documentiPratica;
			SYSTEM_BROWSER = systemBrowser;
			isDicituraDefault = dicituraDefault;
		}

		if (afterLogin)
		{
			result = protocol.sendCommand(new Command(sessionID, "Utility", "recordset",
					"select nazCodice from tnazioni where intrastat = 1"));
			if (result instanceof RecordSet)
			{
				List<String> stati = new ArrayList<String>();
				RecordSet rs = (RecordSet)result;
				rs.resetCursor();
				while (rs.next())
					stati.add(rs.getString("nazCodice"));
				// The list is replaced whole, so a failed query keeps the previous one.
				statiCeee = stati;
			}
		}
	}

	/** nessun timer di sessione e' gestito dal client: non c'e' nulla da riavviare **/
	public static void reStartTimer()
	{
	}
}
