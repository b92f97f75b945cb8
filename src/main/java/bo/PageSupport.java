package bo;

import java.io.Serializable;

/**
 * Risposta di "Remote"/"pageSupport": il mese e l'anno del giornale contabile di cui il server ha
 * registrato la stampa definitiva.
 */
public class PageSupport implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields stay null until they are set, so check for null before unboxing either one.
	 */
	private Integer mese;
	private Integer anno;

	public Integer getMese() {
		return mese;
	}

	public void setMese(Integer mese) {
		this.mese = mese;
	}

	public Integer getAnno() {
		return anno;
	}

	public void setAnno(Integer anno) {
		this.anno = anno;
	}
}
