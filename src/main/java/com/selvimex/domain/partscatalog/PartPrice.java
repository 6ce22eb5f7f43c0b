/*
 * Holds one price entry of a part with currency, list, net and unit prices and a start and end
 * date, all read-only through getters.
 */
package com.selvimex.domain.partscatalog;

import java.io.Serializable;

public class PartPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Prices and dates stay as text, so parsing them into numbers or dates falls to callers.
	 */
	private String currencyCode;
	private String endDate;
	private String listPrice;
	private String netPrice;
	private String startDate;
	private String unitPrice;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getListPrice() {
		return listPrice;
	}

	public String getNetPrice() {
		return netPrice;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getUnitPrice() {
		return unitPrice;
	}
}
