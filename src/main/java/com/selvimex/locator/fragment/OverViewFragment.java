/*
 * Builds the locator's start screen and runs the two-step search behind it. The spinner position
 * picks a locator type and a category at the same index of two parallel string arrays. It also
 * filters the recent-trips list, which is reloaded from LocatorDBManager on every selection and in
 * onResume. Get Locations and My Location both start a LocationsTask: a typed place is geocoded
 * first, while a device position skips that step; then nearby locations are fetched and
 * LocationsResultActivity starts with string extras. Tapping a recent trip or Locator Help starts
 * the same activity with other extras.
 */
package com.selvimex.locator.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.R;
import com.selvimex.locator.activity.LocationsResultActivity;
import com.selvimex.locator.db.LocatorDBManager;
import com.selvimex.locator.db.RecentLocations;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The locator's first screen: the kind of location (locator type and its category), a place typed
 * or the device's position, and Get Locations, which asks the server for the locations of that
 * category near the place and opens them in LocationsResultActivity; a recent trip opens that
 * location's details there; Locator Help opens the service centers to call there.
 */
public class OverViewFragment extends Fragment {

    /**
     * Used as srcFragment when a recent trip is opened.
     */
    public final String tagText = "OverViewFragment";
    /**
     * Paths passed to ServiceManager; both are called with GET and a query map.
     */
    public static final String GEOCODE_URL = "/locator/geocode";
    public static final String LOCATIONS_URL = "/locator/locations";

