package com.gps.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codici della licenza del programma.
 *
 * Il codice di registrazione (32 caratteri esadecimali, 16 byte) nasce dai dati di registrazione
 * e dal seriale della macchina:
 * - byte 0-3: impronta del seriale del disco (SHA-256), lega il codice alla macchina;
 * - byte 4-15: i dati, mascherati con una sequenza ricavata dai byte 0-3, cosi' che chi riceve il
 *   codice possa rileggerli senza conoscere il seriale:
 *   partita IVA (11 cifre, mezzo byte ciascuna, F riempie ed E sta per un carattere non cifra),
 *   moduli (bit 0 ADV, 1 CoGe, 2 bus, 3 barche), giorni dal 01/01/2000 della data di
 *   registrazione (2 byte), numero utenti (3 byte).
 *
 * Il codice di attivazione (16 caratteri esadecimali) e' la firma del codice di registrazione con
 * la chiave del produttore (HMAC-SHA256, primi 8 byte). Il programma e' attivo quando la firma del
 * codice ricostruito dai dati memorizzati e dal seriale attuale e' uguale al codice di attivazione
 * memorizzato (ActivationEngine.checkActivation).
 */
public class ActivationUtility {

	/**
	 * Changing any byte changes every activation code, so codes already issued stop matching.
	 */
	private static final byte[] CHIAVE_FIRMA = { (byte) 0x3E, (byte) 0x12, (byte) 0xDF, (byte) 0xD3, (byte) 0xF3,
			(byte) 0x13, (byte) 0x5A, (byte) 0x92, (byte) 0x32, (byte) 0x2F, (byte) 0x26, (byte) 0xA1, (byte) 0x32,
			(byte) 0x48, (byte) 0x2A, (byte) 0x29, (byte) 0xD7, (byte) 0x1B, (byte) 0xCA, (byte) 0x66, (byte) 0xEF,
			(byte) 0xD2, (byte) 0xA8, (byte) 0xD0, (byte) 0x32, (byte) 0x6F, (byte) 0x36, (byte) 0x63, (byte) 0x47,
			(byte) 0xBE, (byte) 0xBB, (byte) 0xA8 };

	/**
	 * Its ASCII bytes follow the 4 machine bytes in the mask input; changing the text makes the
	 * data in codes already issued read wrong.
	 */
	private static final String MASCHERA = "ActivationUtility.registrazione";

	/**
	 * 4 + 12 = 16 bytes, printed as 32 hex characters; createSignature and dati depend on that
	 * length.
	 */
	private static final int BYTE_MACCHINA = 4;
	private static final int BYTE_DATI = 12;

	/**
	 * Codice di registrazione di 32 caratteri esadecimali maiuscoli.
	 *
	 * @param users numero di utenti (fino a 16777215)
	 * @param modules quattro flag: ADV, CoGe, bus, barche
	 * @param partitaIva partita IVA dell'azienda (sono usati i primi 11 caratteri)
	 * @param date data di registrazione (conta solo il giorno)
	 * @param hdSerial seriale del disco della macchina (null vale come vuoto)
	 */
	public static String buildCode(long users, boolean[] modules, String partitaIva, Date date, String hdSerial) {

		byte[] codice = new byte[BYTE_MACCHINA + BYTE_DATI];
		// Only the first 4 of the 32 digest bytes are kept.
		byte[] macchina = sha256((hdSerial != null ? hdSerial : "").getBytes(StandardCharsets.UTF_8));
		System.arraycopy(macchina, 0, codice, 0, BYTE_MACCHINA);

		byte[] dati = new byte[BYTE_DATI];
		//partita iva
		String piva = partitaIva != null ? partitaIva.trim() : "";
		// Twelve nibbles fill bytes 0-5: "12345678901" gives 12 34 56 78 90 1F. The twelfth nibble
		// is always F, and a shorter partita IVA ends in more F.
		for (int i = 0; i < 12; i++) {
			int cifra = 0xF;
			if (i < 11 && i < piva.length()) {
				char c = piva.charAt(i);
				// Any non-digit, letters included, becomes E and reads back as '?'.
				cifra = (c >= '0' && c <= '9') ? c - '0' : 0xE;
			}
			dati[i / 2] = (byte) (dati[i / 2] | (i % 2 == 0 ? cifra << 4 : cifra));
		}
		//moduli
		int m = 0;
		for (int i = 0; i < 4; i++) {
			if (modules != null && i < modules.length && modules[i])
				m |= 1 << i;
		}
		dati[6] = (byte) m;
		//data di registrazione
		int giorni = date != null ? giorniDal2000(date) : 0;
		// Only the low 16 bits are kept: at most 65535 days, and a date before 2000 wraps.
		dati[7] = (byte) (giorni >> 8);
		dati[8] = (byte) giorni;
		//numero utenti
		dati[9] = (byte) (users >> 16);
		dati[10] = (byte) (users >> 8);
		dati[11] = (byte) users;

		// The mask comes from bytes 0-3, so they must already be copied in.
		byte[] maschera = maschera(codice);
		for (int i = 0; i < BYTE_DATI; i++)
			codice[BYTE_MACCHINA + i] = (byte) (dati[i] ^ maschera[i]);

		return esadecimale(codice);
	}

