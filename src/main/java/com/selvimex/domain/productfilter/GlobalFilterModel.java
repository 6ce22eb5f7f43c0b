/*
 * Holds the product filter a user picked: brand, category, series and model items plus a flag that
 * says whether the filter is in force. GlobalFilterDetails keeps one instance of it for shared
 * use.
 */
package com.selvimex.domain.productfilter;

import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.locator.ModelItem;
import java.io.Serializable;

public class GlobalFilterModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private BrandItem brandItem;
	private CategoryItem categoryItem;
	/**
	 * Primitive boolean, so a fresh model reads as not applied; the flag is stored separately and
	 * is not derived from which items are set.
	 */
	private boolean isFilterApplied;
	private ModelItem modelItem;
	private SeriesItem seriesItem;

	public BrandItem getBrandItem() {
		return brandItem;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	public boolean getIsFilterApplied() {
		return isFilterApplied;
	}

	public ModelItem getModelItem() {
		return modelItem;
	}

	public SeriesItem getSeriesItem() {
		return seriesItem;
	}

	public void setBrandItem(BrandItem brandItem) {
		this.brandItem = brandItem;
	}

	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}

	public void setIsFilterApplied(boolean isFilterApplied) {
		this.isFilterApplied = isFilterApplied;
	}

	public void setModelItem(ModelItem modelItem) {
		this.modelItem = modelItem;
	}

	public void setSeriesItem(SeriesItem seriesItem) {
		this.seriesItem = seriesItem;
	}
}
