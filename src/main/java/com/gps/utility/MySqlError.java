package com.gps.utility;

/**
 * Errore nella preparazione o nell'esecuzione di una query (non controllato).
 */
public class MySqlError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Without a message, getMessage() returns null.
	 */
	public MySqlError()
	{
		super();
	}

	public MySqlError(String message)
	{
		super(message);
	}
}
