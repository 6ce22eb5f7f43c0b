/*
 * Holds a file attached to an entity together with its access rules and parts catalog extras.
 * entityName, latitude, longitude and entityId can only be set, while updatedDate, image3dUrl and
 * attachmentInfos can only be read, so the latter are null until filled from outside.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.partscatalog.AttachmentInfo;

import java.util.List;

/**
 * A file attached to an entity: name, URL, where it was taken, who may see it; a parts catalog
 * picture also has its 3D model URL or its hotspots (attachmentInfos).
 */
public class EntityAttachment {
	private Long id;
	private String name;
	private String url;
	private String type;
	private String entityName;
	private String updatedDate;
	/**
	 * Latitude and longitude are primitive doubles, so an unset position holds 0.0 rather than
	 * null, unlike the text coordinates in AddressGeo.
	 */
	private double latitude;
	private double longitude;
	private String additionalInfo1;
	private String additionalInfo2;
	/**
	 * Lists the hot spots allowed to see the file; it stays null until set, and the setter stores
	 * the caller's list itself rather than a copy.
	 */
	private List<AccessDetails> accessDetails;
	/**
	 * entityId is a String here, while EntityActivity uses a Long for its entity id.
	 */
	private String entityId;
	/**
	 * image3dUrl and attachmentInfos have getters only, so they arrive already filled or stay
	 * null.
	 */
	private String image3dUrl;
	private List<AttachmentInfo> attachmentInfos;

	public String getImage3dUrl() {
		return image3dUrl;
	}

	public List<AttachmentInfo> getAttachmentInfos() {
		return attachmentInfos;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAdditionalInfo1() {
		return additionalInfo1;
	}

	public void setAdditionalInfo1(String additionalInfo1) {
		this.additionalInfo1 = additionalInfo1;
	}

	public String getAdditionalInfo2() {
		return additionalInfo2;
	}

	public void setAdditionalInfo2(String additionalInfo2) {
		this.additionalInfo2 = additionalInfo2;
	}

	public List<AccessDetails> getAccessDetails() {
		return accessDetails;
	}

	public void setAccessDetails(List<AccessDetails> accessDetails) {
		this.accessDetails = accessDetails;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
}
