package utility;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OtsCalendar {

	/**
	 * La data alla mezzanotte (ora, minuti, secondi e millesimi a zero).
	 */
	public static Date resetTime(Date d) {
		// Uses the default time zone, so this is local midnight.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Anno in corso.
	 */
	public static int CurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Giorni di calendario da from a to, senza contare l'ora; negativo se to precede from.
	 */
	public static int getDaysBetween(Calendar from, Calendar to) {
		// From 23:00 one day to 01:00 the next gives 1, though only two hours pass.
		return (int) (giorno(to) - giorno(from));
	}

	/**
	 * La data spostata di days giorni (in avanti se positivo).
	 */
	public static Date addDays(Date d, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	// numero del giorno dal 01/01/1970, senza effetto dell'ora legale
	private static long giorno(Calendar c) {
		// At UTC midnight every day is exactly 86400000 ms long, so the division is exact even
		// across a daylight-saving change.
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / 86400000L;
	}
}
