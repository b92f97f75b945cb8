package com.gps.utility;

import java.io.Serializable;

/**
 * Stato di una pratica calcolato dal server: gruppo aperto, numero di pratiche figlie
 * ed esportazione in contabilita'.
 */
public class PraticaStato implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer praid;
	private Integer filid;
	/**
	 * Defaults make an object not filled in read false, 0 and zero, but the setters accept null.
	 */
	private Boolean praticaGa = Boolean.FALSE;
	private Integer pratichefiglie = Integer.valueOf(0);
	/**
	 * Primitive, so unlike praticaGa it is never null.
	 */
	private boolean esportatoInCoge = false;
	private java.math.BigDecimal incassi = java.math.BigDecimal.ZERO;

	public PraticaStato()
	{
	}

	public Integer getPraid()
	{
		return praid;
	}

	public void setPraid(Integer praid)
	{
		this.praid = praid;
	}

	public Integer getFilid()
	{
		return filid;
	}

	public void setFilid(Integer filid)
	{
		this.filid = filid;
	}

	/** pratica di gruppo aperto **/
	public Boolean getPraticaGa()
	{
		return praticaGa;
	}

	public void setPraticaGa(Boolean praticaGa)
	{
		this.praticaGa = praticaGa;
	}

	public Integer getPratichefiglie()
	{
		return pratichefiglie;
	}

	public void setPratichefiglie(Integer pratichefiglie)
	{
		this.pratichefiglie = pratichefiglie;
	}

	public boolean isEsportatoInCoge()
	{
		return esportatoInCoge;
	}

	public void setEsportatoInCoge(boolean esportatoInCoge)
	{
		this.esportatoInCoge = esportatoInCoge;
	}

	/** totale degli incassi registrati sulla pratica **/
	public java.math.BigDecimal getIncassi()
	{
		return incassi;
	}

	public void setIncassi(java.math.BigDecimal incassi)
	{
		this.incassi = incassi;
	}
}
