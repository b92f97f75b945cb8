/*
 * Evaluates the text by recursive descent over one shared cursor, pos. somma handles + and -,
 * prodotto handles * and /, potenza handles ^, and fattore handles signs, brackets and numbers.
 * Each level calls the next one down, so tighter operators bind first.
 */
package utility.math;

/**
 * Calcola un'espressione aritmetica di numeri: + - * / ^, segno, parentesi tonde.
 * Es. "10.0000+5.0000*2" vale 20. Un'espressione non valida vale null.
 */
public class MathEvaluator {

	private String espressione;
	private int pos;

	public MathEvaluator(String expression) {
		espressione = expression;
	}

	public Double getValue() {
		if (espressione == null)
			return null;
		// Resetting the cursor lets getValue be called more than once on the same object.
		pos = 0;
		try {
			double v = somma();
			salta();
			// Text left after a complete expression makes the whole thing invalid. For "2)", the
			// parse stops at ')' with pos 1 against a length of 2, so the result is null.
			if (pos != espressione.length())
				return null;
			return Double.valueOf(v);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// somma := prodotto (('+' | '-') prodotto)*
	private double somma() {
		double v = prodotto();
		while (true) {
			if (leggi('+'))
				v += prodotto();
			else if (leggi('-'))
				v -= prodotto();
			else
				return v;
		}
	}

	// prodotto := potenza (('*' | '/') potenza)*
	private double prodotto() {
		double v = potenza();
		while (true) {
			if (leggi('*'))
				v *= potenza();
			else if (leggi('/'))
				v /= potenza();
			else
				return v;
		}
	}

	// potenza := fattore ('^' potenza)?   (associativa a destra)
	private double potenza() {
		double v = fattore();
		// The right side is another potenza, so "2^3^2" is 2^9 = 512, not 64.
		if (leggi('^'))
			v = Math.pow(v, potenza());
		return v;
	}

	// fattore := ('+' | '-') fattore | '(' somma ')' | numero
	private double fattore() {
		if (leggi('+'))
			return fattore();
		if (leggi('-'))
			return -fattore();
		if (leggi('(')) {
			double v = somma();
			if (!leggi(')'))
				throw new IllegalArgumentException("manca ')'");
			return v;
		}
		salta();
		int inizio = pos;
		// Only digits and dots are read, so in "1e3" the "e3" is left over and getValue returns
		// null; "1.2.3" fails in parseDouble instead.
		while (pos < espressione.length() && (Character.isDigit(espressione.charAt(pos)) || espressione.charAt(pos) == '.'))
			pos++;
		return Double.parseDouble(espressione.substring(inizio, pos));
	}

	private boolean leggi(char c) {
		salta();
		if (pos < espressione.length() && espressione.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void salta() {
		while (pos < espressione.length() && Character.isWhitespace(espressione.charAt(pos)))
			pos++;
	}
}
