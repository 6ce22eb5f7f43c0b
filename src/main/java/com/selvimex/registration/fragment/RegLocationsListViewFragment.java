/*
 * Lists purchase locations on a plain scrolling page built by RegistrationFormViews. The hosting
 * activity's "resultLocations" extra is decoded with Gson into LocationItem objects. For each
 * location, a row shows its first localized name and its first address line followed by the city.
 */
package com.selvimex.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.locator.LocationItem;

/**
 * The purchase locations found, as a list (the map's list view): each location's name and first
 * address, from the JSON array of LocationItem in the hosting activity's "resultLocations" extra.
 */
public class RegLocationsListViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = RegistrationFormViews.page(getActivity());
        LinearLayout content = RegistrationFormViews.content(page);
        Bundle extras = getActivity().getIntent().getExtras();
        // Missing extras, or no "resultLocations" extra, give an empty page instead of an
        // exception.
        LocationItem[] locations = extras != null && extras.getString("resultLocations") != null
                ? new Gson().fromJson(extras.getString("resultLocations"), LocationItem[].class) : null;
        if (locations == null) {
            return page;
        }
        for (LocationItem location : locations) {
            // The name comes from the first intl entry; with no intl entries the row label is
            // empty.
            String name = location.getIntl() != null && !location.getIntl().isEmpty() ? location.getIntl().get(0).getName() : "";
            String addressText = "";
            if (location.getAddresses() != null && !location.getAddresses().isEmpty()) {
                EntityAddress address = location.getAddresses().get(0).getEntityAddress();
                if (address != null) {
                    // For example, address1 A with city C gives "A, C"; with no address1 it is ",
                    // C", and with no city just "A".
                    addressText = (address.getAddress1() != null ? address.getAddress1() : "")
                            + (address.getCity() != null ? ", " + address.getCity() : "");
                }
            }
            // Id 0 leaves the value views without an id, since this row repeats once per location.
            RegistrationFormViews.valueRow(content, name, addressText, 0);
        }
        return page;
    }
}
