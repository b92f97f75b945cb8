package bo;

import java.time.LocalDate;

/**
 * Partecipante a un servizio (tabella tpartecipanti, record 51); parTipo: 0 adulto, 1 bambino, 2 neonato.
 */
public class tPartecipantiBO extends BO {
	private static final long serialVersionUID = 1L;

	// proprieta' del record: get/set<nome campo> come in RecordDescriptors.xml
	private String parCognomeNome;
	private LocalDate parDataNascita;
	private String parTelefono;
	private Integer parTipo;
	private Integer serID;
	private Integer viaID;

	public String getparCognomeNome() {
		return parCognomeNome;
	}

	public void setparCognomeNome(String parCognomeNome) {
		this.parCognomeNome = parCognomeNome;
	}

	public LocalDate getparDataNascita() {
		return parDataNascita;
	}

	public void setparDataNascita(LocalDate parDataNascita) {
		this.parDataNascita = parDataNascita;
	}

	public String getparTelefono() {
		return parTelefono;
	}

	public void setparTelefono(String parTelefono) {
		this.parTelefono = parTelefono;
	}

	public Integer getparTipo() {
		return parTipo;
	}

	public void setparTipo(Integer parTipo) {
		this.parTipo = parTipo;
	}

	public Integer getserID() {
		return serID;
	}

	public void setserID(Integer serID) {
		this.serID = serID;
	}

	public Integer getviaID() {
		return viaID;
	}

	public void setviaID(Integer viaID) {
		this.viaID = viaID;
	}

	// fine proprieta' del record
}
