package utility;

import java.io.Serializable;

/**
 * Nodo dell'albero delle fatture elettroniche: una cartella ("IN USCITA", "RICEVUTE", ...) o un
 * documento (foglia). Il nome di un documento comincia con la data "yyyy-MM-dd".
 */
public class NodeFat implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private boolean leaf;
	// tipo del documento: "FT_EME", "FT_INV", "FT_RIC", "FT_NOPIC", ...
	private String msgType;
	// percorso del documento sul server
	private String path;
	// spunta delle fatture ricevute
	private boolean checked;

	/**
	 * leaf is false for folders. checked always starts false and only setChecked changes it.
	 */
	public NodeFat(String name, boolean leaf, String msgType, String path) {
		this.name = name;
		this.leaf = leaf;
		this.msgType = msgType;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public String getMsgType() {
		return msgType;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * toString is just the name, so any view that renders nodes by toString shows the
	 * date-prefixed name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
