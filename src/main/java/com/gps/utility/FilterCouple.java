package com.gps.utility;

import java.util.List;

/**
 * Condizione di filtro SQL "campo condizione valore" (il valore e' gia' nella forma SQL,
 * es. "'00'"), oppure un gruppo di condizioni unite in and o in or.
 */
public class FilterCouple
{
	private String field;
	private String value;
	private String condition;

	private boolean andCondition = false;
	private List<FilterCouple> andFilters;
	private boolean orCondition = false;
	private List<FilterCouple> orFilters;

	/**
	 * Field, value and condition stay null and both flags false until the setters are called.
	 */
	public FilterCouple()
	{
	}

	/**
	 * Value is inserted as SQL text, so strings must carry their own quotes, e.g. "'00'".
	 */
	public FilterCouple(String field, String value, String condition)
	{
		this.field = field;
		this.value = value;
		this.condition = condition;
	}

	public String getField()
	{
		return field;
	}

	/** colonna SQL con cui si scrive la condizione **/
	public String getLabel()
	{
		return field;
	}

	public String getValue()
	{
		return value;
	}

	public String getCondition()
	{
		return condition;
	}

	/**
	 * The flag and its list are separate fields; setting one does not set the other.
	 */
	public boolean isAndCondition()
	{
		return andCondition;
	}

	public void setAndCondition(boolean andCondition)
	{
		this.andCondition = andCondition;
	}

	public List<FilterCouple> getAndFilters()
	{
		return andFilters;
	}

	public void setAndFilters(List<FilterCouple> andFilters)
	{
		this.andFilters = andFilters;
	}

	public boolean isOrCondition()
	{
		return orCondition;
	}

	public void setOrCondition(boolean orCondition)
	{
		this.orCondition = orCondition;
	}

	public List<FilterCouple> getOrFilters()
	{
		return orFilters;
	}

	public void setOrFilters(List<FilterCouple> orFilters)
	{
		this.orFilters = orFilters;
	}
}
