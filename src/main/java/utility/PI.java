package utility;

/**
 * Partita IVA italiana.
 */
public class PI {

	/**
	 * true se sono 11 cifre con la cifra di controllo giusta: somma delle cifre in posizione
	 * dispari, piu' per quelle in posizione pari il doppio (meno 9 se supera 9); l'undicesima
	 * cifra porta la somma a un multiplo di 10.
	 */
	public static boolean isValid(String partitaIva) {
		if (partitaIva == null)
			return false;
		String pi = partitaIva.trim();
		if (!pi.matches("\\d{11}"))
			return false;
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int c = pi.charAt(i) - '0';
			// Odd i is an even position counting from one. For example, 7 doubles to 14, which
			// becomes 5.
			if (i % 2 == 1) {
				c = c * 2;
				if (c > 9)
					c = c - 9;
			}
			somma += c;
		}
		// A sum of 37 needs check digit 3, and a sum of 40 needs 0.
		return (10 - somma % 10) % 10 == pi.charAt(10) - '0';
	}
}
