/*
 * Serializable link from one product registration to a related one, read and replaced through its
 * getter and setter.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class ProductRegistrationRelation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setRelatedProductRegistration or deserialization assigns it.
	 */
	private ProductRegistration relatedProductRegistration;

	public ProductRegistration getRelatedProductRegistration() {
		return relatedProductRegistration;
	}

	public void setRelatedProductRegistration(ProductRegistration relatedProductRegistration) {
		this.relatedProductRegistration = relatedProductRegistration;
	}
}
