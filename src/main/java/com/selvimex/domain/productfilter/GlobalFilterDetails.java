package com.selvimex.domain.productfilter;

/**
 * Holds the product filter the user applied (brand, category, series, model) for the whole app
 * session. Set from the saved preference at start and cleared at logout.
 */
public class GlobalFilterDetails {

	private static GlobalFilterDetails instance;

	private GlobalFilterModel globalFilterModel;

	private GlobalFilterDetails() {
	}

	public static synchronized GlobalFilterDetails getInstance() {
		if (instance == null) {
			instance = new GlobalFilterDetails();
		}
		return instance;
	}

	public GlobalFilterModel getGlobalFilterModel() {
		return globalFilterModel;
	}

	public void setGlobalFilterModel(GlobalFilterModel globalFilterModel) {
		this.globalFilterModel = globalFilterModel;
	}

}
