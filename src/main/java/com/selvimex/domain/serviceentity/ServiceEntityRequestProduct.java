/*
 * A product on a service request in this package's fuller form. It covers brand, category, model,
 * serial number and description, the customer's business entity codes, name, address and contact,
 * purchase and invoice details, a usage reading and an extension. Every field is stored and
 * returned as given, with no parsing or validation. Several fields have only a setter or only a
 * getter: customerBECode, customerBEReference, customerBESubTypeCode, isPrimary and usageUOM1 can
 * be set but not read here, and productSerialId and subCategoryCode can be read but not set.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityExtension;
import java.io.Serializable;

public class ServiceEntityRequestProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandCode;
	private String brandName;
	private String categoryCode;
	private String categoryName;
	/**
	 * Stored by reference, so changes a caller makes to the passed EntityAddress afterwards show
	 * through this product.
	 */
	private EntityAddress customerAddress;
	/**
	 * The customer business entity fields are independent Strings; setting the code does not look
	 * up or fill the name, reference or type codes.
	 */
	private String customerBECode;
	private String customerBEName;
	private String customerBEReference;
	private String customerBESubTypeCode;
	private String customerBETypeCode;
	private EntityExtension extension;
	private String invoiceNo;
	/**
	 * A flag held as a String, so any text is accepted.
	 */
	private String isPrimary;
	private String model;
	private String productDescription;
	private String productName;
	/**
	 * A Long kept apart from the String serialNumber; setSerialNumber does not change it, and it
	 * has no setter of its own.
	 */
	private Long productSerialId;
	private String productSource;
	/**
	 * Held as a String and not parsed, so its format is whatever the caller supplies.
	 */
	private String purchaseDate;
	private String serialNumber;
	private String subCategoryCode;
	/**
	 * Unit and value are separate Strings; nothing checks that the value is numeric or matches the
	 * unit.
	 */
	private String usageUOM1;
	private String usageValue1;

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public EntityAddress getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(EntityAddress customerAddress) {
		this.customerAddress = customerAddress;
	}

	public void setCustomerBECode(String customerBECode) {
		this.customerBECode = customerBECode;
	}

	public String getCustomerBEName() {
		return customerBEName;
	}

	public void setCustomerBEName(String customerBEName) {
		this.customerBEName = customerBEName;
	}

	public void setCustomerBEReference(String customerBEReference) {
		this.customerBEReference = customerBEReference;
	}

	public void setCustomerBESubTypeCode(String customerBESubTypeCode) {
		this.customerBESubTypeCode = customerBESubTypeCode;
	}

	public String getCustomerBETypeCode() {
		return customerBETypeCode;
	}

	public void setCustomerBETypeCode(String customerBETypeCode) {
		this.customerBETypeCode = customerBETypeCode;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public void setExtension(EntityExtension extension) {
		this.extension = extension;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setIsPrimary(String isPrimary) {
		this.isPrimary = isPrimary;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Long getProductSerialId() {
		return productSerialId;
	}

	public String getProductSource() {
		return productSource;
	}

	public void setProductSource(String productSource) {
		this.productSource = productSource;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSubCategoryCode() {
		return subCategoryCode;
	}

	public void setUsageUOM1(String usageUOM1) {
		this.usageUOM1 = usageUOM1;
	}

	public String getUsageValue1() {
		return usageValue1;
	}

	public void setUsageValue1(String usageValue1) {
		this.usageValue1 = usageValue1;
	}

	/**
	 * Boxed Long, null until setId is called.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stored by reference with no copy, like customerAddress.
	 */
	private EntityContact customerBEContact;

	public EntityContact getCustomerBEContact() {
		return customerBEContact;
	}

	public void setCustomerBEContact(EntityContact customerBEContact) {
		this.customerBEContact = customerBEContact;
	}
}
