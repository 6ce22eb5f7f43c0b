/*
 * Holds numbered extension slots, each stored as text, with per-slot variants such as Code, Value,
 * Decimal, Date or DateTime. Not every slot has every variant, and the class only stores and
 * returns what it is given. Fields and accessors are declared in no numeric order, which has no
 * effect in Java, so search the whole class for a slot's variants before adding one.
 */
package com.selvimex.domain.common;

/**
 * The extension values of an entity (extnNN code/value pairs).
 */
public class EntityExtension {
	/**
	 * Every slot value, the DateTime, Decimal and Date variants included, is a String, so a
	 * decimal such as "12.50" keeps its exact text and any parsing or formatting is left to the
	 * reader.
	 */
	private String extn01Code;
	private String extn01DateTime;
	private String extn02Code;
	/**
	 * The getter for extn02Decimal sits near the end of the class, next to setExtn03Value; where
	 * an accessor is declared does not change how it behaves.
	 */
	private String extn02Decimal;
	private String extn03Code;
	private String extn03Value;
	private String extn04Code;
	private String extn04Value;
	private String extn05Code;
	private String extn05Value;
	private String extn06Code;
	private String extn06Value;
	/**
	 * extn07Code and extn08Code come before extn07Value, which shows that the variants of one slot
	 * need not be declared together.
	 */
	private String extn07Code;
	private String extn08Code;
	private String extn08Value;
	private String extn07Value;
	/**
	 * A slot can carry a Value without a Code, as slots 09 and 10 do here; nothing in this class
	 * ties a value to a code.
	 */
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

	public String getExtn03Code() {
		return extn03Code;
	}

	public void setExtn03Code(String extn03Code) {
		this.extn03Code = extn03Code;
	}

	public String getExtn03Value() {
		return extn03Value;
	}

	public String getExtn04Code() {
		return extn04Code;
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

	/**
	 * Fields declared between accessors are still ordinary instance fields and default to null,
	 * just like those at the top.
	 */
	private String extn01Decimal;

	public String getExtn01Decimal() {
		return extn01Decimal;
	}

	public void setExtn01Decimal(String extn01Decimal) {
		this.extn01Decimal = extn01Decimal;
	}

	private String extn01Value;

	public String getExtn01Value() {
		return extn01Value;
	}

	public void setExtn01Value(String extn01Value) {
		this.extn01Value = extn01Value;
	}

	private String extn02Value;

	public String getExtn02Value() {
		return extn02Value;
	}

	public void setExtn02Value(String extn02Value) {
		this.extn02Value = extn02Value;
	}

	private String extn03Decimal;

	public String getExtn03Decimal() {
		return extn03Decimal;
	}

	public void setExtn03Decimal(String extn03Decimal) {
		this.extn03Decimal = extn03Decimal;
	}

	/**
	 * Slot 04 is the only slot with a plain Date variant alongside Code, Value and Decimal, while
	 * slot 01 has a DateTime variant instead.
	 */
	private String extn04Date;

	public String getExtn04Date() {
		return extn04Date;
	}

	public void setExtn04Date(String extn04Date) {
		this.extn04Date = extn04Date;
	}

	private String extn04Decimal;

	public String getExtn04Decimal() {
		return extn04Decimal;
	}

	public void setExtn04Decimal(String extn04Decimal) {
		this.extn04Decimal = extn04Decimal;
	}

	private String extn05Decimal;

	public String getExtn05Decimal() {
		return extn05Decimal;
	}

	public void setExtn05Decimal(String extn05Decimal) {
		this.extn05Decimal = extn05Decimal;
	}

	private String extn07Decimal;

	public String getExtn07Decimal() {
		return extn07Decimal;
	}

	public void setExtn07Decimal(String extn07Decimal) {
		this.extn07Decimal = extn07Decimal;
	}

	private String extn08Decimal;

	public String getExtn08Decimal() {
		return extn08Decimal;
	}

	public void setExtn08Decimal(String extn08Decimal) {
		this.extn08Decimal = extn08Decimal;
	}

	private String extn11Value;

	public String getExtn11Value() {
		return extn11Value;
	}

	public void setExtn11Value(String extn11Value) {
		this.extn11Value = extn11Value;
	}

	/**
	 * Slot 13 has only a Code and slot 11 only a Value, with no slot 12 at all, so slot numbers
	 * are not contiguous and a loop over 1..N would not match these fields.
	 */
	private String extn13Code;

	public String getExtn13Code() {
		return extn13Code;
	}

	public void setExtn13Code(String extn13Code) {
		this.extn13Code = extn13Code;
	}

	public String getExtn02Decimal() {
		return extn02Decimal;
	}

	public void setExtn03Value(String extn03Value) {
		this.extn03Value = extn03Value;
	}
}
