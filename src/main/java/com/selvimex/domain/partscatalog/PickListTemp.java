/*
 * Holds only a list of pick list items, without the header fields of PickList.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickListTemp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty; the setter keeps the passed list itself, so null is possible afterwards.
	 */
	private List<PickListItem> listItems = new ArrayList<>();

	public List<PickListItem> getListItems() {
		return listItems;
	}

	public void setListItems(List<PickListItem> listItems) {
		this.listItems = listItems;
	}
}
