/*
 * Plain data holder for seven string fields: code and name pairs for brands, categories and
 * subcategories, plus models. Each field has only a getter and a setter, with no checks or
 * conversion.
 */
package com.selvimex.agcoadvance;

public class KcInfoModel {

    /**
     * Package-private with no defaults, so each field reads null until set, and classes in this
     * package can reach it without the accessors.
     */
    String brandCodes;
    String brandNames;
    String categoryCodes;
    String categoryNames;
    String models;
    String subcategoryCodes;
    String subcategoryNames;

    public String getBrandCodes() {
        return brandCodes;
    }

    public void setBrandCodes(String brandCodes) {
        this.brandCodes = brandCodes;
    }

    public String getBrandNames() {
        return brandNames;
    }

    public void setBrandNames(String brandNames) {
        this.brandNames = brandNames;
    }

    public String getCategoryCodes() {
        return categoryCodes;
    }

    public void setCategoryCodes(String categoryCodes) {
        this.categoryCodes = categoryCodes;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getSubcategoryCodes() {
        return subcategoryCodes;
    }

    public void setSubcategoryCodes(String subcategoryCodes) {
        this.subcategoryCodes = subcategoryCodes;
    }

    public String getSubcategoryNames() {
        return subcategoryNames;
    }

    public void setSubcategoryNames(String subcategoryNames) {
        this.subcategoryNames = subcategoryNames;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }
}
