package com.gps.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SIU_Utils {

	private static final String[] MESI = { "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno",
			"Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre" };

	// giorni dei mesi di un anno non bisestile
	private static final int[] GIORNI_MESE = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	// chiave usata quando il chiamante non ne passa una
	private static final String CHIAVE_INTERNA = "gpscoge.client.password";

	/**
	 * Sostituisce tutte le occorrenze di find con repl (testo letterale, non espressione regolare).
	 */
	public static String ReplaceString(String s, String find, String repl) {
		if (s == null || find == null || find.length() == 0)
			return s;
		return s.replace(find, repl);
	}

	/**
	 * Nome italiano del mese, da 1 (Gennaio) a 12 (Dicembre).
	 */
	public static String MeseEsteso(int month) {
		// A month outside 1-12 throws ArrayIndexOutOfBoundsException.
		return MESI[month - 1];
	}

	/**
	 * Ultimo giorno del mese (1-12). Non ricevendo l'anno, febbraio vale 28.
	 */
	public static int LastOfMonth(Integer month) {
		// A null month throws NullPointerException on unboxing. A month outside 1-12 goes out of
		// the array bounds.
		return GIORNI_MESE[month.intValue() - 1];
	}

	/**
	 * Giorni di calendario (notti) tra due date, senza contare l'ora: dal 10/07 al 17/07 da' 7.
	 * Negativo se to precede from.
	 */
	public static int dateDiff(Date from, Date to) {
		// Both dates are reduced to whole days first, so the times of day never change the result.
		return (int) (giornoAssoluto(to) - giornoAssoluto(from));
	}

	// numero del giorno dal 01/01/1970 della data nel fuso locale, senza effetto dell'ora legale
	static long giornoAssoluto(Date d) {
		Calendar locale = Calendar.getInstance();
		locale.setTime(d);
		// Local year, month and day are copied into a cleared UTC calendar, which gives midnight
		// UTC. Every day then lasts exactly 86400000 ms, so a daylight-saving shift cannot add or
		// lose a day.
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(locale.get(Calendar.YEAR), locale.get(Calendar.MONTH), locale.get(Calendar.DAY_OF_MONTH));
		// Midnight UTC is an exact multiple of 86400000, so the division is exact even for dates
		// before 1970.
		return utc.getTimeInMillis() / 86400000L;
	}

	/**
	 * Cifra un testo (password). Sempre lo stesso risultato per lo stesso testo e la stessa
	 * chiave, in Base64 (adatto al file ini) e lungo almeno 24 caratteri; textDecrypt lo
	 * riporta al testo di partenza. Con key nulla si usa la chiave interna.
	 */
	public static String textEncrypt(String plain, String key) {
		if (plain == null)
			return null;
		try {
			// With no IV, the same text and key always give the same output. PKCS5 pads to whole
			// 16-byte blocks, so an empty text still gives 16 bytes, which is 24 Base64
			// characters.
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, chiave(key));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Inverso di textEncrypt. Un testo che non e' stato cifrato con la stessa chiave da' "".
	 */
	public static String textDecrypt(String cipher, String key) {
		if (cipher == null)
			return null;
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, chiave(key));
			// trim() drops spaces and newlines around the stored value. Bad Base64, a wrong key or
			// bad padding all end in the catch and return "".
			return new String(c.doFinal(Base64.getDecoder().decode(cipher.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static SecretKeySpec chiave(String key) throws Exception {
		// The AES-128 key is the first 16 bytes of the SHA-256 of the key text. Changing this
		// makes every value already encrypted unreadable.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest((key != null ? key : CHIAVE_INTERNA).getBytes(StandardCharsets.UTF_8));
		byte[] k = new byte[16];
		System.arraycopy(hash, 0, k, 0, 16);
		return new SecretKeySpec(k, "AES");
	}
}
