/*
 * Carries numbered extension slots as strings: codes 01 to 07, values for 01, 03, 04 and 05, and
 * one date for slot 01. Each accessor reads or writes a single field with no parsing. What each
 * slot means is left to the code that fills and reads it.
 */
package com.selvimex.domain.inspection;

public class Extension {

	private String extn01Code;
	private String extn02Code;
	/**
	 * The date is kept as text with no format enforced, so the code that writes it and the code
	 * that reads it must agree on one, and reading code parses it itself.
	 */
	private String extn01Date;
    private String extn01Value;
    private String extn03Code;
    private String extn04Code;
    private String extn05Code;
    private String extn06Code;
    private String extn07Code;
    /**
     * Only some slots have a value field: 02, 06 and 07 have a code alone, so a value for them has
     * no place in this class. Any field left unset reads as null.
     */
    private String extn05Value;
    private String extn03Value;
    private String extn04Value;
    
	public String getExtn03Value() {
		return extn03Value;
	}
	public void setExtn03Value(String extn03Value) {
		this.extn03Value = extn03Value;
	}
	public String getExtn04Value() {
		return extn04Value;
	}
	public void setExtn04Value(String extn04Value) {
		this.extn04Value = extn04Value;
	}
	public String getExtn01Code() {
		return extn01Code;
	}
	public void setExtn01Code(String extn01Code) {
		this.extn01Code = extn01Code;
	}
	public String getExtn02Code() {
		return extn02Code;
	}
	public void setExtn02Code(String extn02Code) {
		this.extn02Code = extn02Code;
	}
	public String getExtn01Date() {
		return extn01Date;
	}
	public void setExtn01Date(String extn01Date) {
		this.extn01Date = extn01Date;
	}
	public String getExtn01Value() {
		return extn01Value;
	}
	public void setExtn01Value(String extn01Value) {
		this.extn01Value = extn01Value;
	}
	public String getExtn03Code() {
		return extn03Code;
	}
	public void setExtn03Code(String extn03Code) {
		this.extn03Code = extn03Code;
	}
	public String getExtn04Code() {
		return extn04Code;
	}
	public void setExtn04Code(String extn04Code) {
		this.extn04Code = extn04Code;
	}
	public String getExtn05Code() {
		return extn05Code;
	}
	public void setExtn05Code(String extn05Code) {
		this.extn05Code = extn05Code;
	}
	public String getExtn06Code() {
		return extn06Code;
	}
	public void setExtn06Code(String extn06Code) {
		this.extn06Code = extn06Code;
	}
	public String getExtn07Code() {
		return extn07Code;
	}
	public void setExtn07Code(String extn07Code) {
		this.extn07Code = extn07Code;
	}
	public String getExtn05Value() {
		return extn05Value;
	}
	public void setExtn05Value(String extn05Value) {
		this.extn05Value = extn05Value;
	}

}
