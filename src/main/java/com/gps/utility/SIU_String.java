package com.gps.utility;

public class SIU_String {

	/**
	 * "" per null, altrimenti toString().
	 */
	public static String getSafeString(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Prepara un testo da inserire tra apici in una stringa SQL MySQL: raddoppia la barra
	 * rovesciata e fa precedere dalla barra apici e doppi apici. Es. "D'Amico" diventa "D\'Amico".
	 */
	public static String escapeMysql(String s) {
		if (s == null)
			return null;
		// The eight extra slots leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				// A NUL character becomes a backslash followed by the digit 0, which MySQL reads
				// back as NUL.
				case '\0':
					sb.append("\\0");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Prima lettera maiuscola, il resto invariato: "cliCodice" diventa "CliCodice".
	 */
	public static String Capitalize(String s) {
		if (s == null || s.length() == 0)
			return s;
		// Only the first character is upper-cased, using the default locale.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * Porta il valore alla lunghezza len ripetendo pad a sinistra (left true) o a destra:
	 * Format(3, 2, "0", true) da' "03". Un valore gia' lungo almeno len resta invariato.
	 */
	public static String Format(Object v, int len, String pad, boolean left) {
		String s = getSafeString(v);
		// pad must not be empty, or s never grows and the loop never ends. With a longer pad the
		// result can exceed len: Format(1, 2, "ab", true) gives "ab1".
		while (s.length() < len)
			s = left ? pad + s : s + pad;
		return s;
	}

	/**
	 * Come Format con riempimento a sinistra: padLeft(7, 3, "0") da' "007".
	 */
	public static String padLeft(int v, int len, String pad) {
		return Format(Integer.valueOf(v), len, pad, true);
	}
}
