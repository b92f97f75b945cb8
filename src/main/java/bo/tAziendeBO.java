package bo;

/**
 * Azienda (tabella taziende, record 157).
 */
public class tAziendeBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml

	// fine proprieta' del record
}
