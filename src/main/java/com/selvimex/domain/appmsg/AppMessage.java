package com.selvimex.domain.appmsg;

/**
 * A message the server sends back in "meta.appMessages": its code, short text, severity
 * (2 warning, 5 error, ...), type, and the form field it is about.
 */
public class AppMessage {
	private String code;
	private String shortDesc;
	private String msgType;
	private Integer severity;
	private MessageType messageType;
	private String field;
	private String fieldKey;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getMsgType() {
		return msgType;
	}

	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
}
