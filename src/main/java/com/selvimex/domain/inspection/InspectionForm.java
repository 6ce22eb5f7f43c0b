/*
 * Carries one inspection as a serializable bean: its identity (id, inspectionCode,
 * inspectionReference), who created and who performed it, its status and type as strings, the
 * FormInstance being filled, and lists of attachments, audits, comments, entity relations and
 * equipment. The list fields start as empty ArrayLists, so a new object returns empty lists rather
 * than null until a setter replaces them. Setters store the given reference as it is, and dates
 * are kept as strings and never parsed.
 */
package com.selvimex.domain.inspection;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.common.Locale;
import com.selvimex.domain.form.FormInstance;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionForm implements Serializable {

	/**
	 * Fixed at 1L; changing it makes serialized copies written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private List<EntityAttachment> attachments = new ArrayList<>();
	/**
	 * Only a setter is declared, so the audits list can be replaced but not read through this
	 * class.
	 */
	private List<InspectionFormAudit> audits = new ArrayList<>();
	private List<EntityComment> comments = new ArrayList<>();
	private String createdByUser;
	private List<EntityRelation> entityRelations = new ArrayList<>();
	/**
	 * A primitive int, so it reads 0 when never set; no range is checked here.
	 */
	private int errorSeverity;
	private EntityExtension extension;
	private String formCategory;
	/**
	 * The filled form of this inspection; its FormDefinition gives the form code and version.
	 */
	private FormInstance formInstance;
	/**
	 * A boxed Long, so null means no id has been assigned.
	 */
	private Long id;
	private String inspectedBy;
	private String inspectionCode;
	/**
	 * Kept as text; no date format is checked or parsed here, and the same holds for updatedDate.
	 */
	private String inspectionDate;
	private List<InspectionFormEquipment> inspectionEquipments = new ArrayList<>();
	private String inspectionReference;
	/**
	 * The status code and its display name are separate fields, and only the code has a setter, so
	 * setting one does not update the other.
	 */
	private String inspectionStatus;
	private String inspectionStatusName;
	private String inspectionType;
	/**
	 * This is common.Locale, as imported, not form.Locale or localization.Locale.
	 */
	private Locale locale;
	/**
	 * recordStatus and recordStatusCode can only be read, since neither has a setter.
	 */
	private String recordStatus;
	private String recordStatusCode;
	private InspectionFormRequestor requestor;
	/**
	 * Write-only: setSource is declared, but no getter is.
	 */
	private String source;
	/**
	 * A primitive boolean, so a new object reads false.
	 */
	private boolean syncStatus;
	private String updatedDate;

	public List<EntityAttachment> getAttachments() {
		return attachments;
	}

	/**
	 * Stores the given reference, so later changes to the caller's list show here, and passing
	 * null replaces the empty default with null.
	 */
	public void setAttachments(List<EntityAttachment> attachments) {
		this.attachments = attachments;
	}

	public void setAudits(List<InspectionFormAudit> audits) {
		this.audits = audits;
	}

	public List<EntityComment> getComments() {
		return comments;
	}

	public void setComments(List<EntityComment> comments) {
		this.comments = comments;
	}

	public String getCreatedByUser() {
		return createdByUser;
	}

	public List<EntityRelation> getEntityRelations() {
		return entityRelations;
	}

	public int getErrorSeverity() {
		return errorSeverity;
	}

	public void setErrorSeverity(int errorSeverity) {
		this.errorSeverity = errorSeverity;
	}

	public EntityExtension getExtension() {
		return extension;
	}

	public void setExtension(EntityExtension extension) {
		this.extension = extension;
	}

	public String getFormCategory() {
		return formCategory;
	}

	public void setFormCategory(String formCategory) {
		this.formCategory = formCategory;
	}

	public FormInstance getFormInstance() {
		return formInstance;
	}

	public void setFormInstance(FormInstance formInstance) {
		this.formInstance = formInstance;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInspectedBy() {
		return inspectedBy;
	}

	public void setInspectedBy(String inspectedBy) {
		this.inspectedBy = inspectedBy;
	}

	public String getInspectionCode() {
		return inspectionCode;
	}

	public void setInspectionCode(String inspectionCode) {
		this.inspectionCode = inspectionCode;
	}

	public String getInspectionDate() {
		return inspectionDate;
	}

	public void setInspectionDate(String inspectionDate) {
		this.inspectionDate = inspectionDate;
	}

	public List<InspectionFormEquipment> getInspectionEquipments() {
		return inspectionEquipments;
	}

	public void setInspectionEquipments(List<InspectionFormEquipment> inspectionEquipments) {
		this.inspectionEquipments = inspectionEquipments;
	}

	public String getInspectionReference() {
		return inspectionReference;
	}

	public String getInspectionStatus() {
		return inspectionStatus;
	}

	public void setInspectionStatus(String inspectionStatus) {
		this.inspectionStatus = inspectionStatus;
	}

	public String getInspectionStatusName() {
		return inspectionStatusName;
	}

	public String getInspectionType() {
		return inspectionType;
	}

	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public String getRecordStatusCode() {
		return recordStatusCode;
	}

	public InspectionFormRequestor getRequestor() {
		return requestor;
	}

	public void setRequestor(InspectionFormRequestor requestor) {
		this.requestor = requestor;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(boolean syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
