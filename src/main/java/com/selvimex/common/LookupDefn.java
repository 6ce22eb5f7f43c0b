/*
 * Holds one lookup's configuration: entity name, service URL, title, display keys, request
 * parameters, dropdown action, selection definition and model-key mappings, each behind a plain
 * getter and setter. All fields start null, and the setters store and the getters return the given
 * lists by reference, so editing a returned list changes this object. displayKeys and action are
 * private, while the other fields are package-private, so classes in com.selvimex.common may also
 * set them directly.
 */
package com.selvimex.common;

import java.util.ArrayList;

public class LookupDefn {
    String entityName;
    String serviceURL;
    private DisplayKeys displayKeys;
    ArrayList<LookupParam> lookUpParams;

    public DropdownAction getAction() {
        return action;
    }

    public void setAction(DropdownAction action) {
        this.action = action;
    }

    private DropdownAction action;
    SelctionDefn onSelection;
    ArrayList<MapModelKeyObj> mapModelKeys;

    String lookUpTitle;

    public SelctionDefn getOnSelection() {
        return onSelection;
    }

    public void setOnSelection(SelctionDefn onSelection) {
        this.onSelection = onSelection;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Returns the live list, or null if it was never set, so callers must check for null before
     * iterating.
     */
    public ArrayList<LookupParam> getLookUpParams() {
        return lookUpParams;
    }

    public void setLookUpParams(ArrayList<LookupParam> lookUpParams) {
        this.lookUpParams = lookUpParams;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public DisplayKeys getDisplayKeys() {
        return displayKeys;
    }

    public void setDisplayKeys(DisplayKeys displayKeys) {
        this.displayKeys = displayKeys;
    }

    public ArrayList<MapModelKeyObj> getMapModelKeys() {
        return mapModelKeys;
    }

    public void setMapModelKeys(ArrayList<MapModelKeyObj> mapModelKeys) {
        this.mapModelKeys = mapModelKeys;
    }

    public String getLookUpTitle() {
        return lookUpTitle;
    }

    public void setLookUpTitle(String lookUpTitle) {
        this.lookUpTitle = lookUpTitle;
    }
}
