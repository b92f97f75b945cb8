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

	private Integer cliID;

	public Integer getcliID() {
		return cliID;
	}

	public void setcliID(Integer cliID) {
		this.cliID = cliID;
	}

	private String preTipo;

	public String getpreTipo() {
		return preTipo;
	}

	public void setpreTipo(String preTipo) {
		this.preTipo = preTipo;
	}

	/**
	 * Optional supplier: the class description says a rule names one only when given, so null is
	 * an expected value here.
	 */
	private Integer forID;

	public Integer getforID() {
		return forID;
	}

	public void setforID(Integer forID) {
		this.forID = forID;
	}

	/**
	 * Profile used for COMM_CLI. pfeID below is the one used for FEE. Both are Integer, and either
	 * may be null.
	 */
	private Integer pcmID;

	public Integer getpcmID() {
		return pcmID;
	}

	public void setpcmID(Integer pcmID) {
		this.pcmID = pcmID;
	}

	private Integer pfeID;

	public Integer getpfeID() {
		return pfeID;
	}

	public void setpfeID(Integer pfeID) {
		this.pfeID = pfeID;
	}

	// fine proprieta' del record
}
