/*
 * Aggregates one service request. It holds complaint, cause, corrective action, repair reason and
 * service part codes with their descriptions. It also holds product, part, labor and other-charge
 * line lists, each with a ServiceEntityAmount, plus a total, a resolution, an entitlement,
 * coverage and a repair site address. Everything is plain storage: no method sums amounts or
 * checks codes, so the amount fields and the line lists are not kept in step by this class.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.product.EntityEntitlement;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityExtension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceEntityRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String causeCode;
	private String causeDescription;
	private String complaintCode;
	private String complaintDescription;
	private String complaintName;
	private String correctiveActionCode;
	private String correctiveActionDescription;
	/**
	 * The single extension and extensionList are independent; setting one does not touch the
	 * other.
	 */
	private EntityExtension extension;
	/**
	 * Starts empty and has no setter, so it can only be changed through the list that
	 * getExtensionList returns.
	 */
	private List<EntityExtension> extensionList = new ArrayList<>();
	/**
	 * Held as a String rather than a boolean, so any text is accepted.
	 */
	private String isUpdated;
	/**
	 * Kept apart from the per-line amounts in labors; nothing here adds those up into this value.
	 */
	private ServiceEntityAmount laborAmount;
	/**
	 * Starts empty, but setLabors replaces the reference with whatever is passed, including null,
	 * so getLabors can return null after such a call. The same holds for otherCharges, parts and
	 * product.
	 */
	private List<ServiceEntityRequestLabor> labors = new ArrayList<>();
	private ServiceEntityAmount otherAmount;
	private List<ServiceEntityRequestOther> otherCharges = new ArrayList<>();
	private ServiceEntityAmount partAmount;
	private List<ServiceEntityRequestPart> parts = new ArrayList<>();
	private String priority;
	/**
	 * Holds the ServiceEntityRequestProduct from this package, which Java resolves before any
	 * same-named class elsewhere, not the smaller class in the support package.
	 */
	private List<ServiceEntityRequestProduct> product = new ArrayList<>();
	private String purchaseOrderNo;
	private String reasonRepairCode;
	private String reasonRepairDescription;
	/**
	 * Dates here are Strings stored as given, with no parsing or format check. repairDate has only
	 * a getter, while resolvedDate can be set.
	 */
	private String repairDate;
	/**
	 * requestCode and tenantCode have getters but no setters, so they stay null unless filled
	 * outside these methods.
	 */
	private String requestCode;
	private String requestType;
	private ServiceEntityRequestResolution resolution;
	private String resolvedDate;
	private String rqstReference;
	private String servicePartCode;
	private String servicePartDescription;
	private String tenantCode;
	/**
	 * The usage units and values are four separate Strings; nothing checks a value against its
	 * unit or parses it as a number.
	 */
	private String usageUOM1;
	private String usageUOM2;
	private String usageValue1;
	private String usageValue2;

	public String getCauseCode() {
		return causeCode;
	}

	public void setCauseCode(String causeCode) {
		this.causeCode = causeCode;
	}

	public String getCauseDescription() {
		return causeDescription;
	}

	public void setCauseDescription(String causeDescription) {
		this.causeDescription = causeDescription;
	}

	public String getComplaintCode() {
		return complaintCode;
	}

	public void setComplaintCode(String complaintCode) {
		this.complaintCode = complaintCode;
	}

	public String getComplaintDescription() {
		return complaintDescription;
	}

	public void setComplaintDescription(String complaintDescription) {
		this.complaintDescription = complaintDescription;
	}

	public void setComplaintName(String complaintName) {
		this.complaintName = complaintName;
	}

	public String getCorrectiveActionCode() {
		return correctiveActionCode;
	}

	public void setCorrectiveActionCode(String correctiveActionCode) {
		this.correctiveActionCode = correctiveActionCode;
	}

	public String getCorrectiveActionDescription() {
		return correctiveActionDescription;
	}

	public void setCorrectiveActionDescription(String correctiveActionDescription) {
		this.correctiveActionDescription = correctiveActionDescription;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public void setExtension(EntityExtension extension) {
		this.extension = extension;
	}

	public List<EntityExtension> getExtensionList() {
		return extensionList;
	}

	public void setIsUpdated(String isUpdated) {
		this.isUpdated = isUpdated;
	}

	public ServiceEntityAmount getLaborAmount() {
		return laborAmount;
	}

	public List<ServiceEntityRequestLabor> getLabors() {
		return labors;
	}

	public void setLabors(List<ServiceEntityRequestLabor> labors) {
		this.labors = labors;
	}

	public ServiceEntityAmount getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(ServiceEntityAmount otherAmount) {
		this.otherAmount = otherAmount;
	}

	public List<ServiceEntityRequestOther> getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(List<ServiceEntityRequestOther> otherCharges) {
		this.otherCharges = otherCharges;
	}

	public ServiceEntityAmount getPartAmount() {
		return partAmount;
	}

	public List<ServiceEntityRequestPart> getParts() {
		return parts;
	}

	public void setParts(List<ServiceEntityRequestPart> parts) {
		this.parts = parts;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public List<ServiceEntityRequestProduct> getProduct() {
		return product;
	}

	public void setProduct(List<ServiceEntityRequestProduct> product) {
		this.product = product;
	}

	public String getPurchaseOrderNo() {
		return purchaseOrderNo;
	}

	public void setPurchaseOrderNo(String purchaseOrderNo) {
		this.purchaseOrderNo = purchaseOrderNo;
	}

	public String getReasonRepairCode() {
		return reasonRepairCode;
	}

	public void setReasonRepairCode(String reasonRepairCode) {
		this.reasonRepairCode = reasonRepairCode;
	}

	public String getReasonRepairDescription() {
		return reasonRepairDescription;
	}

	public void setReasonRepairDescription(String reasonRepairDescription) {
		this.reasonRepairDescription = reasonRepairDescription;
	}

	public String getRepairDate() {
		return repairDate;
	}

	public String getRequestCode() {
		return requestCode;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public ServiceEntityRequestResolution getResolution() {
		return resolution;
	}

	public void setResolution(ServiceEntityRequestResolution resolution) {
		this.resolution = resolution;
	}

	public String getResolvedDate() {
		return resolvedDate;
	}

	public void setResolvedDate(String resolvedDate) {
		this.resolvedDate = resolvedDate;
	}

	public String getRqstReference() {
		return rqstReference;
	}

	public void setRqstReference(String rqstReference) {
		this.rqstReference = rqstReference;
	}

	public String getServicePartCode() {
		return servicePartCode;
	}

	public void setServicePartCode(String servicePartCode) {
		this.servicePartCode = servicePartCode;
	}

	public String getServicePartDescription() {
		return servicePartDescription;
	}

	public void setServicePartDescription(String servicePartDescription) {
		this.servicePartDescription = servicePartDescription;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public String getUsageUOM1() {
		return usageUOM1;
	}

	public void setUsageUOM1(String usageUOM1) {
		this.usageUOM1 = usageUOM1;
	}

	public String getUsageUOM2() {
		return usageUOM2;
	}

	public void setUsageUOM2(String usageUOM2) {
		this.usageUOM2 = usageUOM2;
	}

	public String getUsageValue1() {
		return usageValue1;
	}

	public void setUsageValue1(String usageValue1) {
		this.usageValue1 = usageValue1;
	}

	public String getUsageValue2() {
		return usageValue2;
	}

	public void setUsageValue2(String usageValue2) {
		this.usageValue2 = usageValue2;
	}

	/**
	 * Boxed Long that stays null until setId is called.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * entitlement and coverage share the EntityEntitlement type but are separate fields; each
	 * setter changes only its own field, though a caller may pass the same object to both.
	 */
	private EntityEntitlement entitlement;

	public EntityEntitlement getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(EntityEntitlement entitlement) {
		this.entitlement = entitlement;
	}

	private EntityEntitlement coverage;

	public EntityEntitlement getCoverage() {
		return coverage;
	}

	public void setCoverage(EntityEntitlement coverage) {
		this.coverage = coverage;
	}

	/**
	 * Stored by reference with no copy, so later changes to the passed address show through here.
	 */
	private EntityAddress repairSiteAddress;

	public EntityAddress getRepairSiteAddress() {
		return repairSiteAddress;
	}

	public void setRepairSiteAddress(EntityAddress repairSiteAddress) {
		this.repairSiteAddress = repairSiteAddress;
	}

	public void setLaborAmount(ServiceEntityAmount laborAmount) {
		this.laborAmount = laborAmount;
	}

	public void setPartAmount(ServiceEntityAmount partAmount) {
		this.partAmount = partAmount;
	}

	/**
	 * Set on its own and not derived from laborAmount, partAmount or otherAmount; a caller that
	 * changes those must update this value itself.
	 */
	private ServiceEntityAmount totalAmount;

	public ServiceEntityAmount getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(ServiceEntityAmount totalAmount) {
		this.totalAmount = totalAmount;
	}
}