	/**
	 * Codice di attivazione (16 caratteri esadecimali maiuscoli) del codice di registrazione.
	 * Un codice di registrazione che non e' di 32 caratteri non ha firma e da' "".
	 */
	public static String createSignature(String regCode) {

		if (regCode == null || regCode.length() != 32)
			return "";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(CHIAVE_FIRMA, "HmacSHA256"));
			// Upper-cased first, so a lower-case copy of a code gets the same signature.
			byte[] firma = mac.doFinal(regCode.toUpperCase().getBytes(StandardCharsets.US_ASCII));
			byte[] codice = new byte[8];
			System.arraycopy(firma, 0, codice, 0, 8);
			return esadecimale(codice);
		} catch (Exception e) {
			// HmacSHA256 is a required Java algorithm, so this is not expected.
			throw new IllegalStateException(e);
		}
	}

	public static long getNumberOfUsers(String regCode) {
		byte[] dati = dati(regCode);
		// & 0xFF stops negative bytes from spreading sign bits.
		return ((dati[9] & 0xFFL) << 16) | ((dati[10] & 0xFFL) << 8) | (dati[11] & 0xFFL);
	}

	/**
	 * Quattro flag: ADV, CoGe, bus, barche.
	 */
	public static boolean[] getModules(String regCode) {
		byte[] dati = dati(regCode);
		boolean[] moduli = new boolean[4];
		for (int i = 0; i < 4; i++)
			moduli[i] = (dati[6] & (1 << i)) != 0;
		return moduli;
	}

	public static String getPartitaIva(String regCode) {
		byte[] dati = dati(regCode);
		StringBuilder piva = new StringBuilder();
		for (int i = 0; i < 11; i++) {
			// Even positions take the high nibble and odd ones the low, as buildCode wrote them;
			// the first F ends the number.
			int cifra = (i % 2 == 0) ? (dati[i / 2] >> 4) & 0xF : dati[i / 2] & 0xF;
			if (cifra == 0xF)
				break;
			piva.append(cifra == 0xE ? '?' : (char) ('0' + cifra));
		}
		return piva.toString();
	}

	public static Date getRegistrationDate(String regCode) {
		byte[] dati = dati(regCode);
		int giorni = ((dati[7] & 0xFF) << 8) | (dati[8] & 0xFF);
		Calendar c = new GregorianCalendar(2000, Calendar.JANUARY, 1);
		c.add(Calendar.DAY_OF_MONTH, giorni);
		return c.getTime();
	}

	/**
	 * Oggi, senza ora: la data di attivazione proposta.
	 */
	public static Date getDate() {
		Calendar oggi = Calendar.getInstance();
		return new GregorianCalendar(oggi.get(Calendar.YEAR), oggi.get(Calendar.MONTH), oggi.get(Calendar.DAY_OF_MONTH)).getTime();
	}

	// dati in chiaro (byte 4-15 del codice tolta la maschera)
	private static byte[] dati(String regCode) {
		// regCode must be 32 hex characters, either case; a shorter or non-hex one throws
		// StringIndexOutOfBoundsException or NumberFormatException.
		byte[] codice = new byte[BYTE_MACCHINA + BYTE_DATI];
		for (int i = 0; i < codice.length; i++)
			codice[i] = (byte) Integer.parseInt(regCode.substring(i * 2, i * 2 + 2), 16);
		byte[] maschera = maschera(codice);
		byte[] dati = new byte[BYTE_DATI];
		for (int i = 0; i < BYTE_DATI; i++)
			dati[i] = (byte) (codice[BYTE_MACCHINA + i] ^ maschera[i]);
		return dati;
	}

	// sequenza che maschera i dati, ricavata dalla parte del codice che viene dalla macchina
	private static byte[] maschera(byte[] codice) {
		byte[] base = new byte[BYTE_MACCHINA + MASCHERA.length()];
		System.arraycopy(codice, 0, base, 0, BYTE_MACCHINA);
		System.arraycopy(MASCHERA.getBytes(StandardCharsets.US_ASCII), 0, base, BYTE_MACCHINA, MASCHERA.length());
		// 32-byte digest; only the first 12 bytes mask the data.
		return sha256(base);
	}

	// giorni dal 01/01/2000 al giorno della data (nel fuso locale); 10957 sono i giorni dal 1970 al 2000
	private static int giorniDal2000(Date date) {
		return (int) (SIU_Utils.giornoAssoluto(date) - 10957);
	}

	private static byte[] sha256(byte[] b) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(b);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esadecimale(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xFF));
		return sb.toString();
	}
}
