package com.selvimex.partinformation.common;

/**
 * Process-wide holder of the catalog picture being looked at, shared by the parts catalog and
 * part information screens.
 */
public class PartInfoHolder {

	private static PartInfoHolder instance = new PartInfoHolder();
	private PartImageInfo partImageInfo;

	private PartInfoHolder() {
	}

	public static PartInfoHolder getInstance() {
		return instance;
	}

	public PartImageInfo getPartImageInfo() {
		return partImageInfo;
	}

	public void setPartImageInfo(PartImageInfo partImageInfo) {
		this.partImageInfo = partImageInfo;
	}
}
