/*
 * Builds the inside of a marker's info window as a vertical stack of text lines, built fresh on
 * each call. getInfoWindow returns null, so the map keeps its default frame and calls
 * getInfoContents. That method tries to read the marker title as a LocationItem and falls back to
 * the raw title. Each line passes through addLine, which drops blank text, and join, which pairs
 * zip and city.
 */
package com.selvimex.registration.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.locator.LocationItem;

/**
 * The info window of a purchase location marker on the registration's locations map. A location
 * marker's title holds its LocationItem as JSON: the window shows the location's name and its
 * first address. Any other marker (the searched point) shows its title as it is.
 */
public class RegCustom_Marker_Info_adapter implements GoogleMap.InfoWindowAdapter {
    private final AppCompatActivity activity;
    private final GoogleMap map;
    private final FragmentManager fragmentManager;
    private final String tag;

    public RegCustom_Marker_Info_adapter(AppCompatActivity activity, GoogleMap map, FragmentManager fragmentManager, String tag) {
        this.activity = activity;
        this.map = map;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null tells the map to draw its standard window frame and to ask getInfoContents for what
        // goes inside it.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout contents = new LinearLayout(activity);
        contents.setOrientation(LinearLayout.VERTICAL);
        LocationItem location = null;
        try {
            // Only titles starting with "{" reach Gson, so a plain title is never parsed; a
            // malformed JSON title throws and is caught below, which also leaves location null.
            location = marker.getTitle() != null && marker.getTitle().startsWith("{") ? new Gson().fromJson(marker.getTitle(), LocationItem.class) : null;
        } catch (Exception e) {
            location = null;
        }
        // Fallback path: the title is shown as it is, and a null or blank title gives an empty
        // layout because addLine skips it.
        if (location == null) {
            addLine(contents, marker.getTitle());
            return contents;
        }
        // Only the first intl entry's name and the first address are shown; a null or empty list
        // just skips its lines.
        if (location.getIntl() != null && !location.getIntl().isEmpty()) {
            addLine(contents, location.getIntl().get(0).getName());
        }
        if (location.getAddresses() != null && !location.getAddresses().isEmpty()) {
            EntityAddress address = location.getAddresses().get(0).getEntityAddress();
            if (address != null) {
                addLine(contents, address.getAddress1());
                // Example: zip "1010" and city "Wien" give "1010 Wien"; a missing zip gives the
                // city alone, and both missing give null, which addLine drops.
                addLine(contents, join(address.getZip(), address.getCity()));
            }
        }
        return contents;
    }

    private void addLine(LinearLayout contents, String text) {
        // Whitespace-only text is skipped as well, so no empty rows appear; text that is kept is
        // set untrimmed.
        if (text != null && !text.trim().isEmpty()) {
            TextView line = new TextView(activity);
            line.setText(text);
            contents.addView(line);
        }
    }

    private static String join(String first, String second) {
        if (first == null) {
            return second;
        }
        return second == null ? first : first + " " + second;
    }
}
