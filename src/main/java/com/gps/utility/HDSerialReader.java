package com.gps.utility;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identita' della macchina: un codice stabile (16 cifre esadecimali) ricavato dall'id della
 * macchina del sistema operativo, se leggibile, altrimenti dal nome host, dall'utente e dal
 * sistema operativo; nome e tipo del sistema operativo.
 */
public class HDSerialReader
{
	private static String serial = null;

	public static synchronized String getSerial() throws IOException
	{
		// Computed once per process; synchronized so concurrent first calls compute only one
		// value.
		if (serial != null)
			return serial;
		String origine = null;
		String[] machineIds = { "/etc/machine-id", "/var/lib/dbus/machine-id" };
		for (String path : machineIds)
		{
			File f = new File(path);
			if (f.canRead())
			{
				origine = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim();
				// An empty id file falls through to the next path and finally to the host-based
				// value.
				if (origine.length() > 0)
					break;
				origine = null;
			}
		}
		if (origine == null)
			origine = InetAddress.getLocalHost().getHostName() + "|" + System.getProperty("user.name")
					+ "|" + System.getProperty("os.name") + "|" + System.getProperty("os.arch");
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(origine.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// Uses the first 8 of the 32 digest bytes, two uppercase hex digits each: 16
			// characters.
			for (int i = 0; i < 8; i++)
				sb.append(String.format("%02X", digest[i] & 0xff));
			serial = sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform is required to provide SHA-256.
			throw new IOException(e);
		}
		return serial;
	}

	public static String getOSName()
	{
		return System.getProperty("os.name");
	}

	/** 9 = Windows, 10 = Linux, 11 = macOS, 0 = altro **/
	public static int getOSType(String osName)
	{
		// A null name counts as "other" and returns 0. The match is by prefix, ignoring case.
		String s = (osName == null) ? "" : osName.toLowerCase();
		if (s.startsWith("windows"))
			return 9;
		if (s.startsWith("linux"))
			return 10;
		if (s.startsWith("mac"))
			return 11;
		return 0;
	}
}
