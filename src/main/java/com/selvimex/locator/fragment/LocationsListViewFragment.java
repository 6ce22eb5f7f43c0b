/*
 * Shows the search results as a list and lets the user open one or switch to the map. onCreateView
 * reads the result bundle, which is its own arguments or else the one LocatorSpecs keeps. It
 * decodes the resultLocations JSON into LocationItem objects and gives them to the adapter with a
 * "lat,long" source string. A row tap stores a RecentLocations row through LocatorDBManager and
 * then navigates to LocationDetailsFragment with the bundle plus the chosen item. The map link
 * replaces this fragment with LocationsMapViewFragment, which gets the same bundle.
 */
package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.R;
import com.selvimex.locator.adapter.LocationsListAdapter;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.locator.db.LocatorDBManager;
import com.selvimex.locator.db.RecentLocations;

import java.util.ArrayList;

/**
 * The found locations as a list (LocationsListAdapter, sorted by name). A tapped location is
 * stored as a recent trip and opened in LocationDetailsFragment.
 */
public class LocationsListViewFragment extends Fragment {

    /**
     * Written into the bundle as srcFragment when a row is opened; the value is the class's simple
     * name.
     */
    public final String tagText = "LocationsListViewFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locations_list_view_fragment, container, false);
        // Arguments win and the shared result bundle from LocatorSpecs is the fallback; when both
        // are null the list stays empty and the source stays "0,0".
        final Bundle arguments = getArguments() != null ? getArguments() : LocatorSpecs.getInstance().getLocationResultArguments();
        final ArrayList<LocationItem> locations = new ArrayList<LocationItem>();
        // Default source point used when there are no arguments, in line with the "0" defaults
        // used below for a missing coordinate.
        String srcAddress = "0,0";
        if (arguments != null) {
            // Gson returns null for a null JSON string, and the check below turns that into an
            // empty list.
            LocationItem[] items = new Gson().fromJson(arguments.getString("resultLocations"), LocationItem[].class);
            if (items != null) {
                for (LocationItem item : items) {
                    locations.add(item);
                }
            }
            // Joins the searched coordinates as "lat,long": "12.97" and "77.59" give
            // "12.97,77.59", and a missing key gives "0" for that half.
            srcAddress = arguments.getString("searched_lattitude", "0") + "," + arguments.getString("searched_longitude", "0");
        }
        // Sets the activity's header to the locator type, the same way the map view does.
        LocationsMapViewFragment.showResultsHeader(arguments);
        ListView listView = (ListView) view.findViewById(R.id.locations_list);
        final LocationsListAdapter adapter = new LocationsListAdapter((AppCompatActivity) getActivity(), locations, srcAddress);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The tapped item is serialised once, and that JSON goes both to the details
                // screen and into the stored recent trip.
                String locationJson = new Gson().toJson(adapter.getItem(position));
                // When arguments exist they are changed in place, not copied, so
                // selected_res_location and srcFragment stay in that bundle afterwards.
                Bundle results = arguments != null ? arguments : new Bundle();
                results.putString("selected_res_location", locationJson);
                results.putString("srcFragment", tagText);
                // The trip keeps the search origin, the location JSON, the category and the
                // locator type; OverViewFragment reads these fields back when a recent trip is
                // tapped.
                RecentLocations recentLocations = new RecentLocations();
                recentLocations.setSrcLattitude(results.getString("searched_lattitude"));
                recentLocations.setSrcLongitude(results.getString("searched_longitude"));
                recentLocations.setDestLocation(locationJson);
                recentLocations.setCategoryValue(results.getString("selectedCategory"));
                recentLocations.setTypeOfLocator(results.getString("typeOfLocator"));
                // The insert runs on the UI thread and finishes before the navigation transaction
                // starts.
                new LocatorDBManager(getActivity()).insertRecentLocaion(recentLocations);
                NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), new LocationDetailsFragment(), results);
            }
        });
        view.findViewById(R.id.txt_show_locations_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationsMapViewFragment mapFragment = new LocationsMapViewFragment();
                // The map gets the very bundle this list used, including any selection keys added
                // by an earlier row tap.
                mapFragment.setArguments(arguments);
                // Added to the back stack so that Back returns to this list.
                getFragmentManager().beginTransaction().replace(LocatorSpecs.getInstance().getContainerID(), mapFragment).addToBackStack(null).commit();
            }
        });
        return view;
    }
}
