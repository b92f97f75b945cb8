package com.gps.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Letture HTTP GET.
 */
public class HttpUtils
{
	/** corpo della risposta come testo UTF-8; null se la lettura fallisce **/
	public static String getBinaryFromUrl(URL url)
	{
		try
		{
			URLConnection conn = url.openConnection();
			// Disables caches so every call reads the current response from the server.
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			try
			{
				return new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
			finally
			{
				is.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** salva il corpo della risposta nel file locale **/
	public static void downloadFromUrl(URL url, String localFilename, String userAgent) throws IOException
	{
		URLConnection conn = url.openConnection();
		conn.setUseCaches(false);
		if (userAgent != null)
			conn.setRequestProperty("User-Agent", userAgent);
		InputStream is = conn.getInputStream();
		// The file is created only after the connection is open. A failure mid-transfer leaves a
		// partial file.
		OutputStream os = new FileOutputStream(localFilename);
		try
		{
			is.transferTo(os);
		}
		finally
		{
			// Output is closed first, then input; an IOException from either close propagates.
			os.close();
			is.close();
		}
	}
}
