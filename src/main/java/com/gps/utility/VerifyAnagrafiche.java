package com.gps.utility;

import bo.ResultMessage;
import bo.tClientiBO;
import bo.tFornitoriBO;
import bo.tNazioniBO;

import java.util.ArrayList;
import java.util.List;

import utility.CF;
import utility.PI;

/**
 * Controlla che l'anagrafica di un cliente o di un fornitore abbia i dati che servono alla fattura
 * elettronica (FatturaPA): denominazione, identificativi fiscali, sede e nazione.
 * Ogni errore e' un ResultMessage con il testo (terminato da un a capo) e l'oggetto da correggere:
 * "Cliente" o "Fornitore" per i dati dell'anagrafica, "Generico" quando mancano i dati stessi.
 */
public class VerifyAnagrafiche {

	private tClientiBO cliente;
	private tFornitoriBO fornitore;
	private tNazioniBO nazione;
	private List<ResultMessage> errori = new ArrayList<ResultMessage>();

	public VerifyAnagrafiche(tClientiBO c, tNazioniBO n) {
		cliente = c;
		nazione = n;
	}

	public VerifyAnagrafiche(tFornitoriBO f, tNazioniBO n) {
		fornitore = f;
		nazione = n;
	}

	/**
	 * Esegue i controlli; true se non ci sono errori.
	 */
	public boolean verify() {

		// Each call starts a new list, so errors do not pile up across calls. A list obtained
		// earlier from getErrori() keeps the old errors.
		errori = new ArrayList<ResultMessage>();

		if (cliente == null && fornitore == null) {
			addErrore("Generico", "Anagrafica non trovata\n");
			return false;
		}

		String oggetto;
		String ragioneSociale, partitaIva, codiceFiscale, indirizzo, cap, citta, provincia;
		if (cliente != null) {
			oggetto = "Cliente";
			ragioneSociale = cliente.getcliRagioneSociale();
			partitaIva = cliente.getcliPartitaIVA();
			codiceFiscale = cliente.getcliCodiceFiscale();
			indirizzo = cliente.getcliIndirizzo();
			cap = cliente.getcliCAP();
			citta = cliente.getcliCitta();
			provincia = cliente.getcliProvincia();
		} else {
			oggetto = "Fornitore";
			ragioneSociale = fornitore.getforRagioneSociale();
			partitaIva = fornitore.getforPartitaIVA();
			codiceFiscale = fornitore.getforCodiceFiscale();
			indirizzo = fornitore.getforIndirizzo();
			cap = fornitore.getforCAP();
			citta = fornitore.getforCitta();
			provincia = fornitore.getforProvincia();
		}
		// Trimmed, with null turned into "", so the length checks below never meet null.
		partitaIva = pulisci(partitaIva);
		codiceFiscale = pulisci(codiceFiscale);

		// la nazione da' il codice paese della sede e degli identificativi fiscali
		String codiceNazione = null;
		if (nazione == null)
			addErrore(oggetto, "Nazione non indicata\n");
		else {
			codiceNazione = pulisci(nazione.getnazCodice());
			if (codiceNazione.length() == 0)
				addErrore("Generico", "La nazione dell'anagrafica non ha il codice\n");
		}
		// With no country or no code, italia is false, and the Italian-only checks on tax ids, CAP
		// and province are skipped.
		boolean italia = "IT".equalsIgnoreCase(codiceNazione);

		if (pulisci(ragioneSociale).length() == 0)
			addErrore(oggetto, "Ragione sociale mancante\n");

		// identificativi fiscali: il cedente (fornitore) deve avere la partita IVA, il cliente
		// italiano almeno uno tra partita IVA e codice fiscale
		if (fornitore != null && partitaIva.length() == 0)
			addErrore(oggetto, "Partita IVA mancante\n");
		if (cliente != null && italia && partitaIva.length() == 0 && codiceFiscale.length() == 0)
			addErrore(oggetto, "Partita IVA e codice fiscale mancanti\n");
		if (italia && partitaIva.length() > 0 && !PI.isValid(partitaIva))
			addErrore(oggetto, "Partita IVA non valida\n");
		if (italia && codiceFiscale.length() > 0) {
			// il codice fiscale di una societa' e' il suo numero di partita IVA (risultato 4)
			int cf = CF.isValid(codiceFiscale);
			if (cf != 0 && cf != 4)
				addErrore(oggetto, "Codice fiscale non valido\n");
		}

		// sede
		if (pulisci(indirizzo).length() == 0)
			addErrore(oggetto, "Indirizzo mancante\n");
		if (pulisci(citta).length() == 0)
			addErrore(oggetto, "Comune mancante\n");
		// matches() needs the whole string to match: "00100" passes, while "0010" and "00100A"
		// fail.
		if (italia && !pulisci(cap).matches("\\d{5}"))
			addErrore(oggetto, "CAP mancante o non di 5 cifre\n");
		// Either case is accepted, so "rm" passes.
		if (italia && !pulisci(provincia).matches("[A-Za-z]{2}"))
			addErrore(oggetto, "Provincia mancante o non di 2 lettere\n");

		return errori.isEmpty();
	}

	public List<ResultMessage> getErrori() {
		return errori;
	}

	private void addErrore(String oggetto, String messaggio) {
		ResultMessage msg = new ResultMessage();
		msg.setObject(oggetto);
		msg.setMessage(messaggio);
		errori.add(msg);
	}

	private static String pulisci(String s) {
		return s != null ? s.trim() : "";
	}
}
