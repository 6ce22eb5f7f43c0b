/*
 * Mutable holder for what a dropdown selection triggers: an action type, a service URL with its
 * parameter list, and a list of model key mappings. The getters return the lists as stored, not
 * copies, and return null until they are set.
 */
package com.selvimex.common;

import java.util.ArrayList;

public class DropdownAction {
	  private String actionType;
	  private String serviceURL;
	  private ArrayList<ServiceParams> serviceParams;
	  private ArrayList<MapModelKeyObj> mapModelKeys;

	  
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public ArrayList<MapModelKeyObj> getMapModelKeys() {
		return mapModelKeys;
	}
	public void setMapModelKeys(ArrayList<MapModelKeyObj> mapModelKeys) {
		this.mapModelKeys = mapModelKeys;
	}
	public ArrayList<ServiceParams> getServiceParams() {
		return serviceParams;
	}
	public void setServiceParams(ArrayList<ServiceParams> serviceParams) {
		this.serviceParams = serviceParams;
	}
	public String getServiceURL() {
		return serviceURL;
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
