package communication;

/**
 * Errore di trasmissione di un comando al server (connessione, invio o lettura della risposta).
 */
public class CommandSendingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CommandSendingException(String message)
	{
		super(message);
	}

	public CommandSendingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
