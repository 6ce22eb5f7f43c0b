package com.selvimex.domain.form;

import com.selvimex.domain.inspection.Extension;

/**
 * The Class InspectionEquipments.
 */
public class InspectionEquipments {
	
	/** The equipment serial. */
	private String equipmentSerial;
	
	/** The equipment model. */
	private String equipmentModel;
	
	/** The equipment brand. */
	private String equipmentBrand;
	
	/** The equipment name. */
	private String equipmentName;
	
	/** The equipment category. */
	private String equipmentCategory;
	
	/** The equipment attributes. */
	private EquipmentAttributes[] equipmentAttributes;
	
	/** The equipment owner. */
	private EquipmentOwner equipmentOwner;
	
	/** The equipment registration status. */
	private String equipmentRegistrationStatus;
	
	/** The extension. */
	private Extension extension;
	
	/**
	 * Gets the extension.
	 *
	 * @return the extension
	 */
	public Extension getExtension() {
		// Returns the held instance, so changes made through it show up in this record.
		return extension;
	}
	
	/**
	 * Sets the extension.
	 *
	 * @param extension the new extension
	 */
	public void setExtension(Extension extension) {
		// No copy is taken and null is accepted; later changes to the passed object are seen here
		// too.
		this.extension = extension;
	}
	
	/**
	 * Gets the equipment serial.
	 *
	 * @return the equipment serial
	 */
	public String getEquipmentSerial() {
		return equipmentSerial;
	}
	
	/**
	 * Sets the equipment serial.
	 *
	 * @param equipmentSerial the new equipment serial
	 */
	public void setEquipmentSerial(String equipmentSerial) {
		// The serial is stored as given, with no trimming or format check.
		this.equipmentSerial = equipmentSerial;
	}
	
	/**
	 * Gets the equipment model.
	 *
	 * @return the equipment model
	 */
	public String getEquipmentModel() {
		return equipmentModel;
	}
	
	/**
	 * Sets the equipment model.
	 *
	 * @param equipmentModel the new equipment model
	 */
	public void setEquipmentModel(String equipmentModel) {
		this.equipmentModel = equipmentModel;
	}
	
	/**
	 * Gets the equipment brand.
	 *
	 * @return the equipment brand
	 */
	public String getEquipmentBrand() {
		return equipmentBrand;
	}
	
	/**
	 * Sets the equipment brand.
	 *
	 * @param equipmentBrand the new equipment brand
	 */
	public void setEquipmentBrand(String equipmentBrand) {
		this.equipmentBrand = equipmentBrand;
	}
	
	/**
	 * Gets the equipment name.
	 *
	 * @return the equipment name
	 */
	public String getEquipmentName() {
		return equipmentName;
	}
	
	/**
	 * Sets the equipment name.
	 *
	 * @param equipmentName the new equipment name
	 */
	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}
	
	/**
	 * Gets the equipment category.
	 *
	 * @return the equipment category
	 */
	public String getEquipmentCategory() {
		return equipmentCategory;
	}
	
	/**
	 * Sets the equipment category.
	 *
	 * @param equipmentCategory the new equipment category
	 */
	public void setEquipmentCategory(String equipmentCategory) {
		this.equipmentCategory = equipmentCategory;
	}
	
	/**
	 * Gets the equipment attributes.
	 *
	 * @return the equipment attributes
	 */
	public EquipmentAttributes[] getEquipmentAttributes() {
		// Hands out the held array itself, not a copy, so writing into its slots alters this
		// record.
		return equipmentAttributes;
	}
	
	/**
	 * Sets the equipment attributes.
	 *
	 * @param equipmentAttributes the new equipment attributes
	 */
	public void setEquipmentAttributes(EquipmentAttributes[] equipmentAttributes) {
		// The array is kept by reference and may be null or empty; no element is checked or
		// copied.
		this.equipmentAttributes = equipmentAttributes;
	}
	
	/**
	 * Gets the equipment owner.
	 *
	 * @return the equipment owner
	 */
	public EquipmentOwner getEquipmentOwner() {
		return equipmentOwner;
	}
	
	/**
	 * Sets the equipment owner.
	 *
	 * @param equipmentOwner the new equipment owner
	 */
	public void setEquipmentOwner(EquipmentOwner equipmentOwner) {
		// The owner is kept by reference, so later changes to it are seen here.
		this.equipmentOwner = equipmentOwner;
	}
	
	/**
	 * Gets the equipment registration status.
	 *
	 * @return the equipment registration status
	 */
	public String getEquipmentRegistrationStatus() {
		return equipmentRegistrationStatus;
	}
	
	/**
	 * Sets the equipment registration status.
	 *
	 * @param equipmentRegistrationStatus the new equipment registration status
	 */
	public void setEquipmentRegistrationStatus(String equipmentRegistrationStatus) {
		// Any string is accepted, including null; no set of allowed status values is enforced
		// here.
		this.equipmentRegistrationStatus = equipmentRegistrationStatus;
	}

}
