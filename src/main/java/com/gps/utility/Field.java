package com.gps.utility;

import java.io.Serializable;

/**
 * Descrizione di una colonna: nome (etichetta della colonna nella query) e, per le stampe
 * di tabelle, intestazione, larghezza, formato e allineamento.
 */
public class Field implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String name;
	//***** colonna chiave
	public boolean key;
	//***** tipo SQL (java.sql.Types)
	public int type;
	public int width;
	public String format;
	//***** allineamento del contenuto: "Center", "Left", "Right" o ""
	public String align;
	//***** intestazione e suo allineamento
	public String hdname;
	public String hdalign;

	/**
	 * hdname and hdalign are not set here and stay null until assigned.
	 */
	public Field(String name, boolean key, int type, int width, String format, String align)
	{
		this.name = name;
		this.key = key;
		this.type = type;
		this.width = width;
		this.format = format;
		this.align = align;
	}
}
