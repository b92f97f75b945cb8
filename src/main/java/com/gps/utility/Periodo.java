package com.gps.utility;

/**
 * Trimestre (1-4) di un anno.
 */
public class Periodo
{
	private int trimestre;
	private int anno;

	/**
	 * Values are stored without a range check.
	 */
	public Periodo(int trimestre, int anno)
	{
		this.trimestre = trimestre;
		this.anno = anno;
	}

	public int getTrimestre()
	{
		return trimestre;
	}

	public int getAnno()
	{
		return anno;
	}
}
