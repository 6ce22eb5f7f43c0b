/*
 * Models a pick list of parts: header data such as owner, tenant, type and audit fields, a
 * location, a list of PickListItem entries and an overall PickListAmount. Most fields have only
 * setters, so after construction only amount and listItems can be read back through methods.
 */
package com.selvimex.domain.partscatalog;

import com.selvimex.domain.businessentity.BusinessEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickList implements Serializable {

	private static final long serialVersionUID = 1L;

	private PickListAmount amount;
	/**
	 * Audit, tenant and user ids are primitive longs, so an unset id reads as 0, not null.
	 */
	private long createdBy;
	private String createdByUser;
	/**
	 * Dates stay as text; no format is checked when they are set.
	 */
	private String createdDate;
	private long id;
	private String isActive;
	/**
	 * Starts empty; setListItems stores the caller's list object itself, so later changes to that
	 * list show up here, and null replaces the empty default.
	 */
	private List<PickListItem> listItems = new ArrayList<>();
	private String loginId;
	/**
	 * The location is a full BusinessEntity reference, stored as given.
	 */
	private BusinessEntity pickListLocation;
	private long tenantId;
	private String type;
	private long updatedBy;
	private String updatedByUser;
	private String updatedDate;
	private long userId;
	private String userName;

	public PickListAmount getAmount() {
		return amount;
	}

	public void setAmount(PickListAmount amount) {
		this.amount = amount;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public List<PickListItem> getListItems() {
		return listItems;
	}

	public void setListItems(List<PickListItem> listItems) {
		this.listItems = listItems;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPickListLocation(BusinessEntity pickListLocation) {
		this.pickListLocation = pickListLocation;
	}

	public void setTenantId(long tenantId) {
		this.tenantId = tenantId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatedBy(long updatedBy) {
		this.updatedBy = updatedBy;
	}

	public void setUpdatedByUser(String updatedByUser) {
		this.updatedByUser = updatedByUser;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
