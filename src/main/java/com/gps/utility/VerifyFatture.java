package com.gps.utility;

import bo.ResultMessage;
import bo.tClientiBO;
import bo.tCodiciIvaBO;
import bo.tFattureBO;
import bo.tFornitoriBO;
import bo.tNazioniBO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Controlla, prima di generare la fattura elettronica, la fattura, l'anagrafica del cliente o del
 * fornitore e i codici IVA usati.
 * getErrori() da' gli errori che impediscono la generazione, getMessaggi() le sole informazioni.
 * L'oggetto di ogni errore dice cosa correggere: "Cliente", "Fornitore", "Codice Iva",
 * "Validazione" (la fattura stessa) o "Generico" (dati non trovati).
 */
public class VerifyFatture {

	private Integer fatID;
	private Integer cliID;
	private Integer forID;

	private tFattureBO fattura;
	private tClientiBO cliente;
	private tFornitoriBO fornitore;
	private tNazioniBO nazione;
	private VerifyAnagrafiche anagVerify;
	// codici IVA delle righe della fattura (valori tCodiciIvaBO)
	private Hashtable codiciiva;
	// descrizioni delle pratiche fatturate (numero pratica -> descrizione)
	private Hashtable pradescrizioni;

	private List<ResultMessage> errori = new ArrayList<ResultMessage>();
	private List<ResultMessage> messaggi = new ArrayList<ResultMessage>();

	public VerifyFatture(Integer fatID, Integer cliID, Integer forID) {
		this.fatID = fatID;
		this.cliID = cliID;
		this.forID = forID;
	}

	/**
	 * Esegue i controlli; true se non ci sono errori (i messaggi informativi non contano).
	 */
	public boolean verify() {

		// Fresh lists on each call, so a second verify() does not repeat earlier entries.
		errori = new ArrayList<ResultMessage>();
		messaggi = new ArrayList<ResultMessage>();

		// Nothing else can be checked without the invoice, so this is the only early return. Every
		// other check adds its error and goes on.
		if (fattura == null) {
			add(errori, "Generico", "Fattura non trovata\n");
			return false;
		}
		if (fattura.getfatNumero() == null)
			add(errori, "Validazione", "La fattura non ha il numero\n");
		if (fattura.getfatDataDocumento() == null)
			add(errori, "Validazione", "La fattura non ha la data\n");

		// anagrafica
		if (anagVerify == null)
			add(errori, "Generico", "Anagrafica della fattura non trovata\n");
		else if (!anagVerify.verify())
			errori.addAll(anagVerify.getErrori());

		// la natura e' obbligatoria per le righe senza imposta
		if (codiciiva != null) {
			// Hashtable order is unspecified, so these errors come in no fixed order. A value that
			// is not a tCodiciIvaBO throws ClassCastException.
			for (Object o : codiciiva.values()) {
				tCodiciIvaBO civ = (tCodiciIvaBO) o;
				BigDecimal aliquota = civ.getcivAliquota();
				String natura = civ.getcivNatura();
				// signum() treats 0, 0.00 and so on as zero; equals(BigDecimal.ZERO) would not,
				// since it also compares scale.
				if ((aliquota == null || aliquota.signum() == 0) && (natura == null || natura.trim().length() == 0))
					add(errori, "Codice Iva", "Il codice IVA " + SIU_String.getSafeString(civ.getcivCodice()) + " ha aliquota zero e non indica la natura\n");
			}
		}

		// la descrizione di ogni riga e' obbligatoria
		if (pradescrizioni != null) {
			for (Object o : pradescrizioni.entrySet()) {
				Map.Entry voce = (Map.Entry) o;
				// A null description becomes "", so it is reported the same as an empty one.
				if (SIU_String.getSafeString(voce.getValue()).trim().length() == 0)
					add(errori, "Validazione", "La pratica " + voce.getKey() + " non ha la descrizione\n");
			}
		}

		// recapito al cliente: senza codice destinatario ne' PEC si usa il codice 0000000
		if (cliente != null) {
			String codiceUnivoco = SIU_String.getSafeString(cliente.getcodiceUnivoco()).trim();
			String pec = SIU_String.getSafeString(cliente.getindirizzoPec()).trim();
			// This goes to messaggi, not errori, so it does not make verify() return false.
			if (codiceUnivoco.length() == 0 && pec.length() == 0)
				add(messaggi, "Cliente", "Il cliente non ha codice destinatario ne' PEC: la fattura sara' inviata con codice 0000000 e messa a disposizione nella sua area riservata\n");
		}

		return errori.isEmpty();
	}

	/**
	 * Un codice destinatario (SDI) valido contiene solo lettere e cifre; la lunghezza (6 o 7) la
	 * controlla il chiamante.
	 */
	public static boolean isCodiceValido(String sdiCode) {
		// A null or empty code fails; matches() checks the whole string.
		return sdiCode != null && sdiCode.matches("[A-Za-z0-9]+");
	}

	public List<ResultMessage> getErrori() {
		return errori;
	}

	public List<ResultMessage> getMessaggi() {
		return messaggi;
	}

	public String getFatTipo() {
		return fattura != null ? fattura.getfatTipo() : null;
	}

	public Integer getFatNumero() {
		return fattura != null ? fattura.getfatNumero() : null;
	}

	public Date getDatafattura() {
		return fattura != null ? fattura.getfatDataDocumento() : null;
	}

	public void setFattura(tFattureBO fattura) {
		this.fattura = fattura;
	}

	public void setCliente(tClientiBO cliente) {
		this.cliente = cliente;
	}

	public tClientiBO getCliente() {
		return cliente;
	}

	public void setFornitore(tFornitoriBO fornitore) {
		this.fornitore = fornitore;
	}

	public tFornitoriBO getFornitore() {
		return fornitore;
	}

	public void setNazione(tNazioniBO nazione) {
		this.nazione = nazione;
	}

	public tNazioniBO getNazione() {
		return nazione;
	}

	public void setAnagVerify(VerifyAnagrafiche anagVerify) {
		this.anagVerify = anagVerify;
	}

	public void setCodiciiva(Hashtable codiciiva) {
		this.codiciiva = codiciiva;
	}

	public void setPradescrizioni(Hashtable pradescrizioni) {
		this.pradescrizioni = pradescrizioni;
	}

	private static void add(List<ResultMessage> lista, String oggetto, String messaggio) {
		ResultMessage msg = new ResultMessage();
		msg.setObject(oggetto);
		msg.setMessage(messaggio);
		lista.add(msg);
	}
}
