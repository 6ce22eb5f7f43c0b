package com.selvimex.domain.cxcloudconfig;

/**
 * A feature listed in an app update's notes.
 */
public class FeatureAdded {
	private String feature;

	public String getFeature() {
		return feature;
	}
}
