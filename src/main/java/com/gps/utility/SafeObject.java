package com.gps.utility;

/**
 * Base di classi che leggono valori che possono mancare: controlli e conversioni
 * che non falliscono sui null.
 */
public class SafeObject
{
	public SafeObject()
	{
	}

	/** vero per null o testo vuoto/di soli spazi **/
	public static boolean isEmpty(String value)
	{
		// trim() removes only characters up to U+0020, so a non-breaking space counts as content.
		return value == null || value.trim().length() == 0;
	}

	/** "" per null **/
	public static String safeString(Object value)
	{
		return value == null ? "" : value.toString();
	}

	/** "1" e "true" valgono vero, il resto (null compreso) falso **/
	public static Boolean safeBoolean(String value)
	{
		if (value == null)
			return Boolean.FALSE;
		value = value.trim();
		// After trimming, "1" must match exactly, while "TRUE" or " true " also give true.
		return Boolean.valueOf(value.equals("1") || value.equalsIgnoreCase("true"));
	}

	public static Integer safeInteger(int value)
	{
		return Integer.valueOf(value);
	}
}
