/*
 * Shows a map of locations that the launching activity passed in as intent extras. onCreateView
 * reads the searched point, the locator type and a JSON array of LocationItem objects, then sets
 * up the action bar and a child SupportMapFragment. The map is drawn only in onMapReady, after
 * getMapAsync returns. At that point a current-position marker goes on the searched point and one
 * marker goes on each location that has coordinates. Each location's marker title holds that
 * location's full JSON, which the RegCustom_Marker_Info_adapter info window reads. The action bar
 * list icon swaps this fragment for RegLocationsListViewFragment in the same container.
 */
package com.selvimex.registration.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selvimex.domain.branding.MZLocatorBrandProperties;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.registration.R;
import com.selvimex.registration.adapter.RegCustom_Marker_Info_adapter;

import java.util.ArrayList;

/**
 * This Class is for displaying map.
 */
public class RegPurLocationsMapViewFragment extends Fragment implements
        OnMapReadyCallback {
    public TextView back_arrow;
    public Button need_help_button;
    /**
     * Raw array parsed from the "resultLocations" extra; locationsList holds the same items in the
     * same order.
     */
    public LocationItem[] locationItem;
    public ArrayList<LocationItem> locationsList;
    public SupportMapFragment mMapFragment = null;
    public String srcFragment = "";
    public String actionBarTitle = "", resultLocation = "";
    public String searchedLocation = "";
    public String selectedCategory = "";
    public String selected_res_location = "";
    /**
     * Taken from the "searched_lattitude" and "searched_longitude" extras. Without extras both
     * stay 0, so the camera and the current-position marker go to latitude 0, longitude 0.
     */
    public double enteredLattitude = 0, enteredLongtitude = 0;
    TextView txt_result, txt_result_loc, txt_map_result_loc, txt_res_locator_header;
    public TextView txt_res_option_font;
    public MZLocatorBrandProperties mzLocatorBrandProperties = new MZLocatorBrandProperties();
    /**
     * Passed to the info window adapter so it knows which fragment created it.
     */
    public final String tagText = "LocationsMapViewFragment";
    View view;
    private LinearLayout ll_trimble_wc;
    private TextView txt_trimble_web;
    private Typeface tempTypeFace = null;
    /**
     * Only when this is true does the service-locator provider icon branch in setUpMap apply.
     */
    private boolean is_trimble = false;
    LinearLayout listTab;
    TextView listTabTxt;
    TextView mapTabTxt;


    public RegPurLocationsMapViewFragment() {

    }

    /** (non-Javadoc)
     * Lifecycle method invoked when an activity is created
     * @see androidx.fragment.app.Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * LifeCycle method invoked when an activity is created
     * Load the XML layout for this class.
     *
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater,
     *      android.view.ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field and reused when the view is recreated.
        // onDestroyView detaches it from its old parent so that it can be added again.
        if (view == null)
            view = inflater.inflate(
                    R.layout.reg_locations_map_view_fragment_layout, container, false);

        if (getActivity().getIntent().getExtras() != null) {
            srcFragment = getActivity().getIntent().getExtras().getString("srcFragment");
            actionBarTitle = getActivity().getIntent().getExtras().getString("typeOfLocator");
            resultLocation = getActivity().getIntent().getExtras().getString("resultLocations");
            searchedLocation = getActivity().getIntent().getExtras().getString("searched_location");

            // Both coordinate extras must be numeric strings whenever extras are present, because
            // parseDouble throws on null or on text that is not a number.
            String latt = getActivity().getIntent().getExtras().getString("searched_lattitude");
            String longi = getActivity().getIntent().getExtras().getString("searched_longitude");
            enteredLattitude = Double.parseDouble(latt);
            enteredLongtitude = Double.parseDouble(longi);

            // These two extras fall back to "" when they are absent, unlike the other extras,
            // which can be null.
            selectedCategory = getActivity().getIntent().getExtras().getString("selectedCategory","");
            selected_res_location = getActivity().getIntent().getExtras().getString("selected_res_location","");

            // Gson returns null for a null or empty "resultLocations" string. The list is then
            // created empty, and setUpMap adds only the current-position marker.
            locationItem = new Gson().fromJson(resultLocation, LocationItem[].class);
            locationsList = new ArrayList<>(locationItem != null ? locationItem.length : 0); // creates a list sized to the result
            if(locationItem != null && locationItem.length > 0) {
                for(int i = 0; i < locationItem.length; i++) {
                    locationsList.add(locationItem[i]); // append the elements
                }
            }
        }

        // The action bar and the map are set up after the extras are read, because setUpMap uses
        // the coordinates and the list filled in above.
        setUpActionBar();
        addBackKeyListener(view);
        setUpMapFragment();
        displayLocaleLabels();
        return view;
    }

    /**
     * Hooks into the custom action bar view that the host activity has installed. The back arrow
     * finishes the whole activity instead of popping this fragment.
     */
    public void setUpActionBar() {
        // Initialize the actionbar.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = activity.getSupportActionBar();

        TextView text_back_arrow_img = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_back);
        text_back_arrow_img.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(
                    View view) {
                getActivity().finish();
            }
        });


        // Set list view icon.
        TextView navigation_img2 = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_maplist);
        navigation_img2.setVisibility(View.VISIBLE);
        navigation_img2.setText(R.string.icon_list2);
        navigation_img2.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // Replaces this fragment in R.id.container_reg_purlocation, the container that
                // must hold it, without adding to the back stack.
                getFragmentManager().beginTransaction().replace(R.id.container_reg_purlocation,
                        new RegLocationsListViewFragment()).commit();
            }
        });
    }

    /** (non-Javadoc)
     * Lifecycle method called while a fragment becomes visible
     *
     * @see androidx.fragment.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            // Detaches the kept view from its container so that a later onCreateView can return
            // the same view without a "child already has a parent" error.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeAllViews();
        }
    }

    /**
     * setupMap - to setup the map
     */
    public void setUpMapFragment() {
        /*
         * Instantiate a new map fragment and add it to the map container.
         */
        FragmentTransaction mapFragmentManager = getChildFragmentManager().beginTransaction();
        // A map fragment is added only when the map container has none yet. The commit is
        // asynchronous; getMapAsync delivers onMapReady once the map is available.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            mapFragmentManager.add(R.id.map, mMapFragment)
                    .commit();
        }
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * Draws map in the view and adds the location markers.
     */
    private void setUpMap(GoogleMap map) {

        // Two camera animations are issued in turn. The second one, at zoom 7 with a 40 degree
        // tilt, replaces the zoom-13 move, so the final view is zoom 7 over the searched point.
        final LatLng enteredLatLng = new LatLng(enteredLattitude, enteredLongtitude);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(enteredLatLng, 13));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(enteredLatLng).zoom(7).bearing(0).tilt(40).build()));
        // The searched point gets the currentposition icon, and its title is the searched
        // location's name.
        map.addMarker(new MarkerOptions()
                .position(enteredLatLng)
                .title(searchedLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.currentposition)));

        // Only entries that have both intl data and addresses get a marker, and only the first
        // address is used.
        if (locationsList != null && locationsList.size() > 0) {
            for (int i = 0; i < locationsList.size(); i++) {
                // Featured listings, show in Blue marker
                if (locationsList.get(i).getIntl() != null &&
                        locationsList.get(i).getAddresses() != null) {
                    locationsList.get(i).getIntl().get(0).getName();
                    // The whole item is stored as the marker title so that the info window adapter
                    // can rebuild the location from it.
                    String locationDetails = new Gson().toJson(locationsList.get(i));
                    // A marker is placed only when the first address has a geo with a latitude.
                    // The longitude is parsed alongside the latitude.
                    if(locationsList.get(i).getAddresses().get(0).getEntityAddress() != null &&
                            locationsList.get(i).getAddresses().get(0).getEntityAddress().getAddressGeo() != null &&
                            locationsList.get(i).getAddresses().get(0).getEntityAddress().getAddressGeo().getLatitude() != null  ) {

                        double latitude = Double.parseDouble(locationsList.get(i).getAddresses().get(0).getEntityAddress().getAddressGeo().getLatitude());
                        double longitude = Double.parseDouble(locationsList.get(i).getAddresses().get(0).getEntityAddress().getAddressGeo().getLongitude());

                        // For a service locator, where the title matches R.string.service_locator
                        // ignoring case and is_trimble is set, promoted items ("Y" in any case)
                        // get the preferred provider icon. All other items in that case get the
                        // authorized provider icon.
                        if (actionBarTitle != null  && !actionBarTitle.equals("") &&
								actionBarTitle.equalsIgnoreCase(getString(R.string.service_locator)) && is_trimble) {
							if (locationsList.get(i).getBeAttribute().isPromoted.equalsIgnoreCase("Y")) {
								map.addMarker(new MarkerOptions()
										.position(new LatLng(latitude, longitude))
										.title(locationDetails)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.preferredprovider_small)));
							} else {
								map.addMarker(new MarkerOptions()
										.position(new LatLng(latitude, longitude))
										.title(locationDetails)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.authorizedprovider_small)));
							}
						} else if (locationsList.get(i).getBeAttribute().isPromoted.equalsIgnoreCase("Y")) {
							map.addMarker(new MarkerOptions().position(
									new LatLng(latitude, longitude)).title(
									locationDetails).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
						} else {
							map.addMarker(new MarkerOptions()
									.position(new LatLng(latitude, longitude))
									.title(locationDetails)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_marker)));
						}
					}
                }
            }
        }
        // The custom adapter renders the JSON titles set above. It gets the fragment manager and
        // tagText so that it can navigate from the info window.
        map.setInfoWindowAdapter(new RegCustom_Marker_Info_adapter(((AppCompatActivity) getActivity()),
                map, getFragmentManager(), tagText));
        map.getUiSettings().setZoomControlsEnabled(true);
        // The map toolbar is turned off, so tapping a marker does not offer directions or
        // open-in-maps buttons.
        map.getUiSettings().setMapToolbarEnabled(false);

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Called by getMapAsync from setUpMapFragment once the map is available. All drawing is
        // deferred to this point.
        setUpMap(map);
    }

    public void addBackKeyListener(View view) {
        /** listens for the hard back key; the event is not consumed */
        view.setFocusableInTouchMode(true);
        // The view has to be focusable and focused to receive hardware key events. onKey returns
        // false, so back-key handling continues normally.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener () {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    event.getAction();
                }
                return false;
            }

        });
    }

    private void displayLocaleLabels()
    {

    }

}
