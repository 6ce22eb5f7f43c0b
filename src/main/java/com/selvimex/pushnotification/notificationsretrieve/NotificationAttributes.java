package com.selvimex.pushnotification.notificationsretrieve;

/**
 * One column of the notifications result definition, sent back as given in the retrieve request.
 */
public class NotificationAttributes {

	private String name;
	private String type;
	private String label;
	private String hidden;
	private String alignment;
	private String labelCode;
	private String displayType;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getHidden() {
		return hidden;
	}

	public String getAlignment() {
		return alignment;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public String getDisplayType() {
		return displayType;
	}
}
