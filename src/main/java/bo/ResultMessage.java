package bo;

import java.io.Serializable;

/**
 * Esito di un controllo (VerifyAnagrafiche, VerifyFatture): il testo del messaggio e l'oggetto da
 * correggere ("Cliente", "Fornitore", "Fattura", "Generico", ...).
 */
public class ResultMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String message;
	private String object;

	/**
	 * The no-argument constructor leaves message and object null until their setters are called.
	 */
	public ResultMessage() {
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
