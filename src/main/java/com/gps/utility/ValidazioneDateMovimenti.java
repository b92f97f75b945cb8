/*
 * Setters parse the date strings received from the server into four limit dates, and getters
 * format them back for display. isValidData compares a registration date against those limits at
 * day precision. getMessage turns the code it returns into text that quotes the relevant stored
 * limit. A limit that is null or unparseable is skipped, so an instance with no setter called
 * accepts every non-null date.
 */
package com.gps.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date che limitano la registrazione dei movimenti contabili, lette dal JSON di
 * AjaxServlet?azione=dateValidator (chiavi ultimastampagiornale, ultimchiusuraconti,
 * ultimaliquidazioneiva, ultimoannocontabile; valori "yyyy-MM-dd[ ...]" o null).
 * Una data di registrazione non e' valida se cade entro l'ultima stampa del giornale,
 * l'ultima chiusura dei conti o, per i movimenti iva, l'ultima liquidazione iva,
 * oppure dopo la fine dell'ultimo anno contabile.
 */
public class ValidazioneDateMovimenti
{
	/**
	 * Result codes of isValidData, passed to getMessage; any other code, DATAERROR included, gets
	 * the generic "data non valida" text.
	 */
	public static final int DATAVALID = 0;
	public static final int DATAERROR = -1;
	public static final int AFTERULTIMALIQUIDAZIONEIVA = 1;
	public static final int AFTERULTIMASTAMPAGIORNALE = 2;
	public static final int AFTERULTIMCHIUSURACONTI = 3;
	public static final int AFTERULTIMOANNOCONTABILE = 4;

	/**
	 * Each limit stays null until its setter gets a parseable value, and a null limit disables its
	 * check.
	 */
	private Date ultimastampagiornale;
	private Date ultimchiusuraconti;
	private Date ultimaliquidazioneiva;
	private Date ultimoannocontabile;

	public ValidazioneDateMovimenti()
	{
	}

	/**
	 * Only the first 10 characters after trimming are parsed, so a trailing time is ignored. Null
	 * or shorter input gives null. A new SimpleDateFormat is built on each call because instances
	 * of that class are not thread-safe.
	 */
	private static Date parse(String value)
	{
		if (value == null || value.trim().length() < 10)
			return null;
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd").parse(value.trim().substring(0, 10));
		}
		catch (ParseException e)
		{
			// A malformed value is only printed and becomes null, which silently removes that
			// limit rather than failing the setter.
			e.printStackTrace();
			return null;
		}
	}

	private static String format(Date d)
	{
		// A null limit formats as "", so the matching message ends with an empty date.
		return (d == null) ? "" : new SimpleDateFormat("dd/MM/yyyy").format(d);
	}

	/** giorno come yyyyMMdd, per confrontare le date senza l'ora **/
	private static String giorno(Date d)
	{
		// Fixed-width fields, year first, make string order equal to calendar-day order, and the
		// time of day is dropped before comparing.
		return new SimpleDateFormat("yyyyMMdd").format(d);
	}

	public String getUltimastampagiornale()
	{
		return format(ultimastampagiornale);
	}

	public void setUltimastampagiornale(String value)
	{
		ultimastampagiornale = parse(value);
	}

	public String getUltimchiusuraconti()
	{
		return format(ultimchiusuraconti);
	}

	public void setUltimchiusuraconti(String value)
	{
		ultimchiusuraconti = parse(value);
	}

	public String getUltimaliquidazioneiva()
	{
		return format(ultimaliquidazioneiva);
	}

	public void setUltimaliquidazioneiva(String value)
	{
		ultimaliquidazioneiva = parse(value);
	}

	public String getUltimoannocontabile()
	{
		return format(ultimoannocontabile);
	}

	public void setUltimoannocontabile(String value)
	{
		ultimoannocontabile = parse(value);
	}

	/**
	 * The checks run in a fixed order and the first match wins. A date after the last accounting
	 * year returns AFTERULTIMOANNOCONTABILE, even if it also fails another limit. A day equal to
	 * the year end passes. A day equal to a closing, journal-print or IVA limit is rejected. The
	 * IVA limit applies only when isIvaMovement is true.
	 */
	public int isValidData(Date data, boolean isIvaMovement)
	{
		if (data == null)
			return DATAERROR;
		String g = giorno(data);
		if (ultimoannocontabile != null && g.compareTo(giorno(ultimoannocontabile)) > 0)
			return AFTERULTIMOANNOCONTABILE;
		if (ultimchiusuraconti != null && g.compareTo(giorno(ultimchiusuraconti)) <= 0)
			return AFTERULTIMCHIUSURACONTI;
		if (ultimastampagiornale != null && g.compareTo(giorno(ultimastampagiornale)) <= 0)
			return AFTERULTIMASTAMPAGIORNALE;
		if (isIvaMovement && ultimaliquidazioneiva != null && g.compareTo(giorno(ultimaliquidazioneiva)) <= 0)
			return AFTERULTIMALIQUIDAZIONEIVA;
		return DATAVALID;
	}

	/**
	 * The text reads the limits currently stored on this instance, so it must be called on the
	 * instance that produced the code.
	 */
	public String getMessage(int code)
	{
		switch (code)
		{
			case DATAVALID:
				return "";
			case AFTERULTIMALIQUIDAZIONEIVA:
				return "la data e' antecedente o uguale alla data dell'ultima liquidazione iva: " + getUltimaliquidazioneiva();
			case AFTERULTIMASTAMPAGIORNALE:
				return "la data e' antecedente o uguale alla data dell'ultima stampa del giornale: " + getUltimastampagiornale();
			case AFTERULTIMCHIUSURACONTI:
				return "la data e' antecedente o uguale alla data dell'ultima chiusura dei conti: " + getUltimchiusuraconti();
			case AFTERULTIMOANNOCONTABILE:
				return "la data e' successiva alla fine dell'ultimo anno contabile: " + getUltimoannocontabile();
			default:
				return "data non valida";
		}
	}
}
