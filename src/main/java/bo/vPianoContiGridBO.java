package bo;

/**
 * Riga della vista del piano dei conti (record 78: tpianoconti con l'ordinamento).
 * LocalDbutils.bosToVos(78, ...) converte ogni getter in un campo del record 78.
 */
public class vPianoContiGridBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String ordinamento;
	/**
	 * All codes are Strings, so they compare as text: "10" comes before "9", and leading zeros are
	 * kept.
	 */
	private String pcoClienteFornitore;
	private String pcoConto;
	private String pcoDescrizione;
	private String pcoMastro;
	private String pcoSezioneBilancio;
	private String pcoSottoConto;

	/**
	 * Getter names are field names of record 78: renaming one, or changing its case, loses that
	 * field in the conversion.
	 */
	public String getordinamento() {
		return ordinamento;
	}

	public void setordinamento(String ordinamento) {
		this.ordinamento = ordinamento;
	}

	public String getpcoClienteFornitore() {
		return pcoClienteFornitore;
	}

	public void setpcoClienteFornitore(String pcoClienteFornitore) {
		this.pcoClienteFornitore = pcoClienteFornitore;
	}

	public String getpcoConto() {
		return pcoConto;
	}

	public void setpcoConto(String pcoConto) {
		this.pcoConto = pcoConto;
	}

	public String getpcoDescrizione() {
		return pcoDescrizione;
	}

	public void setpcoDescrizione(String pcoDescrizione) {
		this.pcoDescrizione = pcoDescrizione;
	}

	public String getpcoMastro() {
		return pcoMastro;
	}

	public void setpcoMastro(String pcoMastro) {
		this.pcoMastro = pcoMastro;
	}

	public String getpcoSezioneBilancio() {
		return pcoSezioneBilancio;
	}

	public void setpcoSezioneBilancio(String pcoSezioneBilancio) {
		this.pcoSezioneBilancio = pcoSezioneBilancio;
	}

	public String getpcoSottoConto() {
		return pcoSottoConto;
	}

	public void setpcoSottoConto(String pcoSottoConto) {
		this.pcoSottoConto = pcoSottoConto;
	}

	// fine proprieta' del record
}
