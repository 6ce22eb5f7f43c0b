/*
 * Holds product data tied to a serial: brand, category, model, serial number, invoice number, ship
 * date, type, localized names and attachments. Only productName has a setter, and it has no
 * getter.
 */
package com.selvimex.domain.product;

import com.selvimex.domain.common.EntityAttachment;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, and their getters hand back the live lists for in-place changes.
	 */
	private List<EntityAttachment> attachments = new ArrayList<>();
	private String brandCode;
	private String categoryCode;
	private String invoiceNumber;
	private String model;
	private List<ProductIntl> productIntl = new ArrayList<>();
	private String productName;
	private String productType;
	private String serialNumber;
	/**
	 * Ship date is kept as text and is not parsed here.
	 */
	private String shipDate;

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getModel() {
		return model;
	}

	public List<ProductIntl> getProductIntl() {
		return productIntl;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getShipDate() {
		return shipDate;
	}
}
