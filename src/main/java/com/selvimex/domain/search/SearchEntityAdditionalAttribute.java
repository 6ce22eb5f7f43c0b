/*
 * Holds the extra settings attached to a search entity field: delimiter and escape characters, and
 * a hotspot's name, criteria, type and default value. It also holds placement by tab, section and
 * parent domain path, cross-reference settings and a list of EntityUrl. All members are plain
 * accessors with no checks or conversion, so every value reaches callers exactly as it was set.
 */
package com.selvimex.domain.search;

import java.util.ArrayList;
import java.util.List;

public class SearchEntityAdditionalAttribute {
	/**
	 * Stored as a String rather than a char, so it may hold more than one character, or be empty
	 * or null; nothing here checks its length.
	 */
	private String delimiterChar;
	private String escapeChar;
	private String hotspotName;
	private String hotspotCriteria;
	private String hotspotType;
	/**
	 * A flag kept as text, not boolean; this class never parses it, so whatever string was set,
	 * including null, is returned as is. The same holds for isXref.
	 */
	private String  isNotification;
	private String fieldEntityType;
	private String targetField;
	private String tabName;
	private String sectionName;
	private String parentDomainPath;
	private String hotspotDefaultValue;
	private String isXref;
	private String xrefCriteria;
	/**
	 * Begins as an empty list; the getter returns this same list, so adding to the result changes
	 * this object, and setEntityUrls swaps the reference, null included.
	 */
	private List<EntityUrl> entityUrls=new ArrayList<>();
	
	
	
	public String getDelimiterChar() {
		return delimiterChar;
	}
	public void setDelimiterChar(String delimiterChar) {
		this.delimiterChar = delimiterChar;
	}
	public String getEscapeChar() {
		return escapeChar;
	}
	public void setEscapeChar(String escapeChar) {
		this.escapeChar = escapeChar;
	}
	public String getHotspotName() {
		return hotspotName;
	}
	public void setHotspotName(String hotspotName) {
		this.hotspotName = hotspotName;
	}
	public String getHotspotCriteria() {
		return hotspotCriteria;
	}
	public void setHotspotCriteria(String hotspotCriteria) {
		this.hotspotCriteria = hotspotCriteria;
	}
	public String getHotspotType() {
		return hotspotType;
	}
	public void setHotspotType(String hotspotType) {
		this.hotspotType = hotspotType;
	}
	public String getIsNotification() {
		return isNotification;
	}
	public void setIsNotification(String isNotification) {
		this.isNotification = isNotification;
	}
	public String getFieldEntityType() {
		return fieldEntityType;
	}
	public void setFieldEntityType(String fieldEntityType) {
		this.fieldEntityType = fieldEntityType;
	}
	public String getTargetField() {
		return targetField;
	}
	public void setTargetField(String targetField) {
		this.targetField = targetField;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getParentDomainPath() {
		return parentDomainPath;
	}
	public void setParentDomainPath(String parentDomainPath) {
		this.parentDomainPath = parentDomainPath;
	}
	public String getHotspotDefaultValue() {
		return hotspotDefaultValue;
	}
	public void setHotspotDefaultValue(String hotspotDefaultValue) {
		this.hotspotDefaultValue = hotspotDefaultValue;
	}
	public String getIsXref() {
		return isXref;
	}
	public void setIsXref(String isXref) {
		this.isXref = isXref;
	}
	public String getXrefCriteria() {
		return xrefCriteria;
	}
	public void setXrefCriteria(String xrefCriteria) {
		this.xrefCriteria = xrefCriteria;
	}
	public List<EntityUrl> getEntityUrls() {
		return entityUrls;
	}
	public void setEntityUrls(List<EntityUrl> entityUrls) {
		this.entityUrls = entityUrls;
	}
	
	
	

}
