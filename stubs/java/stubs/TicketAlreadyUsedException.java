/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Rifiuto del salvataggio di un biglietto col numero di un altro biglietto dello stesso tipo: il
 * client riconosce il nome della classe (CommandResult.exceptionClass) e chiede se forzarlo.
 */
package stubs;

public class TicketAlreadyUsedException extends Dati.ErroreDati
{
	private static final long serialVersionUID = 1L;

	public TicketAlreadyUsedException(String msg)
	{
		super(msg);
	}
}
