/*
 * Describes one piece of equipment in an inspection: brand, category, model, serial, registration
 * status, owner, extension, uom and usage, each as a plain field. The attribute list has only a
 * getter, so attributes are added by changing the returned list. The id has only a setter and
 * cannot be read back through this class.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionFormEquipment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList and is never reassigned here, so a new object never returns
	 * null from getEquipmentAttributes.
	 */
	private List<InspectionFormEquipmentAttribute> equipmentAttributes = new ArrayList<>();
	private String equipmentBrand;
	private String equipmentCategory;
	private String equipmentModel;
	private InspectionFormEquipmentOwner equipmentOwner;
	private String equipmentRegistrationStatus;
	private String equipmentSerial;
	/**
	 * No Extension is imported, so this type resolves in this package; it differs from the
	 * common.EntityExtension that InspectionForm uses.
	 */
	private Extension extension;
	/**
	 * A boxed Long with only a setter; it stays null until setId is called.
	 */
	private Long id;
	/**
	 * uom and usage are both free text; no unit or value is checked here.
	 */
	private String uom;
	private String usage;

	public List<InspectionFormEquipmentAttribute> getEquipmentAttributes() {
		return equipmentAttributes;
	}

	public String getEquipmentBrand() {
		return equipmentBrand;
	}

	public void setEquipmentBrand(String equipmentBrand) {
		this.equipmentBrand = equipmentBrand;
	}

	public String getEquipmentCategory() {
		return equipmentCategory;
	}

	public void setEquipmentCategory(String equipmentCategory) {
		this.equipmentCategory = equipmentCategory;
	}

	public String getEquipmentModel() {
		return equipmentModel;
	}

	public void setEquipmentModel(String equipmentModel) {
		this.equipmentModel = equipmentModel;
	}

	public InspectionFormEquipmentOwner getEquipmentOwner() {
		return equipmentOwner;
	}

	public void setEquipmentOwner(InspectionFormEquipmentOwner equipmentOwner) {
		this.equipmentOwner = equipmentOwner;
	}

	public String getEquipmentRegistrationStatus() {
		return equipmentRegistrationStatus;
	}

	public void setEquipmentRegistrationStatus(String equipmentRegistrationStatus) {
		this.equipmentRegistrationStatus = equipmentRegistrationStatus;
	}

	public String getEquipmentSerial() {
		return equipmentSerial;
	}

	public void setEquipmentSerial(String equipmentSerial) {
		this.equipmentSerial = equipmentSerial;
	}

	public Extension getExtension() {
		return extension;
	}

	public void setExtension(Extension extension) {
		this.extension = extension;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}
}
