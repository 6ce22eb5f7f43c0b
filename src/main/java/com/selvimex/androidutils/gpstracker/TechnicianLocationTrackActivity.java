/*
 * Fetches technician locations from the server on a background thread while the map fragment
 * initializes, then places one blue marker per location. Two callbacks race: onMapReady sets map,
 * and the download's onPostExecute sets locations. Each callback then calls drawMarkers, which
 * does nothing until both are present. The markers therefore appear when whichever callback comes
 * second runs. The status text starts as loading and then shows either the failure text or a count
 * of the returned items.
 */
package com.selvimex.androidutils.gpstracker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows on a map where the dealer's technicians last reported being (one marker each, titled with
 * the technician's name and time of the report), from the server's technician locations.
 */
public class TechnicianLocationTrackActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Relative path handed to ServiceManager for a GET request with no body.
     */
    public static final String SERVICE_URL = "/technician/locations";

    private GoogleMap map;
    private TextView statusText;
    /**
     * Items of a successful response, converted to org.json form so entries can be read by key; it
     * stays null otherwise, which keeps drawMarkers idle.
     */
    private JSONArray locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technician_location_track_activity);
        statusText = findViewById(R.id.technician_track_status);
        statusText.setText(R.string.technician_track_loading);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // commitNow attaches the fragment synchronously, so the fragment is already added when
        // getMapAsync is called on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.technician_track_map, mapFragment).commitNow();
        mapFragment.getMapAsync(this);
        // The network call runs on AsyncTask's shared thread pool; onPostExecute comes back to the
        // main thread, where views and the map may be touched.
        new AsyncTask<Void, Void, MizeResponse>() {
            @Override
            protected MizeResponse doInBackground(Void... voids) {
                try {
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(SERVICE_URL, "GET", null, null);
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    // Any failure yields null, including a null network response (which throws on
                    // getData) or an unparsable body; showLocations then shows the failure text.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MizeResponse response) {
                showLocations(response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        // If the locations have already arrived they are drawn now; otherwise showLocations draws
        // them when it runs.
        drawMarkers();
    }

    void showLocations(MizeResponse response) {
        // Only a meta status of SUCCESS, in any letter case, counts. A null response, missing meta
        // or any other status shows the failure text and leaves locations null, so no markers are
        // ever drawn.
        if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
            statusText.setText(R.string.technician_track_failed);
            return;
        }
        try {
            // The items are round-tripped through Gson JSON into a JSONArray. If they do not
            // serialize to a JSON array, the constructor throws and an empty list is used; null
            // items, for example, serialize to "null" and end up here.
            locations = new JSONArray(new Gson().toJson(response.getItems()));
        } catch (Exception e) {
            locations = new JSONArray();
        }
        // The count covers every returned item, including those drawMarkers later skips. For
        // example, 5 items with one lacking a longitude show a count of 5 but get 4 markers.
        statusText.setText(getString(R.string.technician_track_count, locations.length()));
        drawMarkers();
    }

    private void drawMarkers() {
        if (map == null || locations == null) {
            return;
        }
        // Removes markers from any earlier call, so drawing again does not stack duplicates.
        map.clear();
        LatLng last = null;
        for (int i = 0; i < locations.length(); i++) {
            JSONObject location = locations.optJSONObject(i);
            // Entries that are not objects, or that lack either coordinate key, are skipped. A key
            // that is present with a non-numeric value still passes, and optDouble then yields
            // NaN.
            if (location == null || !location.has("latitude") || !location.has("longitude")) {
                continue;
            }
            last = new LatLng(location.optDouble("latitude"), location.optDouble("longitude"));
            // optString gives an empty title or snippet when name or lastUpdated is absent.
            map.addMarker(new MarkerOptions().position(last)
                    .title(location.optString("name"))
                    .snippet(location.optString("lastUpdated"))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
        }
        if (last != null) {
            // The camera moves to the last valid entry in array order at zoom 8, rather than to a
            // view fitting all markers. With no valid entry the camera is left where it was.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(last, 8f));
        }
    }
}
