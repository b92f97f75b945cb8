package com.gps.utility;

/**
 * Compone una pagina HTML fatta di tabelle, da mostrare in un JEditorPane.
 * Le chiamate si annidano come i tag: tableOn, rowOn, cellOn, cellContent, cellOff, rowoff,
 * tableOff. Le classi di cella "head" (intestazione) e "headred" (valore in rosso) sono definite
 * nello stile della pagina.
 */
public class HtmlPageWizard {

	private int larghezza;
	private String titolo;
	private String stile;
	private String testata;
	private String piede;
	private StringBuilder corpo = new StringBuilder();
	// tabelle aperte: solo la piu' esterna ha la larghezza in pixel
	private int tabelleAperte = 0;

	/**
	 * @param widthPx larghezza in pixel della tabella esterna
	 * @param title titolo della pagina
	 * @param css regole di stile in aggiunta a quelle di base (puo' essere null)
	 * @param header HTML prima delle tabelle (puo' essere null)
	 * @param footer HTML dopo le tabelle (puo' essere null)
	 */
	public HtmlPageWizard(int widthPx, String title, String css, String header, String footer) {
		larghezza = widthPx;
		titolo = title;
		stile = css;
		testata = header;
		piede = footer;
	}

	public void tableOn() {
		// Only the outermost table gets the pixel width. Nested tables fill 100% of the enclosing
		// cell.
		if (tabelleAperte == 0)
			corpo.append("<table width=\"" + larghezza + "\" cellspacing=\"1\" cellpadding=\"2\">\n");
		else
			corpo.append("<table width=\"100%\" cellspacing=\"1\" cellpadding=\"2\">\n");
		tabelleAperte++;
	}

	public void tableOff() {
		corpo.append("</table>\n");
		// No closing tags are added in getHtmlcontent, so every tableOn needs its tableOff.
		tabelleAperte--;
	}

	public void rowOn() {
		corpo.append("<tr>\n");
	}

	public void rowoff() {
		corpo.append("</tr>\n");
	}

	public void cellOn() {
		cellOn(0, null, null);
	}

	public void cellOn(int colspan) {
		cellOn(colspan, null, null);
	}

	public void cellOn(int colspan, String cssClass) {
		cellOn(colspan, cssClass, null);
	}

	/**
	 * Apre una cella; colspan 0 e valori null non aggiungono il relativo attributo.
	 */
	public void cellOn(int colspan, String cssClass, String align) {
		// Column span, class and alignment are written without escaping, so they must already be
		// valid attribute text.
		corpo.append("<td");
		if (colspan > 0)
			corpo.append(" colspan=\"" + colspan + "\"");
		if (cssClass != null)
			corpo.append(" class=\"" + cssClass + "\"");
		if (align != null)
			corpo.append(" align=\"" + align + "\"");
		corpo.append(">");
	}

	public void cellOff() {
		corpo.append("</td>\n");
	}

	/**
	 * Testo della cella, inserito cosi' com'e' (puo' contenere tag come &lt;br&gt;).
	 */
	public void cellContent(String s) {
		// Text is not escaped: "<" and "&" meant as characters must already be entities. Null adds
		// nothing.
		corpo.append(s != null ? s : "");
	}

	public String getHtmlcontent() {
		StringBuilder pagina = new StringBuilder();
		pagina.append("<html>\n<head>\n");
		if (titolo != null)
			pagina.append("<title>" + titolo + "</title>\n");
		pagina.append("<style type=\"text/css\">\n");
		pagina.append("body { font-family: Arial, sans-serif; font-size: 10pt; margin: 2px; }\n");
		pagina.append("td { font-family: Arial, sans-serif; font-size: 10pt; vertical-align: top; }\n");
		pagina.append("td.head { background-color: #416F9F; color: #FFFFFF; font-weight: bold; }\n");
		pagina.append("td.headred { color: #CC0000; font-weight: bold; }\n");
		// Extra rules come after the base ones, so in CSS they win over rules of equal
		// specificity.
		if (stile != null)
			pagina.append(stile).append("\n");
		pagina.append("</style>\n</head>\n<body>\n");
		if (testata != null)
			pagina.append(testata);
		pagina.append(corpo);
		if (piede != null)
			pagina.append(piede);
		pagina.append("</body>\n</html>");
		return pagina.toString();
	}
}
