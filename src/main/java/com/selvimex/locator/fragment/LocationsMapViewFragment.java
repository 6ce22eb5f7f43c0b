/*
 * Shows the search results on a Google map, with a link back to the list. onCreateView copies the
 * searched place name, the parsed searched coordinates and the decoded LocationItem list into
 * fields. It then adds a SupportMapFragment as a child and asks it for the map. onMapReady later
 * draws the markers from those fields, so they are filled before getMapAsync is called.
 * showResultsHeader is shared with the list view to set the activity header.
 */
package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selvimex.domain.locator.Address;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.R;
import com.selvimex.locator.adapter.Custom_Marker_Info_adapter;
import com.selvimex.locator.common.LocatorSpecs;

import java.util.ArrayList;

/**
 * The found locations on a map: the searched point and one marker per location with
 * coordinates (its title is the location's JSON, which the info window shows and opens in
 * LocationDetailsFragment). The arguments are the search's (resultLocations, searched_location,
 * searched_lattitude, searched_longitude, typeOfLocator, selectedCategory).
 */
public class LocationsMapViewFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Passed to the info-window adapter together with the map and the fragment manager.
     */
    public final String tagText = "LocationsMapViewFragment";
    /**
     * Cleared before it is refilled in onCreateView, so a view that is created again does not add
     * the same locations twice.
     */
    private ArrayList<LocationItem> locationsList = new ArrayList<LocationItem>();
    private String searchedLocation = "";
    /**
     * Searched point; it stays 0,0 when the arguments lack it or hold an unparsable value, and the
     * camera then centres on 0,0.
     */
    private double enteredLattitude = 0, enteredLongtitude = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locations_map_view_fragment, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : LocatorSpecs.getInstance().getLocationResultArguments();
        if (arguments != null) {
            searchedLocation = arguments.getString("searched_location", "");
            enteredLattitude = parseCoordinate(arguments.getString("searched_lattitude"));
            enteredLongtitude = parseCoordinate(arguments.getString("searched_longitude"));
            LocationItem[] items = new Gson().fromJson(arguments.getString("resultLocations"), LocationItem[].class);
            locationsList.clear();
            if (items != null) {
                for (LocationItem item : items) {
                    locationsList.add(item);
                }
            }
        }
        showResultsHeader(arguments);
        view.findViewById(R.id.txt_show_locations_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationsListViewFragment listFragment = new LocationsListViewFragment();
                // The list view gets the shared bundle from LocatorSpecs, not this fragment's own
                // arguments.
                listFragment.setArguments(LocatorSpecs.getInstance().getLocationResultArguments());
                getFragmentManager().beginTransaction().replace(LocatorSpecs.getInstance().getContainerID(), listFragment).addToBackStack(null).commit();
            }
        });
        // A fresh map fragment goes into R.id.locator_map through the child manager each time the
        // view is built; replace drops any earlier one.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.locator_map, mapFragment).commit();
        // onMapReady runs later on the main thread and reads the fields filled above.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        LatLng searchedLatLng = new LatLng(enteredLattitude, enteredLongtitude);
        // Centres on the searched point at zoom level 9; animateCamera moves there smoothly
        // instead of jumping.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(searchedLatLng, 9));
        // The searched point gets its own icon, and the searched place name as its title.
        map.addMarker(new MarkerOptions().position(searchedLatLng).title(searchedLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.currentposition)));
        for (LocationItem item : locationsList) {
            // Only the first address of each item is used; an item with no address, or whose first
            // address lacks geo data or either coordinate, gets no marker.
            if (item.getAddresses() == null || item.getAddresses().isEmpty()) {
                continue;
            }
            Address address = item.getAddresses().get(0);
            if (address.getEntityAddress() == null || address.getEntityAddress().getAddressGeo() == null
                    || address.getEntityAddress().getAddressGeo().getLatitude() == null
                    || address.getEntityAddress().getAddressGeo().getLongitude() == null) {
                continue;
            }
            LatLng position = new LatLng(Double.parseDouble(address.getEntityAddress().getAddressGeo().getLatitude()),
                    Double.parseDouble(address.getEntityAddress().getAddressGeo().getLongitude()));
            // The promoted flag is compared with "Y" ignoring case: "y" and "Y" both give a blue
            // default pin, while any other value or a missing attribute gives the black drawable.
            boolean promoted = item.getBeAttribute() != null && "Y".equalsIgnoreCase(item.getBeAttribute().isPromoted);
            map.addMarker(new MarkerOptions().position(position).title(new Gson().toJson(item))
                    .icon(promoted ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)
                            : BitmapDescriptorFactory.fromResource(R.drawable.black_marker)));
        }
        // Set after all markers are added; the adapter receives the map, the fragment manager and
        // this fragment's tag.
        map.setInfoWindowAdapter(new Custom_Marker_Info_adapter((AppCompatActivity) getActivity(), map, getFragmentManager(), tagText));
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * The results' header as the activity set it (the kind of location, no compass): details shown before set their own.
     */
    static void showResultsHeader(Bundle arguments) {
        // Reads views from the activity kept in LocatorSpecs, not this fragment's host, so that
        // activity must already be set and must hold both header views.
        AppCompatActivity activity = LocatorSpecs.getInstance().getActivityInstance();
        ((TextView) activity.findViewById(R.id.txt_res_locator_header)).setText(arguments.getString("typeOfLocator"));
        activity.findViewById(R.id.txt_res_option_font).setVisibility(View.GONE);
    }

    /**
     * Turns a coordinate string into a double: "12.5" gives 12.5, while null or a non-numeric
     * string such as "abc" gives 0.
     */
    private static double parseCoordinate(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
