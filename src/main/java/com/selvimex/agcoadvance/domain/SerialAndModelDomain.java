/*
 * Mutable bean that carries one serial number together with its model, warranty model, contract
 * and master product data, plus two flags. Every field is a String except the two booleans, and
 * each has a plain getter and setter with no validation, copying or derived values, so unset
 * strings stay null and both flags start false.
 */
package com.selvimex.agcoadvance.domain;

public class SerialAndModelDomain {

    /**
     * Kept as given; nothing here checks its format or ties it to the model fields.
     */
    private String serialNumber;
    private String warrantyModelCode;
    private String modelDescription;
    private String contractCodeDescription;
    /**
     * The master_ fields hold code and name pairs for brand, category and subcategory, plus
     * product line, model, id and series; each pair is set independently, so a code and its name
     * only agree if the caller sets both.
     */
    private String master_ProductLine;
    private String master_Model;
    private String master_Id;
    private String master_BrandCode;
    private String master_BrandName;
    private String master_CategoryCode;
    private String master_CategoryName;
    private String master_SubCategoryCode;
    private String master_SubCategoryName;
    private String master_ProductSeries;
    /**
     * Both flags are plain state on this object; nothing here stores or reloads them, and they
     * default to false.
     */
    private boolean isFavourite;
    private boolean isOpen;


    public String getMaster_ProductLine() {
        return master_ProductLine;
    }

    public void setMaster_ProductLine(String master_ProductLine) {
        this.master_ProductLine = master_ProductLine;
    }

    public String getMaster_Id() {
        return master_Id;
    }

    public void setMaster_Id(String master_Id) {
        this.master_Id = master_Id;
    }

    public String getMaster_BrandCode() {
        return master_BrandCode;
    }

    public void setMaster_BrandCode(String master_BrandCode) {
        this.master_BrandCode = master_BrandCode;
    }

    public String getMaster_CategoryCode() {
        return master_CategoryCode;
    }

    public void setMaster_CategoryCode(String master_CategoryCode) {
        this.master_CategoryCode = master_CategoryCode;
    }

    /**
     * The boolean accessors drop the is prefix, so bean-style tools see properties named open and
     * favourite while the fields themselves are isOpen and isFavourite; anything that maps by
     * field name sees the latter.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    public String getModelDescription() {
        return modelDescription;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    /**
     * warrantyModelCode and modelDescription are independent of master_Model; no accessor here
     * derives one value from another.
     */
    public String getWarrantyModelCode() {
        return warrantyModelCode;
    }

    public void setWarrantyModelCode(String warrantyModelCode) {
        this.warrantyModelCode = warrantyModelCode;
    }

    public String getContractCodeDescription() {
        return contractCodeDescription;
    }

    public void setContractCodeDescription(String contractCodeDescription) {
        this.contractCodeDescription = contractCodeDescription;
    }

    public String getMaster_Model() {
        return master_Model;
    }

    public void setMaster_Model(String master_Model) {
        this.master_Model = master_Model;
    }

    public String getMaster_BrandName() {
        return master_BrandName;
    }

    public void setMaster_BrandName(String master_BrandName) {
        this.master_BrandName = master_BrandName;
    }

    public String getMaster_CategoryName() {
        return master_CategoryName;
    }

    public void setMaster_CategoryName(String master_CategoryName) {
        this.master_CategoryName = master_CategoryName;
    }

    public String getMaster_SubCategoryCode() {
        return master_SubCategoryCode;
    }

    public void setMaster_SubCategoryCode(String master_SubCategoryCode) {
        this.master_SubCategoryCode = master_SubCategoryCode;
    }

    public String getMaster_SubCategoryName() {
        return master_SubCategoryName;
    }

    public void setMaster_SubCategoryName(String master_SubCategoryName) {
        this.master_SubCategoryName = master_SubCategoryName;
    }

    public String getMaster_ProductSeries() {
        return master_ProductSeries;
    }

    public void setMaster_ProductSeries(String master_ProductSeries) {
        this.master_ProductSeries = master_ProductSeries;
    }
}
