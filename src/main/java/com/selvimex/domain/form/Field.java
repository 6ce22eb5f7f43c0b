/*
 * Holds one form field as mutable data. A field can hold child fields in fieldList, each itself a
 * Field, so fields nest to any depth and reading a whole form means visiting every fieldList in
 * turn.
 */
package com.selvimex.domain.form;

import java.util.List;

/**
 * A field of an inspection form: its id, type, value, label, properties, attachments and,
 * for a field group, the fields it holds.
 */
public class Field {
	/**
	 * The id is a primitive int, so an absent id reads as 0 rather than null.
	 */
	private int id;
	private String alias;
	private String type;
	private String value;
	private FormLabel label;
	/**
	 * formula, attrTargets, skiprules and canskiprules are kept as raw text; nothing in this class
	 * parses or evaluates them.
	 */
	private String formula;
	private List<FieldProperties> attrs;
	private String attrTargets;
	private String skiprules;
	private String canskiprules;
	/**
	 * The selected defect codes are held as single strings rather than lists, so any splitting
	 * into individual codes is left to callers.
	 */
	private String selectedDefectCodes;
	private String selectedFilterDefectCodes;
	/**
	 * getAttachments returns the stored list itself, so changes made to it show on this field; it
	 * is null until set.
	 */
	private List<Attachments> attachments;
	/**
	 * The child list may be null, so check it before iterating.
	 */
	private List<Field> fieldList;

	public int getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public FormLabel getLabel() {
		return label;
	}

	public String getFormula() {
		return formula;
	}

	public List<FieldProperties> getAttrs() {
		return attrs;
	}

	public String getAttrTargets() {
		return attrTargets;
	}

	public String getSkiprules() {
		return skiprules;
	}

	public void setSkiprules(String skiprules) {
		this.skiprules = skiprules;
	}

	public String getCanskiprules() {
		return canskiprules;
	}

	public String getSelectedDefectCodes() {
		return selectedDefectCodes;
	}

	public String getSelectedFilterDefectCodes() {
		return selectedFilterDefectCodes;
	}

	public List<Attachments> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachments> attachments) {
		this.attachments = attachments;
	}

	public List<Field> getFieldList() {
		return fieldList;
	}
}
