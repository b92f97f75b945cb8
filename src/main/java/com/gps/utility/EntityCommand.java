package com.gps.utility;

import java.io.Serializable;

/**
 * Parametro dei comandi "EntityManagement": classe del bean, chiave, bean e condizione
 * (insert/save/list), oppure classi e chiavi delle entita' collegate da leggere insieme
 * (anagrafiche, anagfatture).
 */
public class EntityCommand implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Class boClass;
	private Integer id;
	private Object bo;
	private String where;

	private Class[] classes;
	private Integer[] ids;

	/**
	 * Single-entity form: classes and ids stay null.
	 */
	public EntityCommand(Class boClass, Integer id, Object bo, String where)
	{
		this.boClass = boClass;
		this.id = id;
		this.bo = bo;
		this.where = where;
	}

	/**
	 * Form for linked entities: boClass, id, bo and where stay null. Both arrays are kept as
	 * given, not copied.
	 */
	public EntityCommand(Class[] classes, Integer[] ids)
	{
		this.classes = classes;
		this.ids = ids;
	}

	public Class getBoClass()
	{
		return boClass;
	}

	public Integer getId()
	{
		return id;
	}

	public Object getBo()
	{
		return bo;
	}

	public String getWhere()
	{
		return where;
	}

	public Class[] getClasses()
	{
		return classes;
	}

	public Integer[] getIds()
	{
		return ids;
	}
}
