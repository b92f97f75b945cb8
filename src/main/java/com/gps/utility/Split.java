package com.gps.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Divide una stringa sul separatore dato (testo letterale, non espressione regolare).
 * Gli elementi vuoti tra due separatori sono mantenuti: "=;'A'" su ";" da' "=" e "'A'",
 * "3.0.12" su '.' da' "3", "0" e "12". Una stringa nulla o vuota non ha elementi.
 */
public class Split {

	private List<String> items = new ArrayList<String>();

	public Split(String s, String sep) {
		if (s == null || s.length() == 0)
			return;
		int start = 0;
		int pos;
		// sep must not be empty, or indexOf returns start each time and the loop never advances.
		while ((pos = s.indexOf(sep, start)) != -1) {
			items.add(s.substring(start, pos));
			start = pos + sep.length();
		}
		// The tail after the last separator is always added, so "a;" gives "a" and "".
		items.add(s.substring(start));
	}

	public Split(String s, char sep) {
		this(s, String.valueOf(sep));
	}

	public int getSize() {
		return items.size();
	}

	/**
	 * Elemento i-esimo, a partire da 0.
	 */
	public String getItem(int i) {
		return items.get(i);
	}

	public int getInt(int i) {
		// Spaces around the number are allowed. A non-numeric item throws NumberFormatException.
		return Integer.parseInt(items.get(i).trim());
	}
}
