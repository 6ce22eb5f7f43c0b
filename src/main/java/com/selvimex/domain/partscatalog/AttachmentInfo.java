/*
 * Links an item reference to two x and two y coordinate values held as strings with getters only.
 * Nothing here parses them or checks that x1Cords is below x2Cords.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class AttachmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemReference;
	private String x1Cords;
	private String x2Cords;
	private String y1Cords;
	private String y2Cords;

	public String getItemReference() {
		return itemReference;
	}

	public String getX1Cords() {
		return x1Cords;
	}

	public String getX2Cords() {
		return x2Cords;
	}

	public String getY1Cords() {
		return y1Cords;
	}

	public String getY2Cords() {
		return y2Cords;
	}
}
