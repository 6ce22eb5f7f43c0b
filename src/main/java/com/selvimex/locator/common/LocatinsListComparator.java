package com.selvimex.locator.common;

import com.selvimex.domain.locator.LocationItem;
import com.selvimex.domain.locator.LocatorIntls;

import java.util.Comparator;

/**
 * Orders found locations by their (first international) name, ignoring case; locations without a
 * name come last.
 */
public class LocatinsListComparator implements Comparator<LocationItem> {

    @Override
    public int compare(LocationItem first, LocationItem second) {
        String firstName = nameOf(first);
        String secondName = nameOf(second);
        if (firstName == null) {
            return secondName == null ? 0 : 1;
        }
        if (secondName == null) {
            return -1;
        }
        return firstName.compareToIgnoreCase(secondName);
    }

    private String nameOf(LocationItem item) {
        if (item == null || item.getIntl() == null || item.getIntl().isEmpty()) {
            return null;
        }
        LocatorIntls intl = item.getIntl().get(0);
        return intl == null ? null : intl.getName();
    }
}
