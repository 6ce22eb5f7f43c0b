/*
 * Records a relation from one business entity to a related one, with an address and a source text.
 * The class has setters only, so its values cannot be read back through its own methods.
 */
package com.selvimex.domain.businessentity;

import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class BusinessEntityRelation implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityAddress address;
	private BusinessEntity businessEntity;
	private BusinessEntity relatedBusinessEntity;
	private String source;

	public void setAddress(EntityAddress address) {
		this.address = address;
	}

	public void setBusinessEntity(BusinessEntity businessEntity) {
		this.businessEntity = businessEntity;
	}

	public void setRelatedBusinessEntity(BusinessEntity relatedBusinessEntity) {
		this.relatedBusinessEntity = relatedBusinessEntity;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
