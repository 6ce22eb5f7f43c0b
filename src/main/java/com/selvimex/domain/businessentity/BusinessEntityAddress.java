/*
 * Links a business entity to one EntityAddress, with its own string id and an isPreferred flag
 * kept as text; only the address and the flag have setters.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class BusinessEntityAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityAddress entityAddress;
	private String id;
	private String isPreferred;

	public EntityAddress getEntityAddress() {
		return entityAddress;
	}

	public void setEntityAddress(EntityAddress entityAddress) {
		this.entityAddress = entityAddress;
	}

	public String getId() {
		return id;
	}

	public String getIsPreferred() {
		return isPreferred;
	}

	public void setIsPreferred(String isPreferred) {
		this.isPreferred = isPreferred;
	}
}
