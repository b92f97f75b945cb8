/*
 * Stores twelve quote ids that the 74 ter automations use per service type. Generic, air, rail and
 * sea tickets each have a base id and a tax id; commission trips, hotels, rentals and
 * miscellaneous have a base id only. The bean only stores them: every field starts null, and each
 * getter returns whatever was last set, so null means no quote chosen.
 */
package com.gps.bean;

import java.io.Serializable;

/**
 * Quote usate dagli automatismi 74 ter per ogni tipo di servizio (id delle quote), caricate e
 * salvate con i comandi "Automatismi74Ter" load e save.
 */
public class BeanAutomatismi74Ter implements Serializable {

	/**
	 * Fixed stream id: Java serialization compares it when reading, so changing it makes data
	 * written with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names start with two capitals, so JavaBeans introspection keeps the property name as
	 * IDQuotaBaseGenerica rather than lowercasing the first letter. Because the class is
	 * Serializable, renaming or retyping a field changes its serialized form.
	 */
	private Integer IDQuotaBaseGenerica;
	private Integer IDQuotaTasseGenerica;
	private Integer IDQuotaBaseTicketAerei;
	private Integer IDQuotaTasseTicketAerei;
	private Integer IDQuotaBaseTicketFerroviari;
	private Integer IDQuotaTasseTicketFerroviari;
	private Integer IDQuotaBaseTicketMarittimi;
	private Integer IDQuotaTasseTicketMarittimi;
	/**
	 * From here on only base ids exist; these four service types have no tax quote counterpart.
	 */
	private Integer IDQuotaBaseViaggiCommissioni;
	private Integer IDQuotaBaseHotel;
	private Integer IDQuotaBaseNoleggi;
	private Integer IDQuotaBaseVarie;

	public Integer getIDQuotaBaseGenerica() {
		return IDQuotaBaseGenerica;
	}

	/**
	 * Setters accept any Integer, null included, with no check that the id refers to an existing
	 * quote.
	 */
	public void setIDQuotaBaseGenerica(Integer value) {
		IDQuotaBaseGenerica = value;
	}

	public Integer getIDQuotaTasseGenerica() {
		return IDQuotaTasseGenerica;
	}

	public void setIDQuotaTasseGenerica(Integer value) {
		IDQuotaTasseGenerica = value;
	}

	public Integer getIDQuotaBaseTicketAerei() {
		return IDQuotaBaseTicketAerei;
	}

	public void setIDQuotaBaseTicketAerei(Integer value) {
		IDQuotaBaseTicketAerei = value;
	}

	public Integer getIDQuotaTasseTicketAerei() {
		return IDQuotaTasseTicketAerei;
	}

	public void setIDQuotaTasseTicketAerei(Integer value) {
		IDQuotaTasseTicketAerei = value;
	}

	public Integer getIDQuotaBaseTicketFerroviari() {
		return IDQuotaBaseTicketFerroviari;
	}

	public void setIDQuotaBaseTicketFerroviari(Integer value) {
		IDQuotaBaseTicketFerroviari = value;
	}

	public Integer getIDQuotaTasseTicketFerroviari() {
		return IDQuotaTasseTicketFerroviari;
	}

	public void setIDQuotaTasseTicketFerroviari(Integer value) {
		IDQuotaTasseTicketFerroviari = value;
	}

	public Integer getIDQuotaBaseTicketMarittimi() {
		return IDQuotaBaseTicketMarittimi;
	}

	public void setIDQuotaBaseTicketMarittimi(Integer value) {
		IDQuotaBaseTicketMarittimi = value;
	}

	public Integer getIDQuotaTasseTicketMarittimi() {
		return IDQuotaTasseTicketMarittimi;
	}

	public void setIDQuotaTasseTicketMarittimi(Integer value) {
		IDQuotaTasseTicketMarittimi = value;
	}

	public Integer getIDQuotaBaseViaggiCommissioni() {
		return IDQuotaBaseViaggiCommissioni;
	}

	public void setIDQuotaBaseViaggiCommissioni(Integer value) {
		IDQuotaBaseViaggiCommissioni = value;
	}

	public Integer getIDQuotaBaseHotel() {
		return IDQuotaBaseHotel;
	}

	public void setIDQuotaBaseHotel(Integer value) {
		IDQuotaBaseHotel = value;
	}

	public Integer getIDQuotaBaseNoleggi() {
		return IDQuotaBaseNoleggi;
	}

	public void setIDQuotaBaseNoleggi(Integer value) {
		IDQuotaBaseNoleggi = value;
	}

	public Integer getIDQuotaBaseVarie() {
		return IDQuotaBaseVarie;
	}

	public void setIDQuotaBaseVarie(Integer value) {
		IDQuotaBaseVarie = value;
	}
}
