package com.selvimex.domain.clientmeta;

import java.util.List;

/**
 * One entry of the client meta tree the server gives the app (home blocks, menus, searches):
 * its code, labels, entity, security code, order, attributes and children.
 */
public class ClientMeta {
	private String code;
	private String labelCode;
	private String labelName;
	private String groupLabelCode;
	private String entityKey;
	private String isActive;
	private String security;
	private Integer orderSequence;
	private List<ClientMetaAttribute> attributes;
	private List<ClientMeta> childrens;

	public String getCode() {
		return code;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public String getLabelName() {
		return labelName;
	}

	public String getGroupLabelCode() {
		return groupLabelCode;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public String getIsActive() {
		return isActive;
	}

	public String getSecurity() {
		return security;
	}

	public Integer getOrderSequence() {
		return orderSequence;
	}

	public List<ClientMetaAttribute> getAttributes() {
		return attributes;
	}

	public List<ClientMeta> getChildrens() {
		return childrens;
	}
}
