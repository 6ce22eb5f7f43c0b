/*
 * Holds one favourite record as a plain mutable object: twenty-three string fields and one nested
 * ActionInfoModel, each with a public getter and setter and no other logic. Nothing is checked or
 * derived, so every field starts null, setters accept any value including null, and no field is
 * kept in step with another. Callers fill it through the setters and read it back through the
 * getters.
 */
package com.selvimex.agcoadvance;

/**
 * A favourite of the user as the action log keeps it: what was liked (entity id, code, category,
 * reference), how (action type "Like", category, data = the name the user gave it, description),
 * by whom, and the knowledge-center details of the product (actionInfo; brand, category and
 * subcategory names also flat). Field names are the keys of
 * the action log JSON.
 */
public class FavoriteProductsModel {

    /**
     * Every identifier here, including id, masterId, userId, loginId, entityId and entityCode, is
     * a String, so an id arrives as text and two of them must be compared with equals rather than
     * ==.
     */
    private String id;
    private String masterId;
    private String userId;
    private String loginId;
    /**
     * The five action fields are independent strings; no setter limits them to known values, so
     * actionType holds whatever text was set.
     */
    private String actionCategory;
    private String actionType;
    private String actionSource;
    private String actionData;
    private String actionDescription;
    /**
     * The only field that is not a string; it is held by reference, so it is shared with whoever
     * set or read it, and a change made through either side shows here.
     */
    private ActionInfoModel actionInfo;
    private String entityId;
    private String entityCode;
    private String entityCategory;
    private String entityType;
    private String entityReference;
    /**
     * Underscored names keep their underscores in the accessors, e.g. getMaster_EntityReference
     * and getKcInfo_Models, so callers must use those exact method names.
     */
    private String master_EntityReference;
    private String master_ProductLine;
    private String kcInfo_Models;
    private String userActionDeleteId_string;
    /**
     * These flat name strings are separate fields beside actionInfo; setting one does not update
     * actionInfo, and changing actionInfo leaves them unchanged.
     */
    private String brandNames;
    private String categoryNames;
    private String subcategoryNames;
    private String email;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(String actionCategory) {
        this.actionCategory = actionCategory;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionSource() {
        return actionSource;
    }

    public void setActionSource(String actionSource) {
        this.actionSource = actionSource;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    /**
     * Returns the stored object itself, not a copy, so edits to the result change this record.
     */
    public ActionInfoModel getActionInfo() {
        return actionInfo;
    }

    /**
     * Stores the given reference without copying; null clears it.
     */
    public void setActionInfo(ActionInfoModel actionInfo) {
        this.actionInfo = actionInfo;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityCategory() {
        return entityCategory;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityReference() {
        return entityReference;
    }

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    public String getMaster_EntityReference() {
        return master_EntityReference;
    }

    public void setMaster_EntityReference(String master_EntityReference) {
        this.master_EntityReference = master_EntityReference;
    }

    public String getMaster_ProductLine() {
        return master_ProductLine;
    }

    public void setMaster_ProductLine(String master_ProductLine) {
        this.master_ProductLine = master_ProductLine;
    }

    public String getKcInfo_Models() {
        return kcInfo_Models;
    }

    public void setKcInfo_Models(String kcInfo_Models) {
        this.kcInfo_Models = kcInfo_Models;
    }

    public String getUserActionDeleteId_string() {
        return userActionDeleteId_string;
    }

    public void setUserActionDeleteId_string(String userActionDeleteId_string) {
        this.userActionDeleteId_string = userActionDeleteId_string;
    }

    public String getBrandNames() {
        return brandNames;
    }

    public void setBrandNames(String brandNames) {
        this.brandNames = brandNames;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getSubcategoryNames() {
        return subcategoryNames;
    }

    public void setSubcategoryNames(String subcategoryNames) {
        this.subcategoryNames = subcategoryNames;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Like every setter here, stores the value as given, with no trimming, check or default.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
