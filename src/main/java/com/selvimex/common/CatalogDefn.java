/*
 * Plain mutable holder describing one catalog: its type and cross-reference type, the service URL
 * with its parameters and JSON post body, the keys used to filter and to append or map model
 * values, a dropdown action, a list of UI action items and dropdown key mappings. It has no logic;
 * each getter returns the field as last set, and null until its setter is called.
 */
package com.selvimex.common;

import java.util.ArrayList;

import org.json.JSONObject;

public class CatalogDefn {

	private String catalogType;
	private String xrefType;
	private ServiceParams[] serviceParams;
	private String serviceURL;
	/**
	 * Request body kept as a JSONObject reference; getPostBody hands back that same object, so
	 * changes made through it affect this definition.
	 */
	private JSONObject postBody;
	private String filterKey;
	private String filterModelKey;
	private String filterModelObject;
	private String appendAt;
	private DropdownAction action;
	private String appendMapModelKey;
	private String appendMapModelObject;
	/**
	 * Unlike the other fields this one is package-private, so classes in com.selvimex.common can
	 * read and assign it directly, bypassing getUiaction and setUiaction.
	 */
	ArrayList<UIActionItem> uiAction;
	private MapDropDownKey[] mapDropDownKeys;
	
	
	public ArrayList<UIActionItem> getUiaction() {
		return uiAction;
	}
	public void setUiaction(ArrayList<UIActionItem> uiaction) {
		this.uiAction = uiaction;
	}
	public String getFilterModelKey() {
		return filterModelKey;
	}
	public void setFilterModelKey(String filterModelKey) {
		this.filterModelKey = filterModelKey;
	}
	public String getFilterModelObject() {
		return filterModelObject;
	}
	public void setFilterModelObject(String filterModelObject) {
		this.filterModelObject = filterModelObject;
	}
	public String getFilterKey() {
		return filterKey;
	}
	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}
	public String getAppendAt() {
		return appendAt;
	}
	public void setAppendAt(String appendAt) {
		this.appendAt = appendAt;
	}
	public ServiceParams[] getServiceParams() {
		return serviceParams;
	}
	/**
	 * The array is stored as given, not copied, so later changes to its elements by the caller are
	 * seen here; the same holds for the list and the other array setter.
	 */
	public void setServiceParams(ServiceParams[] serviceParams) {
		this.serviceParams = serviceParams;
	}
	public String getServiceURL() {
		return serviceURL;
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	public String getCatalogType() {
		return catalogType;
	}
	public void setCatalogType(String catalogType) {
		this.catalogType = catalogType;
	}
	public String getXrefType() {
		return xrefType;
	}
	public void setXrefType(String xrefType) {
		this.xrefType = xrefType;
	}
	public JSONObject getPostBody() {
		return postBody;
	}
	public void setPostBody(JSONObject postBody) {
		this.postBody = postBody;
	}
	public DropdownAction getAction() {
		return action;
	}
	public void setAction(DropdownAction action) {
		this.action = action;
	}
	public String getAppendMapModelKey() {
		return appendMapModelKey;
	}
	public void setAppendMapModelKey(String appendMapModelKey) {
		this.appendMapModelKey = appendMapModelKey;
	}
	public String getAppendMapModelObject() {
		return appendMapModelObject;
	}
	public void setAppendMapModelObject(String appendMapModelObject) {
		this.appendMapModelObject = appendMapModelObject;
	}
	public MapDropDownKey[] getMapDropDownKeys() {
		return mapDropDownKeys;
	}
	public void setMapDropDownKeys(MapDropDownKey[] mapDropDownKeys) {
		this.mapDropDownKeys = mapDropDownKeys;
	}
}
