/*
 * Holds one catalog part as plain fields: identity, flags, type and unit of measure, plus four
 * child lists for attributes, availability, localized names and prices. Only code, type and
 * partIntl can be replaced through setters; the other fields have only getters.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.part.PartAttribute;
import com.selvimex.domain.part.PartAvailability;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Part implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String id;
	/**
	 * The active and kit flags are kept as text, so any yes/no test on them falls to the caller.
	 */
	private String isActive;
	private String isKit;
	/**
	 * The four lists start empty rather than null, and their getters return the live list, so
	 * callers add to them in place.
	 */
	private List<PartAttribute> partAttributes = new ArrayList<>();
	private List<PartAvailability> partAvailabilities = new ArrayList<>();
	private List<PartIntl> partIntl = new ArrayList<>();
	private List<PartPrice> partPrices = new ArrayList<>();
	private String type;
	private String uom;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public String getIsActive() {
		return isActive;
	}

	public String getIsKit() {
		return isKit;
	}

	public List<PartAttribute> getPartAttributes() {
		return partAttributes;
	}

	public List<PartAvailability> getPartAvailabilities() {
		return partAvailabilities;
	}

	public List<PartIntl> getPartIntl() {
		return partIntl;
	}

	/**
	 * Replaces the whole list; passing null undoes the empty-list default, and later getPartIntl
	 * callers then get null.
	 */
	public void setPartIntl(List<PartIntl> partIntl) {
		this.partIntl = partIntl;
	}

	public List<PartPrice> getPartPrices() {
		return partPrices;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUom() {
		return uom;
	}
}
