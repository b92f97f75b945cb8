package communication;

/**
 * Errore nella preparazione o nell'apertura di una stampa.
 */
public class PrintException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PrintException(String message)
	{
		super(message);
	}

	public PrintException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
