package com.selvimex.domain.cxcloudconfig;

import java.util.List;

/**
 * The latest app version published: its code and name, texts of the update dialog, the
 * store link and the minimum version still supported.
 */
public class UpdateAppDetails {
	private String title;
	private String descName;
	private int versionCode;
	private String versionName;
	private String storeUrl;
	private boolean storeBuild;
	private String updateNowButton;
	private String remindMeButton;
	private List<FeatureAdded> newFeatures;
	private MinSupportedVersion minSupportedVersion;

	public String getTitle() {
		return title;
	}

	public String getDescName() {
		return descName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public boolean isStoreBuild() {
		return storeBuild;
	}

	public String getUpdateNowButton() {
		return updateNowButton;
	}

	public String getRemindMeButton() {
		return remindMeButton;
	}

	public List<FeatureAdded> getNewFeatures() {
		return newFeatures;
	}

	public MinSupportedVersion getMinSupportedVersion() {
		return minSupportedVersion;
	}
}
