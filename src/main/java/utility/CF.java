package utility;

/**
 * Codice fiscale italiano delle persone fisiche.
 */
public class CF {

	// valori dei caratteri in posizione dispari (1a, 3a, ...): le cifre valgono come le lettere A-J
	private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16,
			10, 22, 25, 24, 23 };

	/**
	 * Controlla il codice fiscale.
	 *
	 * @return 0 valido (o vuoto), 1 lunghezza diversa da 16, 2 caratteri non ammessi, 3 carattere
	 *         di controllo errato, 4 sono 11 cifre di una partita IVA valida (codice fiscale di una
	 *         societa'); 11 cifre che non sono una partita IVA valida danno 3
	 */
	public static int isValid(String codiceFiscale) {
		// Null and blank input both count as valid (0).
		if (codiceFiscale == null)
			return 0;
		String cf = codiceFiscale.trim().toUpperCase();
		if (cf.length() == 0)
			return 0;
		// Eleven digits are checked as a partita IVA before the length test, so they never give 1.
		if (cf.matches("\\d{11}"))
			return PI.isValid(cf) ? 4 : 3;
		if (cf.length() != 16)
			return 1;
		if (!cf.matches("[A-Z0-9]{16}"))
			return 2;
		int somma = 0;
		// Only the first 15 characters count. Even i is an odd position (1st, 3rd, ...), which is
		// weighted through DISPARI.
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			// indice 0-25: le cifre come le lettere A-J
			int k = (c >= '0' && c <= '9') ? c - '0' : c - 'A';
			// For example, 'B' adds DISPARI[1] = 0 at an odd position and 1 at an even one.
			somma += (i % 2 == 0) ? DISPARI[k] : k;
		}
		// The check character is 'A' plus the sum mod 26. For example, a sum of 53 gives 53 % 26 =
		// 1, which is 'B'.
		return cf.charAt(15) == (char) ('A' + somma % 26) ? 0 : 3;
	}
}
