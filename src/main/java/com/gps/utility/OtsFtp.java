package com.gps.utility;

import java.io.Serializable;

/**
 * Stato di un trasferimento a blocchi di un file verso il server (handler "OtsFtp").
 * Il client invia HELLO, poi i blocchi con DATA (buffer, offset, tileSize) e infine QUIT;
 * il server risponde ogni volta con l'oggetto aggiornato: STATE_INIT dopo HELLO (con il
 * percorso remoto), STATE_DATA finche' mancano byte, STATE_END a file completo, STATE_BYE
 * dopo QUIT, STATE_ERR in caso di errore. DELETE cancella il file remoto.
 */
public class OtsFtp implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int STATE_INIT	= 1;
	public static final int STATE_DATA	= 2;
	public static final int STATE_END	= 3;
	public static final int STATE_BYE	= 4;
	public static final int STATE_ERR	= -1;

	private String fileName;
	private String codiceAzienda;
	//***** parametro di configurazione a cui appartiene il file (es. "logo_intestazione")
	private String parametro;
	/**
	 * Total length in bytes. As an int, it is at most 2,147,483,647.
	 */
	private int size;
	private int tileSize;
	private Integer filid;
	private String basedir;

	private byte[] buffer;
	/**
	 * Position in the file where the bytes of buffer start.
	 */
	private int offset;

	/**
	 * 0 until a server reply sets one of the STATE_ values; it matches none of them.
	 */
	private int state = 0;
	private String canonicalPath;

	/**
	 * Buffer, offset, filid, basedir and canonicalPath start empty and are set later through the
	 * setters.
	 */
	public OtsFtp(String fileName, String codiceAzienda, String parametro, int size, int tileSize)
	{
		this.fileName = fileName;
		this.codiceAzienda = codiceAzienda;
		this.parametro = parametro;
		this.size = size;
		this.tileSize = tileSize;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getCodiceAzienda()
	{
		return codiceAzienda;
	}

	public String getParametro()
	{
		return parametro;
	}

	public int getSize()
	{
		return size;
	}

	public int getTileSize()
	{
		return tileSize;
	}

	/**
	 * The block length can change after construction through this setter.
	 */
	public void setTileSize(int tileSize)
	{
		this.tileSize = tileSize;
	}

	public Integer getFilid()
	{
		return filid;
	}

	public void setFilid(Integer filid)
	{
		this.filid = filid;
	}

	public String getBasedir()
	{
		return basedir;
	}

	public void setBasedir(String basedir)
	{
		this.basedir = basedir;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public void setBuffer(byte[] buffer)
	{
		this.buffer = buffer;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/** percorso del file sul server **/
	public String getCanonicalPath()
	{
		return canonicalPath;
	}

	public void setCanonicalPath(String canonicalPath)
	{
		this.canonicalPath = canonicalPath;
	}
}
