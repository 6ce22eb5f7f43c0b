/*
 * Shows the service orders between the startTime and endTime arguments as a list and as blue
 * markers on a Google map. onCreateView opens the data source, shows a blocking progress dialog,
 * adds a child SupportMapFragment and requests the map; onMapReady stores the map and starts
 * GetServiceOrdersTask, which queries in the background. Its onPostExecute binds the cursor to the
 * list, dismisses the dialog after the next layout, then geocodes each row's address into parallel
 * location and name lists that setupMap turns into markers. Tapping a marker, its info window or a
 * list row opens that service order, but only when the host activity has
 * ACTIVITY_TO_OPEN_IF_IN_FOREGROUND set.
 */
package com.selvimex.channelconnect.calendar;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.channelconnect.R;
import com.selvimex.common.SBNavUtils;

import java.util.ArrayList;

public class CalendarMapViewFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, AdapterView.OnItemClickListener {

    private String startTime, endTime;
    private ServiceCalendarDataSource dataSource;
    private SupportMapFragment mMapFragment;
    /**
     * Kept across onCreateView calls, so returning from the back stack reuses the inflated view.
     */
    View mapView;
    private GoogleMap map;
    private TextView text_actionbar_listView, text_actionbar_title, text_actionbar_map_mode;
    private ImageView img_actionbar_calendar_mode;
    private ListView serviceOrderListView;
    private ServiceCalendarListAdapter listAdapter;
    private Cursor serviceOrdersCursor;
    private Typeface typeface;
    ProgressDialog progressDialog;

