package com.gps.utility;

import java.io.Serializable;
import java.util.Vector;

/**
 * Risposta del server alle richieste di Protocol e TableProtocol: returnCode 1 = esito positivo,
 * message = testo per l'utente (errore, o avviso quando l'esito e' positivo), data = dati restituiti.
 */
public class CommandResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int returnCode;
	public String message;
	public Vector data;
	public String exceptionClass;
	//***** codice del comando a cui si risponde
	public int nCommand;

	public CommandResult()
	{
	}

	/**
	 * Used when the reply names the command it answers; message and exceptionClass stay null.
	 */
	public CommandResult(int returnCode, int command, Vector data)
	{
		this.returnCode = returnCode;
		this.nCommand = command;
		this.data = data;
	}

	/**
	 * Used when the reply carries user text; nCommand stays 0 and exceptionClass stays null.
	 */
	public CommandResult(int returnCode, String message, Vector data)
	{
		this.returnCode = returnCode;
		this.message = message;
		this.data = data;
	}
}
