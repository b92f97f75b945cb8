package utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Un documento del canale della fatturazione elettronica (fattura o messaggio SDI).
 * nomeFile comincia con la data di ricezione "yyyy-MM-dd" seguita da "_";
 * msgType e' il tipo ("FT_EME", "FT_INV", "FT_RIC", "FT_NOPIC", ...); fattura c'e' solo per le
 * fatture.
 */
public class MsgFat implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The file name begins with the receipt date, so sorting by name sorts by date.
	 */
	public String nomeFile;
	public String msgType;
	public FatturaElettronica fattura;
	/**
	 * The list starts empty and is public, so callers may replace it with null.
	 */
	public List<MsgAttachment> attachments = new ArrayList<MsgAttachment>();
}
