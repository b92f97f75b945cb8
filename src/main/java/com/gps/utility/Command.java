package com.gps.utility;

import java.io.Serializable;
import java.util.Vector;

/**
 * Richiesta inviata al server: vecchio stile (codice numerico + parametri, Protocol/TableProtocol)
 * o nuovo stile (handler + azione + parametro, ProtocolNew/ComboProtocol).
 * Nessun campo variabile (date, id casuali): la forma serializzata fa da chiave della cache combo.
 */
public class Command implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Part of the serialized form, so it is part of the combo cache key too.
	 */
	public String sessionID;
	//***** vecchio stile
	public int nCommand;
	public Vector vParameters;
	//***** nuovo stile
	public String sHandler;
	public String sAction;
	public Object oParameters;

	/**
	 * Old style leaves sessionID, sHandler, sAction and oParameters null; new style leaves
	 * nCommand 0 and vParameters null.
	 */
	public Command(int command, Vector parameters)
	{
		this.nCommand = command;
		this.vParameters = parameters;
	}

	public Command(String sessionID, String handler, String action, Object parameters)
	{
		this.sessionID = sessionID;
		this.sHandler = handler;
		this.sAction = action;
		this.oParameters = parameters;
	}
}
