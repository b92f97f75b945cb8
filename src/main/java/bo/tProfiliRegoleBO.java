package bo;

/**
 * Regola che lega un cliente (e, se indicato, un fornitore) a un profilo commissioni (pcmID, record 41)
 * o a un profilo FEE (pfeID, record 42): tabella tprofiliregole. Le costanti sono il tipo di valore
 * chiesto ai calcolaProfilo... di tPraticheBO.
 */
public class tProfiliRegoleBO extends BO {
	private static final long serialVersionUID = 1L;

	// commissione del fornitore all'agenzia (percentuali del fornitore)
	public static final int COMM_FOR = 1;
	// commissione dell'agenzia al cliente (profilo commissioni)
	public static final int COMM_CLI = 2;
	// diritti di agenzia (profilo FEE)
	public static final int FEE = 3;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml

	// fine proprieta' del record
}
