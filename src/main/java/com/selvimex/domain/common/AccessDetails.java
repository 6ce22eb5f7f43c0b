package com.selvimex.domain.common;

/**
 * Who may see a comment or attachment: the hot spot ("{Admin}", "{Requestor}", ...).
 */
public class AccessDetails {
	private String hotSpot;

	public String getHotSpot() {
		return hotSpot;
	}

	public void setHotSpot(String hotSpot) {
		this.hotSpot = hotSpot;
	}
}
