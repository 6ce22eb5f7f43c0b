/*
 * Holds one contact's names, email, phone, alternate phone and fax numbers with their extensions,
 * plus type, department, flags and a preferred method, all as mutable fields. Nothing is validated
 * or derived, so contactName is kept apart from firstName and lastName and is not built from them.
 */
package com.selvimex.domain.common;

/**
 * A contact of an entity.
 */
public class EntityContact {
	/**
	 * A boxed Long, so null is a possible value distinct from 0.
	 */
	private Long id;
	private String firstName;
	private String lastName;
	private String contactName;
	private String email;
	private String phone;
	/**
	 * Each extension is kept in its own text field beside its number, so an extension such as
	 * "204" is never merged into the phone value and both must be read to dial.
	 */
	private String phoneExt;
	private String alternatePhone;
	private String alternatePhoneExt;
	private String fax;
	private String faxExt;
	private String contactType;
	private String department;
	/**
	 * The active and primary flags are strings rather than booleans, so any text, or null, can be
	 * stored and the accepted values depend on the code that reads them.
	 */
	private String isActive;
	private String isPrimary;
	private String preferredContactMethod;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneExt() {
		return phoneExt;
	}

	public void setPhoneExt(String phoneExt) {
		this.phoneExt = phoneExt;
	}

	public String getAlternatePhone() {
		return alternatePhone;
	}

	public void setAlternatePhone(String alternatePhone) {
		this.alternatePhone = alternatePhone;
	}

	public String getAlternatePhoneExt() {
		return alternatePhoneExt;
	}

	public void setAlternatePhoneExt(String alternatePhoneExt) {
		this.alternatePhoneExt = alternatePhoneExt;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFaxExt() {
		return faxExt;
	}

	public void setFaxExt(String faxExt) {
		this.faxExt = faxExt;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setIsPrimary(String isPrimary) {
		this.isPrimary = isPrimary;
	}

	public String getPreferredContactMethod() {
		return preferredContactMethod;
	}

	public void setPreferredContactMethod(String preferredContactMethod) {
		this.preferredContactMethod = preferredContactMethod;
	}

	/**
	 * getExtension returns the held EntityExtension itself, or null when none was assigned, so
	 * callers must check for null before reading its extnNN values.
	 */
	private EntityExtension extension;

	public EntityExtension getExtension() {
		return extension;
	}
}
