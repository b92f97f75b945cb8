package bo;

/**
 * Barca del planning barche (record 154: vista delle barche con la disponibilita').
 */
public class vBarcheBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String barNome;
	/**
	 * The view's values arrive as wrappers: a null inAllotment or posti means no value, and using
	 * it as a boolean or int throws NullPointerException.
	 */
	private Boolean inAllotment;
	private Integer posti;
	private String tbaDescrizione;

	public String getbarNome() {
		return barNome;
	}

	public void setbarNome(String barNome) {
		this.barNome = barNome;
	}

	public Boolean getinAllotment() {
		return inAllotment;
	}

	public void setinAllotment(Boolean inAllotment) {
		this.inAllotment = inAllotment;
	}

	public Integer getposti() {
		return posti;
	}

	public void setposti(Integer posti) {
		this.posti = posti;
	}

	public String gettbaDescrizione() {
		return tbaDescrizione;
	}

	public void settbaDescrizione(String tbaDescrizione) {
		this.tbaDescrizione = tbaDescrizione;
	}

	// fine proprieta' del record
}
