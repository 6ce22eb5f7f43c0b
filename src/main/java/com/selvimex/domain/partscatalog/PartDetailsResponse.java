/*
 * Carries the detail view of one part: the Part itself, its bill-of-materials entry, a substitute
 * flag, quantity, reference and comments, all readable only through getters.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.common.EntityComment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, and the getter returns that same list.
	 */
	private List<EntityComment> comments = new ArrayList<>();
	/**
	 * Primitive boolean, so an absent value reads as false rather than null.
	 */
	private boolean isPartSubstitute;
	private Part part;
	private BomItem partBomItem;
	private String partItemType;
	private String quantity;
	private String reference;

	public List<EntityComment> getComments() {
		return comments;
	}

	public boolean getIsPartSubstitute() {
		return isPartSubstitute;
	}

	public Part getPart() {
		return part;
	}

	public BomItem getPartBomItem() {
		return partBomItem;
	}

	public String getPartItemType() {
		return partItemType;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getReference() {
		return reference;
	}
}
