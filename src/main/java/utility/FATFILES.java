package utility;

/**
 * Stati della fattura elettronica (colonna status di tfatture, 0 = non ancora inviata).
 * Gli stati da 5 in su sono quelli in cui la fattura e' recapitata (l'elenco delle vendite
 * non consegnate filtra status<5).
 */
public class FATFILES {

	/**
	 * The values are ordered, not just distinct. Renumbering would move states across the
	 * threshold at 5 in the class comment.
	 */
	public static final int STATUS_IN_USCITA = 1;
	public static final int STATUS_INVIATA = 2;
	public static final int STATUS_NON_PRESA_IN_CARICO = 3;
	public static final int STATUS_SCARTATA = 4;
	public static final int STATUS_MANCATA_CONSEGNA = 5;
	public static final int STATUS_CONSEGNATA = 6;
}
