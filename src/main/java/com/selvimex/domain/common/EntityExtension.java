package com.selvimex.domain.common;

/**
 * The extension values of an entity (extnNN code/value pairs).
 */
public class EntityExtension {
	private String extn01Code;
	private String extn01DateTime;
	private String extn02Code;
	private String extn02Decimal;
	private String extn03Code;
	private String extn03Value;
	private String extn04Code;
	private String extn04Value;
	private String extn05Code;
	private String extn05Value;
	private String extn06Code;
	private String extn06Value;
	private String extn07Code;
	private String extn08Code;
	private String extn08Value;
	private String extn07Value;
	private String extn09Value;
	private String extn10Value;

	public String getExtn01Code() {
		return extn01Code;
	}

	public void setExtn01Code(String extn01Code) {
		this.extn01Code = extn01Code;
	}

	public void setExtn01DateTime(String extn01DateTime) {
		this.extn01DateTime = extn01DateTime;
	}

	public String getExtn02Code() {
		return extn02Code;
	}

	public void setExtn02Code(String extn02Code) {
		this.extn02Code = extn02Code;
	}

	public void setExtn02Decimal(String extn02Decimal) {
		this.extn02Decimal = extn02Decimal;
	}

	public void setExtn03Code(String extn03Code) {
		this.extn03Code = extn03Code;
	}

	public String getExtn03Value() {
		return extn03Value;
	}

	public void setExtn04Code(String extn04Code) {
		this.extn04Code = extn04Code;
	}

	public String getExtn04Value() {
		return extn04Value;
	}

	public void setExtn04Value(String extn04Value) {
		this.extn04Value = extn04Value;
	}

	public String getExtn05Code() {
		return extn05Code;
	}

	public void setExtn05Code(String extn05Code) {
		this.extn05Code = extn05Code;
	}

	public String getExtn05Value() {
		return extn05Value;
	}

	public void setExtn05Value(String extn05Value) {
		this.extn05Value = extn05Value;
	}

	public String getExtn06Code() {
		return extn06Code;
	}

	public void setExtn06Code(String extn06Code) {
		this.extn06Code = extn06Code;
	}

	public String getExtn06Value() {
		return extn06Value;
	}

	public void setExtn06Value(String extn06Value) {
		this.extn06Value = extn06Value;
	}

	public String getExtn07Code() {
		return extn07Code;
	}

	public void setExtn07Code(String extn07Code) {
		this.extn07Code = extn07Code;
	}

	public String getExtn08Code() {
		return extn08Code;
	}

	public void setExtn08Code(String extn08Code) {
		this.extn08Code = extn08Code;
	}

	public String getExtn08Value() {
		return extn08Value;
	}

	public void setExtn08Value(String extn08Value) {
		this.extn08Value = extn08Value;
	}

	public String getExtn07Value() {
		return extn07Value;
	}

	public String getExtn09Value() {
		return extn09Value;
	}

	public String getExtn10Value() {
		return extn10Value;
	}
}
