package utility;

import java.io.Serializable;

/**
 * Allegato di una fattura elettronica: nome del file e contenuto.
 */
public class MsgAttachment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nomeAttachment;
	/**
	 * Both fields are public and null until assigned.
	 */
	public byte[] attachment;
}
