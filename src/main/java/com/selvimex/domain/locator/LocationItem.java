/*
 * Describes one location record: its addresses, contacts, localized names and one business entity
 * attribute. The three lists start empty and have only getters, so they are filled by changing the
 * returned lists. beAttribute has no setter, so it reads null on a new object.
 */
package com.selvimex.domain.locator;

import com.selvimex.domain.businessentity.BeContact;
import com.selvimex.domain.businessentity.BusinessEntityAttribute;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Address> addresses = new ArrayList<>();
	private BusinessEntityAttribute beAttribute;
	private List<BeContact> beContact = new ArrayList<>();
	private List<LocatorIntls> intl = new ArrayList<>();

	public List<Address> getAddresses() {
		return addresses;
	}

	public BusinessEntityAttribute getBeAttribute() {
		return beAttribute;
	}

	public List<BeContact> getBeContact() {
		return beContact;
	}

	public List<LocatorIntls> getIntl() {
		return intl;
	}
}
