/*
 * Payment details for a service entity: a Long id and the payee's address and contact. Each is
 * exposed through a plain getter and setter with no checks.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.EntityAddress;
import java.io.Serializable;

public class ServiceEntityPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stored by reference, so if a caller later changes the EntityAddress it passed in, this
	 * payment sees the change.
	 */
	private EntityAddress payeeAddress;

	public EntityAddress getPayeeAddress() {
		return payeeAddress;
	}

	public void setPayeeAddress(EntityAddress payeeAddress) {
		this.payeeAddress = payeeAddress;
	}

	private EntityContact payeeContact;

	public EntityContact getPayeeContact() {
		return payeeContact;
	}

	public void setPayeeContact(EntityContact payeeContact) {
		this.payeeContact = payeeContact;
	}
}
