package com.gps.utility;

import communication.ProtocolNew;

/**
 * Numerazione dei documenti chiesta al server (comandi "Utility"): prossimo numero di una
 * fattura e causale contabile delle fatture generiche.
 */
public class ClientCounters
{
	private ProtocolNew protocol;

	public ClientCounters(ProtocolNew protocol)
	{
		this.protocol = protocol;
	}

	/**
	 * Prossimo numero per il tipo di fattura, la causale contabile, la filiale e l'anno
	 * (isPA = fattura verso la pubblica amministrazione); 0 se il server non lo fornisce.
	 */
	public int getCounterFatture(String fatTipo, Integer ccnID, Integer filID, Integer anno, boolean isPA)
	{
		// Parameters are positional: swapping two of them sends different values under the same
		// command.
		Object[] parameters = { fatTipo, ccnID, filID, anno, Boolean.valueOf(isPA) };
		Object result = protocol.sendCommand(new Command(Configuration.sessionID, "Utility", "counterfatture", parameters));
		// Any non-Integer answer, null included, gives 0, so a failure looks the same as a real 0.
		if (result instanceof Integer)
			return ((Integer)result).intValue();
		return 0;
	}

	/**
	 * Causale contabile (ccnID) delle fatture generiche del tipo dato con il codice causale
	 * dato ("FFT" fattura, "FNC" nota di credito); 0 se il server non la fornisce.
	 */
	public Integer getCcnIdFattureGeneriche(String fatTipo, String ccnCodice)
	{
		Object[] parameters = { fatTipo, ccnCodice };
		Object result = protocol.sendCommand(new Command(Configuration.sessionID, "Utility", "ccnidfatturegeneriche", parameters));
		// As above, 0 also stands for any non-Integer answer.
		if (result instanceof Integer)
			return (Integer)result;
		return Integer.valueOf(0);
	}
}