    private Spinner typeSpinner;
    private EditText placeField;
    private ListView recentsList;
    /**
     * Holds the trips behind the rows now shown, so a row position indexes straight into it;
     * showRecents replaces it together with the adapter.
     */
    private List<RecentLocations> recents = new ArrayList<RecentLocations>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locator_overview_fragment, container, false);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_locator_type);
        ArrayAdapter<String> types = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.locator_types));
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(types);
        // Changing the type reloads the recents, since they are filtered by the selected type.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showRecents();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        placeField = (EditText) view.findViewById(R.id.edit_locator_place);
        recentsList = (ListView) view.findViewById(R.id.list_locator_recents);

        TextView getLocations = (TextView) view.findViewById(R.id.btn_get_locations);
        getLocations.setText(LocalizationHelper.getInstance().getLocaleString(getActivity(), R.string.LABEL_GET_LOCATIONS, R.string.locator_get_locations));
        getLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and starts no request.
                String place = placeField.getText().toString().trim();
                if (place.isEmpty()) {
                    Toast.makeText(getActivity(), LocalizationHelper.getInstance().getLocaleString(getActivity(),
                            R.string.KC_LABEL_ENTER_SEARCH_CRITERIA, R.string.KC_ENTER_SEARCH_CRITERIA), Toast.LENGTH_SHORT).show();
                    return;
                }
                // No device position is given, so the task geocodes the text first;
                // THREAD_POOL_EXECUTOR runs it in parallel rather than queued on AsyncTask's
                // serial executor.
                new LocationsTask(place, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        view.findViewById(R.id.txt_locator_my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null location shows a toast and starts no search.
                GPSHandler.getInstance().getCurrentLocation(getActivity(), new GPSTrackerListener() {
                    @Override
                    public void onLocationFetched(Location location) {
                        if (location == null) {
                            Toast.makeText(getActivity(), R.string.locator_position_unknown, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The localized my-location string becomes the place name that the map
                        // shows for the searched point, and the given position means no geocoding.
                        new LocationsTask(getString(R.string.locator_my_location), location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        });

        view.findViewById(R.id.txt_locator_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help sends zero coordinates and srcFragment "LocatorHelpFragment" in place of
                // search results.
                Intent intent = new Intent(getActivity(), LocationsResultActivity.class);
                intent.putExtra("srcFragment", "LocatorHelpFragment");
                intent.putExtra("typeOfLocator", Constants.LOCATOR_HELP);
                intent.putExtra("searched_lattitude", "0");
                intent.putExtra("searched_longitude", "0");
                startActivity(intent);
            }
        });
        recentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position maps straight into recents because the adapter was built from that
                // same list in the same order.
                RecentLocations trip = recents.get(position);
                Intent intent = new Intent(getActivity(), LocationsResultActivity.class);
                intent.putExtra("srcFragment", tagText);
                // These keys match the ones LocationsListViewFragment put in its bundle before
                // opening details, and the values come from the trip it stored.
                intent.putExtra("typeOfLocator", trip.getTypeOfLocator());
                intent.putExtra("selected_res_location", trip.getDestLocation());
                intent.putExtra("searched_lattitude", trip.getSrcLattitude());
                intent.putExtra("searched_longitude", trip.getSrcLongitude());
                intent.putExtra("selectedCategory", trip.getCategoryValue());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showRecents();
    }

    /**
     * The locations opened before (recent trips) of the chosen locator type, newest first, by
     * their name.
     */
    private void showRecents() {
        // Reads the type at the spinner position from the same array the spinner shows.
        String typeOfLocator = getResources().getStringArray(R.array.locator_types)[typeSpinner.getSelectedItemPosition()];
        recents = new LocatorDBManager(getActivity()).getRecentLocations(typeOfLocator);
        List<String> names = new ArrayList<String>();
        for (RecentLocations trip : recents) {
            // Each trip stores the location as JSON; the row shows the name of the first intl
            // entry, or an empty string when the JSON is null or has no intl entries.
            LocationItem item = new Gson().fromJson(trip.getDestLocation(), LocationItem.class);
            names.add(item != null && item.getIntl() != null && !item.getIntl().isEmpty() ? item.getIntl().get(0).getName() : "");
        }
        // A new adapter replaces the rows each time; recents was reassigned just above, so
        // positions line up.
        recentsList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * Finds the place's position (unless the device's is given), then the locations of the chosen
     * category near it, and opens them.
     */
    private class LocationsTask extends AsyncTask<Void, Void, MizeResponse> {
        private final String place;
        private final String typeOfLocator;
        private final String category;
        private String latitude, longitude;

        /**
         * Type and category are read on the UI thread when the task is built, so a later spinner
         * change does not affect a running search.
         */
        LocationsTask(String place, Location position) {
            this.place = place;
            int selected = typeSpinner.getSelectedItemPosition();
            this.typeOfLocator = getResources().getStringArray(R.array.locator_types)[selected];
            // The category comes from locator_categories at the spinner's index, so that array
            // must list categories in the same order as locator_types; index 2 pairs the third
            // type with the third category.
            this.category = getResources().getStringArray(R.array.locator_categories)[selected];
            if (position != null) {
                // A device position fills latitude, which tells doInBackground to skip geocoding.
                latitude = String.valueOf(position.getLatitude());
                longitude = String.valueOf(position.getLongitude());
            }
        }

        @Override
        protected MizeResponse doInBackground(Void... voids) {
            try {
                // latitude is both input and flag: null means a typed place still needs geocoding.
                if (latitude == null) {
                    Map<String, String> query = new HashMap<String, String>();
                    query.put("address", place);
                    MZNetworkResponse geocode = ServiceManager.getInstance().getNetworkResponse(GEOCODE_URL, "GET", query, null);
                    MizeResponse places = new JSONParser<MizeResponse>().covertJsonToDomain(geocode.getData());
                    if (places == null || places.getItems() == null || places.getItems().isEmpty()) {
                        return null;
                    }
                    // Only the first geocode match is used, and it is read as an untyped map;
                    // String.valueOf turns a missing key into the text "null", not a Java null.
                    Map<?, ?> found = (Map<?, ?>) places.getItems().get(0);
                    latitude = String.valueOf(found.get("latitude"));
                    longitude = String.valueOf(found.get("longitude"));
                }
                Map<String, String> query = new HashMap<String, String>();
                query.put("latitude", latitude);
                query.put("longitude", longitude);
                query.put("category", category);
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(LOCATIONS_URL, "GET", query, null);
                // Both calls run one after the other on this background thread; any exception,
                // including one from a null network response, is printed and ends in null.
                return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(MizeResponse response) {
            // The fragment may have been detached while the request ran; with no activity, nothing
            // is shown.
            if (getActivity() == null) {
                return;
            }
            // latitude is still null when geocoding found nothing or threw, so the message names
            // the place rather than a failed search.
            if (latitude == null) {
                Toast.makeText(getActivity(), getString(R.string.locator_place_unknown, place), Toast.LENGTH_SHORT).show();
                return;
            }
            // Results open only when the meta status is SUCCESS in any case; a null response or
            // null meta counts as a failed search.
            if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                Toast.makeText(getActivity(), R.string.locator_search_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The untyped items are serialised to JSON again so the result fragments can decode
            // them as LocationItem[].
            List<?> items = response.getItems();
            Intent intent = new Intent(getActivity(), LocationsResultActivity.class);
            // no srcFragment of its own: the results open on their map view
            intent.putExtra("srcFragment", "");
            intent.putExtra("typeOfLocator", typeOfLocator);
            intent.putExtra("resultLocations", new Gson().toJson(items));
            intent.putExtra("searched_location", place);
            intent.putExtra("searched_lattitude", latitude);
            intent.putExtra("searched_longitude", longitude);
            intent.putExtra("selectedCategory", category);
            startActivity(intent);
        }
    }
}
