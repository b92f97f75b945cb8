package com.gps.utility;

/**
 * Chiamata a un metodo che la classe non implementa.
 */
public class UnimplementedMethodException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * It is unchecked, so methods can throw it without declaring it.
	 */
	public UnimplementedMethodException()
	{
		super("Metodo non implementato");
	}
}