    /**
     * Parallel to mapSONames: index i in both lists describes one marker, and they are only
     * appended together.
     */
    private ArrayList<LatLong> locationList = new ArrayList<>();
    private ArrayList<String> mapSONames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = inflater.inflate(R.layout.cal_map_view_layout, container, false);
        }

        // Opened once per fragment object; later onCreateView calls reuse the open source.
        if (dataSource == null) {
            dataSource = new ServiceCalendarDataSource(getActivity());
            dataSource.open();
        }
        serviceOrderListView = mapView.findViewById(R.id.serviceOrderMapListView);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        // Created on every onCreateView and not cancelable; the only dismiss is the one-shot
        // layout listener set once query results arrive.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Both arguments are required and go unchanged into the query.
        startTime = getArguments().getString("startTime");
        endTime = getArguments().getString("endTime");

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The map fragment is added once, but getMapAsync runs on every onCreateView, so each
        // return to this view triggers onMapReady and a fresh query.
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.add(R.id.calendar_map_frag, mMapFragment).commit();
        }
        if (mMapFragment != null)
            mMapFragment.getMapAsync(this);

        setupActionBar();
        return mapView;
    }

    private void setupActionBar() {

        // Every view here lives in CalendarActivity's custom action bar, so text, visibility and
        // listener changes remain after leaving this fragment until another one resets them.
        TextView text_actionbar_crossView = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.text_registration_cross2_Image);
        text_actionbar_crossView.setText(getActivity().getResources().getString(R.string.arrow_left8));
        text_actionbar_crossView.setTypeface(typeface);
        text_actionbar_title = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setText("Map");
        text_actionbar_title.setTypeface(null, Typeface.BOLD);


        text_actionbar_listView = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_list);
        text_actionbar_map_mode = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_map_mode);
        img_actionbar_calendar_mode = (ImageView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_mode);

        text_actionbar_crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener replaces the activity's listener on this view, so while this
                // is set the cross view only pops one fragment and never finishes the activity.
                getFragmentManager().popBackStack();
            }
        });

        img_actionbar_calendar_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The static mode is set to "Week" before navigating so the week fragment and
                // later saved state see it.
                CalendarActivity.CALENDAR_MODE = "Week";
                args.putString("CALENDAR_MODE", CalendarActivity.CALENDAR_MODE);
                NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new CalendarWeekViewFragment());
            }
        });

        // The map-mode button is hidden since the map is showing; list and week buttons remain.
        text_actionbar_map_mode.setVisibility(View.GONE);
        text_actionbar_listView.setVisibility(View.VISIBLE);
        img_actionbar_calendar_mode.setVisibility(View.VISIBLE);

        text_actionbar_listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new CalendarSOListFragment());
            }
        });

    }

    /**
     * Rebuilds both parallel lists from the cursor and then draws markers. For each row it joins
     * the address columns, skipping null ones, geocodes the result, and keeps the row only when a
     * location comes back. Example: address1 "12 Main St", city "Pune", all others null gives "12
     * Main St, Pune". Any exception is printed and skips setupMap, so the map keeps its previous
     * markers.
     */
    private void showMapViewData(Cursor dbCursor) {
        if (locationList != null && locationList.size() > 0) {
            locationList.clear();
        }

        if (mapSONames != null && mapSONames.size() > 0) {
            mapSONames.clear();
        }

        if (dbCursor != null) {
            try {
                // Starts from the first row, since the cursor's position is not otherwise reset
                // before this walk.
                dbCursor.moveToFirst();

                while (!(dbCursor.isAfterLast())) {

                    StringBuilder task_address = new StringBuilder();
                    task_address.append("");

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_address1")) != null) {
                        task_address.append(dbCursor.getString(dbCursor.getColumnIndex("customer_address1")));
                    }
                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_address2")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_address2")));
                    }

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_address3")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_address3")));
                    }

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_city")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_city")));
                    }

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_state")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_state")));
                    }

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_country")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_country")));
                    }

                    if (dbCursor.getString(dbCursor.getColumnIndex("customer_zip")) != null) {
                        task_address.append(", " + dbCursor.getString(dbCursor.getColumnIndex("customer_zip")));
                    }
                    // Geocode the joined address; orders that cannot be located get no marker
                    LatLong latLong = GPSHandler.getInstance().getlatLong(getActivity(), task_address.toString());
                    if (latLong != null) {
                        mapSONames.add(dbCursor.getString(dbCursor.getColumnIndex("service_order_id")));
                        locationList.add(latLong);
                    }

                    dbCursor.moveToNext();
                }
                // Markers are drawn once, after every row has been geocoded.
                setupMap(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears old markers and adds one blue marker per location, titled with the matching service
     * order id that the click handlers read back through getTitle. The first marker shows its info
     * window and the camera animates to it at zoom 15, bearing 0; with an empty list the camera is
     * left where it was.
     */
    private void setupMap(GoogleMap map) {
        map.clear();
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        Marker marker = null;
        for (int i = 0; i < locationList.size(); i++) {
            marker = map.addMarker(new MarkerOptions().
                    position(new LatLng(locationList.get(i).getLatitude(), locationList.get(i).getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                    .title(mapSONames.get(i)));
            if (i == 0) {
                marker.showInfoWindow();
            }
        }

        if (locationList.size() > 0) {

            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(locationList.get(0).getLatitude(), locationList.get(0).getLongitude()))
                    .zoom(15)
                    .bearing(0)
                    .build()));

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The shared flag is set before opening, whether or not the open below happens.
        CommonUtilities.getInstance().isFromCalendar = true;
        // Reads the host activity's intent through the static instance; without this property
        // nothing opens.
        if (Utils.getInstance().getIntentProperty(CalendarActivity.getInstance(), "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
            new SBNavUtils().openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER", marker.getTitle(), 3, "");
        }
        // Returning false keeps the map's default marker behavior of centering the camera and
        // showing the info window.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the task starts, because showMapViewData draws on this field when results
        // arrive.
        map = googleMap;
        new GetServiceOrdersTask().execute();
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        CommonUtilities.getInstance().isFromCalendar = true;
        if (Utils.getInstance().getIntentProperty(CalendarActivity.getInstance(), "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
            new SBNavUtils().openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER", marker.getTitle(), 3, "");
        }
    }

    /**
     * Runs the service calendar query off the main thread; onPostExecute then does the list
     * binding and marker work on the main thread.
     */
    private class GetServiceOrdersTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Cursor doInBackground(Void... voids) {
            return dataSource.getSelectedServiceCalendar(startTime, endTime);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            // If the fragment has been detached while querying, the new cursor is closed and
            // nothing is bound.
            if (cursor != null && getActivity() == null) {
                cursor.close();
                return;
            }
            if (cursor != null) {
                // Closes the previously bound cursor when a new one replaces it, and this fragment
                // then owns the new cursor.
                if (serviceOrdersCursor != null && serviceOrdersCursor != cursor) {
                    serviceOrdersCursor.close();
                }
                serviceOrdersCursor = cursor;
                listAdapter = new ServiceCalendarListAdapter(getActivity(), R.layout.calender_service_cardlayout, cursor, 0, typeface);
                serviceOrderListView.setAdapter(listAdapter);
                // Dismisses the progress dialog at the list's next layout after the adapter is
                // set; the listener removes itself so it fires only once.
                serviceOrderListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        serviceOrderListView.removeOnLayoutChangeListener(this);
                        progressDialog.dismiss();
                    }
                });
                serviceOrderListView.setOnItemClickListener(CalendarMapViewFragment.this);
                showMapViewData(cursor);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            // The item is the adapter's cursor moved to the tapped row, so service_order_id is
            // read from that row.
            Cursor dbCursor = ((Cursor) parent.getItemAtPosition(position));
            if (dbCursor != null) {
                CommonUtilities.getInstance().isFromCalendar = true;
                if (Utils.getInstance().getIntentProperty(CalendarActivity.getInstance(), "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
                    new SBNavUtils().openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER", dbCursor.getString(dbCursor.getColumnIndex("service_order_id")), 3, "");
                }
            }
        }
    }
}
