package com.selvimex.channelconnect.activity;

/**
 * The kind of entity chosen in the attachments search: the entity's type (its search entity and
 * its JSON name), the attribute searched on, and the smart block it belongs to (name and icon).
 */
public class AttachmentAndCommentsEntityModel {

	private String attributesEntityName;
	private String entityTypeName;
	private String jsonEntityTypeName;
	private String selectedSBImage;
	private String selectedSBName;

	public String getAttributesEntityName() {
		return attributesEntityName;
	}

	public void setAttributesEntityName(String attributesEntityName) {
		this.attributesEntityName = attributesEntityName;
	}

	public String getEntityTypeName() {
		return entityTypeName;
	}

	public void setEntityTypeName(String entityTypeName) {
		this.entityTypeName = entityTypeName;
	}

	public String getJsonEntityTypeName() {
		return jsonEntityTypeName;
	}

	public void setJsonEntityTypeName(String jsonEntityTypeName) {
		this.jsonEntityTypeName = jsonEntityTypeName;
	}

	public String getSelectedSBImage() {
		return selectedSBImage;
	}

	public void setSelectedSBImage(String selectedSBImage) {
		this.selectedSBImage = selectedSBImage;
	}

	public String getSelectedSBName() {
		return selectedSBName;
	}

	public void setSelectedSBName(String selectedSBName) {
		this.selectedSBName = selectedSBName;
	}
}
