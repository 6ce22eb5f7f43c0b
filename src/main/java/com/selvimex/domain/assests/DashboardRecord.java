/*
 * A Serializable record with a getter and setter for each of its 24 fields and no other logic. No
 * value is checked, converted or copied: setters store exactly what they are given, including the
 * Set references. Unset objects stay null, the two booleans start false and count starts 0.
 * Serialization writes every field, so the Sets must hold serializable implementations when a
 * record is written.
 */
package com.selvimex.domain.assests;

import java.io.Serializable;
import java.util.Set;

public class DashboardRecord implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps reading earlier stored records after fields are
	 * added or removed: added fields come back with their defaults and removed ones are skipped.
	 * Change it only when older stored forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String brandCode;
	private String brandName;
	/**
	 * Primitive fields, so an unset record reads false here (and 0 for count), never null.
	 */
	private boolean contentSearchable;
	private int count;
	private String coverPage;
	private String documentType;
	private boolean downloadStatus;
	private String formatType;
	private String globalModelId;
	/**
	 * languages, models and partNumbers are kept by reference, so later changes to a caller's Set
	 * show up in this record.
	 */
	private Set<String> languages;
	private String machineType;
	private String machineTypeCode;
	private String masterId;
	private Set<String> models;
	private String offlineUrl;
	private Set<String> partNumbers;
	private String publicationID;
	private String requestedUrl;
	private String seriesCode;
	private String seriesName;
	private String seriesPublications;
	private String title;
	/**
	 * The accessors follow the underscore in this name (getUserActionDeleteId_string), so renaming
	 * the field also means renaming them.
	 */
	private String userActionDeleteId_string;
	/**
	 * Stored as text rather than a boolean; the record does not check what the string contains.
	 */
	private String userLiked;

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

	public boolean isContentSearchable() {
		return contentSearchable;
	}

	public void setContentSearchable(boolean contentSearchable) {
		this.contentSearchable = contentSearchable;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCoverPage() {
		return coverPage;
	}

	public void setCoverPage(String coverPage) {
		this.coverPage = coverPage;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public boolean isDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(boolean downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getFormatType() {
		return formatType;
	}

	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}

	public String getGlobalModelId() {
		return globalModelId;
	}

	public void setGlobalModelId(String globalModelId) {
		this.globalModelId = globalModelId;
	}

	public Set<String> getLanguages() {
		return languages;
	}

	public void setLanguages(Set<String> languages) {
		this.languages = languages;
	}

	public String getMachineType() {
		return machineType;
	}

	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}

	public String getMachineTypeCode() {
		return machineTypeCode;
	}

	public void setMachineTypeCode(String machineTypeCode) {
		this.machineTypeCode = machineTypeCode;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public Set<String> getModels() {
		return models;
	}

	public void setModels(Set<String> models) {
		this.models = models;
	}

	public String getOfflineUrl() {
		return offlineUrl;
	}

	public void setOfflineUrl(String offlineUrl) {
		this.offlineUrl = offlineUrl;
	}

	public Set<String> getPartNumbers() {
		return partNumbers;
	}

	public void setPartNumbers(Set<String> partNumbers) {
		this.partNumbers = partNumbers;
	}

	public String getPublicationID() {
		return publicationID;
	}

	public void setPublicationID(String publicationID) {
		this.publicationID = publicationID;
	}

	public String getRequestedUrl() {
		return requestedUrl;
	}

	public void setRequestedUrl(String requestedUrl) {
		this.requestedUrl = requestedUrl;
	}

	public String getSeriesCode() {
		return seriesCode;
	}

	public void setSeriesCode(String seriesCode) {
		this.seriesCode = seriesCode;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesPublications() {
		return seriesPublications;
	}

	public void setSeriesPublications(String seriesPublications) {
		this.seriesPublications = seriesPublications;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserActionDeleteId_string() {
		return userActionDeleteId_string;
	}

	public void setUserActionDeleteId_string(String userActionDeleteId_string) {
		this.userActionDeleteId_string = userActionDeleteId_string;
	}

	public String getUserLiked() {
		return userLiked;
	}

	public void setUserLiked(String userLiked) {
		this.userLiked = userLiked;
	}
}
