/*
 * Holds the documents of the electronic invoice channel in five separate lists, one per folder.
 * Each getter returns the stored list itself, so a caller that adds to it changes this object, and
 * each setter swaps in the caller's list whole.
 */
package utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Documenti del canale della fatturazione elettronica divisi per cartella.
 */
public class NodeFatMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every list starts empty, so a getter returns an empty list rather than null until a setter
	 * stores null.
	 */
	private List<NodeFat> IN_USCITA = new ArrayList<NodeFat>();
	private List<NodeFat> INVIATE = new ArrayList<NodeFat>();
	private List<NodeFat> SCARTATE = new ArrayList<NodeFat>();
	private List<NodeFat> RICEVUTE = new ArrayList<NodeFat>();
	private List<NodeFat> MESSAGGI = new ArrayList<NodeFat>();

	public List<NodeFat> getIN_USCITA() {
		return IN_USCITA;
	}

	/**
	 * Keeps the given reference, not a copy: later changes the caller makes to the list show up
	 * here.
	 */
	public void setIN_USCITA(List<NodeFat> lista) {
		IN_USCITA = lista;
	}

	public List<NodeFat> getINVIATE() {
		return INVIATE;
	}

	public void setINVIATE(List<NodeFat> lista) {
		INVIATE = lista;
	}

	public List<NodeFat> getSCARTATE() {
		return SCARTATE;
	}

	public void setSCARTATE(List<NodeFat> lista) {
		SCARTATE = lista;
	}

	public List<NodeFat> getRICEVUTE() {
		return RICEVUTE;
	}

	public void setRICEVUTE(List<NodeFat> lista) {
		RICEVUTE = lista;
	}

	public List<NodeFat> getMESSAGGI() {
		return MESSAGGI;
	}

	public void setMESSAGGI(List<NodeFat> lista) {
		MESSAGGI = lista;
	}
}
