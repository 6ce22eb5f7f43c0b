/*
 * Holds the menu's branding as raw text: two colours and an icon name for each of 24 menu entries.
 * There are no setters and no constructor, so each getter returns the field as it was filled, or
 * null. No value is parsed or checked here; callers turn colours and icon names into their
 * on-screen form and fall back to their own look on null.
 */
package com.selvimex.domain.branding;

/**
 * Branding values for the floating/left navigation menu, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZFloatingMenuBrandProperties {
	/**
	 * One of the two colour fields, with selectedItemBackgroundColor; both are kept as unparsed
	 * strings.
	 */
	private String backgroundColor;
	/**
	 * From here on, each field except selectedItemBackgroundColor holds the icon name for one menu
	 * entry, and each has a matching getter.
	 */
	private String assemblyInstructionsTTFName;
	private String attachmentsCommentsTTFName;
	private String downloadsTTFName;
	private String faultTTFName;
	private String helpTTFName;
	private String homeTTFName;
	private String inboxTTFName;
	private String inspectionsTTFName;
	private String knowledgeTTFName;
	private String logoutTTFName;
	private String myProductsTTFName;
	private String operatormanualsTTFName;
	private String partsTTFName;
	private String profileTTFName;
	private String registrationTTFName;
	/**
	 * Kept separate from backgroundColor, so the selected entry can be branded with its own
	 * colour.
	 */
	private String selectedItemBackgroundColor;
	private String serviceOrderTTFName;
	private String servicePlanTTFName;
	private String serviceQuoteTTFName;
	private String serviceTTFName;
	private String servicebulletinsTTFName;
	private String settingsTTFName;
	private String supportTTFName;
	private String warrantyTTFName;
	/**
	 * The irregular spelling and casing of names such as operatormanuals, servicebulletins and
	 * workshop_manuals carry into their getters, so callers must use those exact names.
	 */
	private String workshop_manualsTTFName;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getAssemblyInstructionsTTFName() {
		return assemblyInstructionsTTFName;
	}

	public String getAttachmentsCommentsTTFName() {
		return attachmentsCommentsTTFName;
	}

	public String getDownloadsTTFName() {
		return downloadsTTFName;
	}

	public String getFaultTTFName() {
		return faultTTFName;
	}

	public String getHelpTTFName() {
		return helpTTFName;
	}

	public String getHomeTTFName() {
		return homeTTFName;
	}

	public String getInboxTTFName() {
		return inboxTTFName;
	}

	public String getInspectionsTTFName() {
		return inspectionsTTFName;
	}

	public String getKnowledgeTTFName() {
		return knowledgeTTFName;
	}

	public String getLogoutTTFName() {
		return logoutTTFName;
	}

	public String getMyProductsTTFName() {
		return myProductsTTFName;
	}

	public String getOperatormanualsTTFName() {
		return operatormanualsTTFName;
	}

	public String getPartsTTFName() {
		return partsTTFName;
	}

	public String getProfileTTFName() {
		return profileTTFName;
	}

	public String getRegistrationTTFName() {
		return registrationTTFName;
	}

	public String getSelectedItemBackgroundColor() {
		return selectedItemBackgroundColor;
	}

	public String getServiceOrderTTFName() {
		return serviceOrderTTFName;
	}

	public String getServicePlanTTFName() {
		return servicePlanTTFName;
	}

	public String getServiceQuoteTTFName() {
		return serviceQuoteTTFName;
	}

	public String getServiceTTFName() {
		return serviceTTFName;
	}

	public String getServicebulletinsTTFName() {
		return servicebulletinsTTFName;
	}

	public String getSettingsTTFName() {
		return settingsTTFName;
	}

	public String getSupportTTFName() {
		return supportTTFName;
	}

	public String getWarrantyTTFName() {
		return warrantyTTFName;
	}

	public String getWorkshop_manualsTTFName() {
		return workshop_manualsTTFName;
	}
}
