package com.selvimex.partinformation.common;

import java.util.ArrayList;

/**
 * What the parts catalog screens share about the catalog being looked at: its table of contents
 * (JSON), the BOM item picked (JSON) and its picture id, the picture with its hotspots (JSON), the
 * details of the parts on it (one JSON each), and whether it was opened from a part's "where used".
 */
public class PartImageInfo {

	private String partsCatalogTableContentResponse;
	private String bomItem;
	private int partImageId;
	private String partsCatalogHotspotDetails;
	private ArrayList<String> partsDetailsList;
	private boolean isFromWhereUsed;

	public String getPartsCatalogTableContentResponse() {
		return partsCatalogTableContentResponse;
	}

	public void setPartsCatalogTableContentResponse(String partsCatalogTableContentResponse) {
		this.partsCatalogTableContentResponse = partsCatalogTableContentResponse;
	}

	public String getBomItem() {
		return bomItem;
	}

	public void setBomItem(String bomItem) {
		this.bomItem = bomItem;
	}

	public int getPartImageId() {
		return partImageId;
	}

	public void setPartImageId(int partImageId) {
		this.partImageId = partImageId;
	}

	public String getPartsCatalogHotspotDetails() {
		return partsCatalogHotspotDetails;
	}

	public void setPartsCatalogHotspotDetails(String partsCatalogHotspotDetails) {
		this.partsCatalogHotspotDetails = partsCatalogHotspotDetails;
	}

	public ArrayList<String> getPartsDetailsList() {
		return partsDetailsList;
	}

	public void setPartsDetailsList(ArrayList<String> partsDetailsList) {
		this.partsDetailsList = partsDetailsList;
	}

	public boolean isFromWhereUsed() {
		return isFromWhereUsed;
	}

	public void setIsFromWhereUsed(boolean isFromWhereUsed) {
		this.isFromWhereUsed = isFromWhereUsed;
	}
}
