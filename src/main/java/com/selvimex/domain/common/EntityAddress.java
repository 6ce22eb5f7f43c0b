/*
 * A postal address of an entity: three street lines, city, zip, type, email, a State and a
 * Country, its phones and a geo position. addressPhones is null until set and is stored as given,
 * so the caller's list and this address share one list.
 */
package com.selvimex.domain.common;

import java.util.List;

/**
 * An address of an entity, with its phones.
 */
public class EntityAddress {
	private Long id;
	/**
	 * The three address lines are stored separately, and nothing here joins them into a single
	 * text.
	 */
	private String address1;
	private String address2;
	private String address3;
	private String city;
	private String type;
	/**
	 * State and Country are objects rather than codes, so reading a country code goes through
	 * getCountry().getCode() and needs a null check on the country first.
	 */
	private State state;
	private Country country;
	private String zip;
	private String email;
	private List<EntityAddressPhone> addressPhones;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<EntityAddressPhone> getAddressPhones() {
		return addressPhones;
	}

	public void setAddressPhones(List<EntityAddressPhone> addressPhones) {
		this.addressPhones = addressPhones;
	}

	/**
	 * addressGeo has only a getter, so it stays null unless filled directly; AddressGeo carries
	 * latitude, longitude and distance texts.
	 */
	private AddressGeo addressGeo;

	public AddressGeo getAddressGeo() {
		return addressGeo;
	}
}
