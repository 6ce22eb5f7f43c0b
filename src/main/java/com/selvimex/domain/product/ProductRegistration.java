/*
 * Represents one product registration: the registered ProductSerial, the customer and invoicing
 * business entities with their codes and contacts, purchase and delivery details, status, a usage
 * reading, comments, attachments, entitlements and links to other registrations. Most fields pair
 * a getter and setter, but some are one-way. Registrations can nest, since each
 * ProductRegistrationRelation in relatedRegistration holds another ProductRegistration.
 */
package com.selvimex.domain.product;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductRegistration implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four lists start empty; their setters store the caller's list itself, so the object then
	 * shares that list and null can replace the empty default.
	 */
	private List<EntityAttachment> attachments = new ArrayList<>();
	private List<EntityComment> comments = new ArrayList<>();
	private String createdDate;
	/**
	 * The customer is held both as a full BusinessEntity and as separate code, reference, type and
	 * subtype strings; no method keeps the two in step, so a caller changing one must update the
	 * other.
	 */
	private BusinessEntity customer;
	/**
	 * customerAddress and customerBECode have no setter here, so they are filled only through
	 * reflection or deserialization.
	 */
	private EntityAddress customerAddress;
	private String customerBECode;
	private EntityContact customerBEContact;
	private String customerBEReference;
	/**
	 * Subtype code and dealer reference are write-only here: setters exist but no getters.
	 */
	private String customerBESubTypeCode;
	private String customerBETypeCode;
	private String customerDeliveryDate;
	private String dealerCustomerReference;
	private String email;
	private List<ProductRegistrationEntitlement> entitlements = new ArrayList<>();
	/**
	 * Boxed Long, so a registration with no id yet reads as null.
	 */
	private Long id;
	private String industry;
	private String invoiceBECode;
	private EntityContact invoiceBEContact;
	/**
	 * Primitive long with a setter but no getter; when unset it is 0.
	 */
	private long invoiceBEId;
	private String invoiceBEName;
	private String invoiceBETypeCode;
	private String invoiceNumber;
	private ProductSerial productSerial;
	/**
	 * Dates and purchasePrice stay as unchecked text; formatting and parsing belong to the caller.
	 */
	private String purchaseDate;
	private String purchasePrice;
	private String registrationApplication;
	private String registrationDate;
	private String registrationRef;
	/**
	 * registrationSource has only a setter.
	 */
	private String registrationSource;
	private String registrationType;
	/**
	 * Each element wraps a full ProductRegistration, so serializing a registration also serializes
	 * every linked one; a cycle back to this object is handled by Java serialization's
	 * shared-reference tracking.
	 */
	private List<ProductRegistrationRelation> relatedRegistration = new ArrayList<>();
	private String salesPerson;
	private String statusCode;
	private String updatedDate;
	/**
	 * The usage reading is split into unit and value text, in the same form as the usage fields of
	 * EntityEntitlement.
	 */
	private String usageUOM1;
	private String usageValue1;
	private String usedAS;
	private String usedAs;

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public void setComments(List<EntityComment> comments) {
		this.comments = comments;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public BusinessEntity getCustomer() {
		return customer;
	}

	/**
	 * Stores the reference as given; the BusinessEntity is shared with the caller.
	 */
	public void setCustomer(BusinessEntity customer) {
		this.customer = customer;
	}

	public EntityAddress getCustomerAddress() {
		return customerAddress;
	}

	public String getCustomerBECode() {
		return customerBECode;
	}

	public EntityContact getCustomerBEContact() {
		return customerBEContact;
	}

	public void setCustomerBEContact(EntityContact customerBEContact) {
		this.customerBEContact = customerBEContact;
	}

	public String getCustomerBEReference() {
		return customerBEReference;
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

	public String getCustomerDeliveryDate() {
		return customerDeliveryDate;
	}

	public void setCustomerDeliveryDate(String customerDeliveryDate) {
		this.customerDeliveryDate = customerDeliveryDate;
	}

	public void setDealerCustomerReference(String dealerCustomerReference) {
		this.dealerCustomerReference = dealerCustomerReference;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Each ProductRegistrationEntitlement wraps one EntityEntitlement holding the policy and term
	 * details.
	 */
	public List<ProductRegistrationEntitlement> getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(List<ProductRegistrationEntitlement> entitlements) {
		this.entitlements = entitlements;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getInvoiceBECode() {
		return invoiceBECode;
	}

	public void setInvoiceBECode(String invoiceBECode) {
		this.invoiceBECode = invoiceBECode;
	}

	public EntityContact getInvoiceBEContact() {
		return invoiceBEContact;
	}

	public void setInvoiceBEContact(EntityContact invoiceBEContact) {
		this.invoiceBEContact = invoiceBEContact;
	}

	public void setInvoiceBEId(long invoiceBEId) {
		this.invoiceBEId = invoiceBEId;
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

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public ProductSerial getProductSerial() {
		return productSerial;
	}

	/**
	 * Links the registered serial; that ProductSerial carries its own customer and invoice fields,
	 * which this class never syncs with its own invoiceBE fields.
	 */
	public void setProductSerial(ProductSerial productSerial) {
		this.productSerial = productSerial;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getRegistrationApplication() {
		return registrationApplication;
	}

	public void setRegistrationApplication(String registrationApplication) {
		this.registrationApplication = registrationApplication;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}

	public String getRegistrationRef() {
		return registrationRef;
	}

	public void setRegistrationRef(String registrationRef) {
		this.registrationRef = registrationRef;
	}

	public void setRegistrationSource(String registrationSource) {
		this.registrationSource = registrationSource;
	}

	public String getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}

	public List<ProductRegistrationRelation> getRelatedRegistration() {
		return relatedRegistration;
	}

	public void setRelatedRegistration(List<ProductRegistrationRelation> relatedRegistration) {
		this.relatedRegistration = relatedRegistration;
	}

	public String getSalesPerson() {
		return salesPerson;
	}

	public void setSalesPerson(String salesPerson) {
		this.salesPerson = salesPerson;
	}

	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * Any text is accepted; no status values are checked here.
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getUsageUOM1() {
		return usageUOM1;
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

	public String getUsedAS() {
		return usedAS;
	}

	public void setUsedAs(String usedAs) {
		this.usedAs = usedAs;
	}
}
