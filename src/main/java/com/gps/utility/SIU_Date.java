package com.gps.utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Data di calendario (giorno, mese, anno; senza ora).
 * I campi _anno, _mese (1-12) e _giorno si possono scrivere direttamente; reset() ricalcola poi
 * la data da essi (31/02 diventa 03/03). Una data nulla o un testo non riconosciuto danno una
 * data vuota: getDate() e getTime() restituiscono null, getDataConBarra() "" e i campi 0.
 */
public class SIU_Date {

	public int _anno;
	public int _mese;
	public int _giorno;

	private Calendar calendario;

	/**
	 * Oggi.
	 */
	public SIU_Date() {
		imposta(new Date());
	}

	public SIU_Date(Date d) {
		imposta(d);
	}

	/**
	 * Valore di un controllo data: una Date, oppure un testo come per SIU_Date(String).
	 */
	public SIU_Date(Object o) {
		if (o instanceof Date)
			imposta((Date) o);
		else
			imposta(leggi(o != null ? o.toString() : null));
	}

	/**
	 * Testo "dd/MM/yyyy", oppure come arriva dai database "yyyy-MM-dd" seguito o no dall'ora,
	 * oppure nella forma di Date.toString().
	 */
	public SIU_Date(String s) {
		imposta(leggi(s));
	}

	/**
	 * Nell'ordine giorno, mese (1-12), anno: new SIU_Date(31, 12, 2023).
	 */
	public SIU_Date(int giorno, int mese, int anno) {
		_giorno = giorno;
		_mese = mese;
		_anno = anno;
		// The fields are normalized by reset(), e.g. month 13 becomes January of the next year.
		reset();
	}

	/**
	 * Ricalcola la data da _anno, _mese e _giorno.
	 */
	public void reset() {
		// The calendar is lenient and months are 0-based. Day 0 becomes the last day of the
		// previous month.
		calendario = new GregorianCalendar(_anno, _mese - 1, _giorno);
		aggiornaCampi();
	}

	/**
	 * Sposta la data indietro di days giorni.
	 */
	public void previousDate(int days) {
		if (calendario == null)
			return;
		// A negative value moves the date forward. An empty date is left as it is.
		calendario.add(Calendar.DAY_OF_MONTH, -days);
		aggiornaCampi();
	}

	/**
	 * La data come java.sql.Date (la mezzanotte del giorno), come la vuole il ResultSet locale.
	 */
	public Date getDate() {
		return calendario != null ? new java.sql.Date(calendario.getTimeInMillis()) : null;
	}

	/**
	 * La data come java.util.Date (la mezzanotte del giorno).
	 */
	public Date getTime() {
		return calendario != null ? calendario.getTime() : null;
	}

	public int getAnno() {
		return _anno;
	}

	public int getMese() {
		return _mese;
	}

	/**
	 * "dd/MM/yyyy".
	 */
	public String getDataConBarra() {
		return formatta("dd/MM/yyyy");
	}

	/**
	 * "yyyy-MM-dd".
	 */
	public String getMySqlDate() {
		return formatta("yyyy-MM-dd");
	}

	/**
	 * Giorni trascorsi da from a questa data: new SIU_Date(rientro).getDaysElapsed(partenza) sono
	 * le notti.
	 */
	public int getDaysElapsed(Date from) {
		// Needs a non-empty date: on an empty date calendario is null and this throws
		// NullPointerException.
		return SIU_Utils.dateDiff(from, calendario.getTime());
	}

	private void imposta(Date d) {
		if (d == null) {
			calendario = null;
			// An empty date has all fields 0.
			_anno = _mese = _giorno = 0;
			return;
		}
		// Uses the default time zone; reset() then drops the time of day.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		_anno = c.get(Calendar.YEAR);
		_mese = c.get(Calendar.MONTH) + 1;
		_giorno = c.get(Calendar.DAY_OF_MONTH);
		reset();
	}

	private void aggiornaCampi() {
		_anno = calendario.get(Calendar.YEAR);
		_mese = calendario.get(Calendar.MONTH) + 1;
		_giorno = calendario.get(Calendar.DAY_OF_MONTH);
	}

	private String formatta(String formato) {
		return calendario != null ? new SimpleDateFormat(formato).format(calendario.getTime()) : "";
	}

	private static Date leggi(String s) {
		if (s == null)
			return null;
		s = s.trim();
		// "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.0": conta solo il giorno
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*"))
			return leggi(s.substring(0, 10), "yyyy-MM-dd", Locale.ITALY);
		// Accepts one- or two-digit day and month, e.g. "1/2/2023". Parsing is strict, so 31/02
		// gives an empty date, unlike the int constructor.
		if (s.matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
			return leggi(s, "dd/MM/yyyy", Locale.ITALY);
		// Locale.US because Date.toString() writes English day and month names.
		return leggi(s, "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	}

	private static Date leggi(String s, String formato, Locale locale) {
		SimpleDateFormat sdf = new SimpleDateFormat(formato, locale);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = sdf.parse(s, pos);
		// The whole text must be consumed; any leftover characters give null.
		return pos.getIndex() == s.length() ? d : null;
	}
}
