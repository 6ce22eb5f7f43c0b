/*
 * Holds one product series as a code and a display name, used as the series choice in
 * GlobalFilterModel.
 */
package com.selvimex.domain.productfilter;

import java.io.Serializable;

public class SeriesItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seriesCode;
	private String seriesName;

	public String getSeriesCode() {
		return seriesCode;
	}

	public String getSeriesName() {
		return seriesName;
	}
}
