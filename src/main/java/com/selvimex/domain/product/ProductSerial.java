/*
 * Describes one serialized product unit: serial number and model, the brand and category as code
 * and name, its build, ship and invoice details, the responsible and shipping business entities,
 * warranty end dates, a status, a customer and the Product record. Parent links go through
 * productSerialRelations, each naming a parent by model and serial number text rather than by
 * object.
 */
package com.selvimex.domain.product;

import com.selvimex.domain.businessentity.BusinessEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductSerial implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandCode;
	private String brandName;
	private String buildDate;
	private String categoryCode;
	private String categoryName;
	/**
	 * The customer has no setter here, so it is filled only through reflection or deserialization.
	 */
	private BusinessEntity customer;
	/**
	 * Three warranty end dates are stored side by side as text; nothing in this class picks or
	 * compares them, so callers choosing the effective date must parse and compare them
	 * themselves.
	 */
	private String extWarrantyEndDate;
	/**
	 * Boxed Long, null until setId; ProductRegistration refers to this object through its
	 * productSerial field.
	 */
	private Long id;
	private String invoiceBECode;
	private String invoiceBEName;
	private String invoiceBETypeCode;
	private String invoiceDate;
	private String invoiceNumber;
	/**
	 * Validity is text with only a getter; any yes/no test on it falls to the caller.
	 */
	private String isValid;
	private String model;
	/**
	 * Holds a full Product, whose own brand, category, model and serial fields can differ from
	 * those on this object because no method copies between them.
	 */
	private Product product;
	private String productDescription;
	private String productName;
	/**
	 * Starts empty; the setter keeps the caller's list itself, so null can replace the empty
	 * default and callers iterating it must allow for that.
	 */
	private List<ProductSerialRelation> productSerialRelations = new ArrayList<>();
	/**
	 * The responsible and ship entity fields have getters only.
	 */
	private String responsibleBECode;
	private String responsibleBEName;
	private String responsibleBETypeCode;
	private String serialNumber;
	private String shipBECode;
	private String shipDate;
	private String statusCode;
	private String stdWarrantyEndDate;
	private String warrantyEndDate;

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

	public String getBuildDate() {
		return buildDate;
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

	public BusinessEntity getCustomer() {
		return customer;
	}

	public String getExtWarrantyEndDate() {
		return extWarrantyEndDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInvoiceBECode() {
		return invoiceBECode;
	}

	public void setInvoiceBECode(String invoiceBECode) {
		this.invoiceBECode = invoiceBECode;
	}

	public String getInvoiceBEName() {
		return invoiceBEName;
	}

	public void setInvoiceBEName(String invoiceBEName) {
		this.invoiceBEName = invoiceBEName;
	}

	public String getInvoiceBETypeCode() {
		return invoiceBETypeCode;
	}

	public void setInvoiceBETypeCode(String invoiceBETypeCode) {
		this.invoiceBETypeCode = invoiceBETypeCode;
	}

	public String getInvoiceDate() {
		return invoiceDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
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

	public List<ProductSerialRelation> getProductSerialRelations() {
		return productSerialRelations;
	}

	public void setProductSerialRelations(List<ProductSerialRelation> productSerialRelations) {
		this.productSerialRelations = productSerialRelations;
	}

	public String getResponsibleBECode() {
		return responsibleBECode;
	}

	public String getResponsibleBEName() {
		return responsibleBEName;
	}

	public String getResponsibleBETypeCode() {
		return responsibleBETypeCode;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getShipBECode() {
		return shipBECode;
	}

	public String getShipDate() {
		return shipDate;
	}

	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStdWarrantyEndDate() {
		return stdWarrantyEndDate;
	}

	public String getWarrantyEndDate() {
		return warrantyEndDate;
	}
}
