package bo;

import java.io.Serializable;

/**
 * Base degli oggetti di business che viaggiano tra client e server (serializzazione Java).
 * Ogni bean e' riempito per riflessione dai campi del suo record: per ogni campo si chiama
 * "set"+nome campo; qui stanno la chiave (idObj) e la versione (verId) comuni a tutti i record.
 * Le classi derivate (nomi che finiscono in "BO") sono lette anche da LocalDbutils, che prende
 * ogni metodo "get" dichiarato come un campo del record.
 */
public abstract class BO implements Serializable {
	/**
	 * Keep this value fixed, so client and server builds with different fields can still read each
	 * other's objects. Fields missing from the stream are left null.
	 */
	private static final long serialVersionUID = 1L;

	private Integer idObj;
	private Integer verId;

	/**
	 * The lowercase after "get" and "set" is required. Each accessor name must be "get" or "set"
	 * followed by the exact field name.
	 */
	public Integer getidObj() {
		return idObj;
	}

	public void setidObj(Integer idObj) {
		this.idObj = idObj;
	}

	public Integer getverId() {
		return verId;
	}

	public void setverId(Integer verId) {
		this.verId = verId;
	}
}
