package com.selvimex.locator.common;

import com.selvimex.domain.locator.LocationItem;

import java.util.Comparator;

/**
 * Orders found locations by their distance from the searched place (the number the distance text
 * of their first address starts with, e.g. "12.5 mi"), nearest first; locations without one come
 * last.
 */
public class LocatinsListComparator implements Comparator<LocationItem> {

    @Override
    public int compare(LocationItem first, LocationItem second) {
        Double firstDistance = distanceOf(first);
        Double secondDistance = distanceOf(second);
        if (firstDistance == null) {
            return secondDistance == null ? 0 : 1;
        }
        if (secondDistance == null) {
            return -1;
        }
        return firstDistance.compareTo(secondDistance);
    }

    private Double distanceOf(LocationItem item) {
        try {
            String text = item.getAddresses().get(0).getEntityAddress().getAddressGeo().getAddressGeoData().getDistanceText();
            return Double.parseDouble(text.trim().split("\\s+")[0].replace(",", ""));
        } catch (Exception e) {
            return null;
        }
    }
}
