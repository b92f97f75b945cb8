package com.gps.utility;

/**
 * Ordinamento su una colonna: indice della colonna e verso (1 = crescente, altro = decrescente).
 */
public class SorterCouple
{
	private Integer sortColumn;
	private Integer sortOrder;

	/**
	 * Both values are stored as given; nothing here rejects null or checks the column.
	 */
	public SorterCouple(Integer sortColumn, Integer sortOrder)
	{
		this.sortColumn = sortColumn;
		this.sortOrder = sortOrder;
	}

	public Integer getSortColumn()
	{
		return sortColumn;
	}

	public Integer getSortOrder()
	{
		return sortOrder;
	}
}
