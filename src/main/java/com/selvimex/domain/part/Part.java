/*
 * Describes a part by code, type, uom, and active and kit flags, together with its attributes.
 * isActive and isKit are strings with setters only, so they cannot be read back through this
 * class. The attribute list starts empty and has only a getter.
 */
package com.selvimex.domain.part;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Part implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String isActive;
	private String isKit;
	private List<PartAttribute> partAttributes = new ArrayList<>();
	private String type;
	private String uom;

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getUom() {
		return uom;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public void setIsKit(String isKit) {
		this.isKit = isKit;
	}

	public List<PartAttribute> getPartAttributes() {
		return partAttributes;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}
}
