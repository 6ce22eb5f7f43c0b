package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the machine history service returns it: its serial number records.
 */
public class AgcoRestProductSerial implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Serialnum> serialnum;

	public List<Serialnum> getSerialnum() {
		return serialnum;
	}

	public void setSerialnum(List<Serialnum> serialnum) {
		this.serialnum = serialnum;
	}
}
