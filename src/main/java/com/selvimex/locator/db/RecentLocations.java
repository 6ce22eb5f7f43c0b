/*
 * Plain holder for one row of recent_locations, with one field per column, filled by
 * LocatorDBManager when reading and written back when inserting.
 */
package com.selvimex.locator.db;

/**
 * One trip the user looked up: where the search started (latitude, longitude), the location
 * picked (its JSON), and the category and locator type searched in.
 */
public class RecentLocations {

    /**
     * Row _id in recent_locations; set after insert, where -1 means the insert failed, and read
     * back from the cursor on queries. A higher value marks a more recent trip.
     */
    private long id;
    private String srcLattitude;
    private String srcLongitude;
    /**
     * Stored as text as given; LocatorDBManager compares it as part of the duplicate check
     * together with both coordinates and the locator type.
     */
    private String destLocation;
    private String categoryValue;
    private String typeOfLocator;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSrcLattitude() {
        return srcLattitude;
    }

    public void setSrcLattitude(String srcLattitude) {
        this.srcLattitude = srcLattitude;
    }

    public String getSrcLongitude() {
        return srcLongitude;
    }

    public void setSrcLongitude(String srcLongitude) {
        this.srcLongitude = srcLongitude;
    }

    public String getDestLocation() {
        return destLocation;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public String getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getTypeOfLocator() {
        return typeOfLocator;
    }

    public void setTypeOfLocator(String typeOfLocator) {
        this.typeOfLocator = typeOfLocator;
    }
}
