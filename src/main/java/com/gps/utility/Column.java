package com.gps.utility;

/**
 * Colonna mostrata da una combo: campo, larghezza in pixel e formato di visualizzazione
 * (es. "#,###.00" per gli importi).
 */
public class Column
{
	private String fieldName;
	private int width;
	/**
	 * Public, and null means no format pattern. Width is in pixels.
	 */
	public String format;

	public Column(String fieldName, int width)
	{
		this(fieldName, width, null);
	}

	public Column(String fieldName, int width, String format)
	{
		this.fieldName = fieldName;
		this.width = width;
		this.format = format;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}
}
