package com.selvimex.partinformation.common;

/**
 * One section row of the part information summary: its key (PRTKEY, PRTPRICE, …), the label
 * shown, and whether a count is shown beside it.
 */
public class PartInfoDomain {

	private String key;
	private String name;
	private boolean isVisibleCount;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isVisibleCount() {
		return isVisibleCount;
	}

	public void setIsVisibleCount(boolean isVisibleCount) {
		this.isVisibleCount = isVisibleCount;
	}
}
