package com.selvimex.androidutils.cart;

import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListTemp;

/**
 * Holds the user's cart for the whole app: the cart as the server last returned it (pickList) and
 * the cart kept before sign-in (pickListTemp).
 */
public class PickListDetails {

	private static PickListDetails ourInstance = new PickListDetails();

	private PickList pickList;
	private PickListTemp pickListTemp;

	public static PickListDetails getInstance() {
		return ourInstance;
	}

	private PickListDetails() {
	}

	public PickList getPickList() {
		return pickList;
	}

	public void setPickList(PickList pickList) {
		this.pickList = pickList;
	}

	public PickListTemp getPickListTemp() {
		return pickListTemp;
	}

	public void setPickListTemp(PickListTemp pickListTemp) {
		this.pickListTemp = pickListTemp;
	}
}
