/*
 * Carries brand, model, category and email as text with plain getters and setters. Nothing is
 * trimmed or validated, so an empty model or a malformed email is stored as given.
 */
package com.selvimex.domain.common;

/**
 * A report of a model/serial not found, sent by the user.
 */
public class ReportMissingModel {
	private String brand;
	private String model;
	private String category;
	private String email;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
