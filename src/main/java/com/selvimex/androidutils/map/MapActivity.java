/*
 * Shows a map with one marker at coordinates passed in the launching intent, under a custom action
 * bar whose close icon finishes the activity. onCreate reads the coordinates into fields and asks
 * the map fragment for its map asynchronously. onMapReady then uses those fields, and getAddress
 * reverse-geocodes them into the marker title. The theme must be set before the content view is
 * inflated. The typeface must be loaded before the action bar is built, because setUpActionBar
 * applies it.
 */
package com.selvimex.androidutils.map;

import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Target coordinates from the intent extras. Both default to 0 when missing, and onMapReady
     * treats 0 as no location.
     */
    double latitude, longitude;
    FusedLocationProviderClient fusedLocationProviderClient;
    Location currentLocation;
    private static final int REQUEST_CODE = 101;
    private Typeface typeFace = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_map);
        // Must run before setUpActionBar, which applies this typeface to the close icon.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        setUpActionBar();
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.myMap);
        supportMapFragment.getMapAsync(this);
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.common_action_bar, null);
        actionBar.setCustomView(mCustomView);


        TextView ivActionBarCloseIcon = mCustomView.findViewById(R.id.common_action_bar_close_icon);
        ivActionBarCloseIcon.setTypeface(typeFace);
        TextView tvActionBarHeader = mCustomView.findViewById(R.id.text_common_actionbar_title);
        // The header keeps the layout's own text unless the intent carries a non-null title extra.
        if(getIntent() != null && getIntent().getStringExtra("title") != null){
            tvActionBarHeader.setText(getIntent().getStringExtra("title"));
        }

        ivActionBarCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAppTheme() {
        // Applied before setContentView in onCreate so the inflated views use this style; the same
        // style is then passed to CXBranding.
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // If either coordinate is exactly 0, the marker and the camera move are both skipped, so a
        // point on the equator or the prime meridian is also not shown.
        if (latitude !=0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            // getAddress runs a blocking geocoder lookup here, on the thread that delivers
            // onMapReady.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(getAddress());
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera ends centred on the point at zoom level 5.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 5));
            googleMap.addMarker(markerOptions);
        }
    }

    private String getAddress() {
        String address = "";
        try {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one result. If this throws IOException, addresses stays null
                // and the get(0) below throws; the outer catch absorbs that and the title becomes
                // an empty string. An empty result list ends the same way.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String addressLine1 = addresses.get(0).getAddressLine(0);
            String locality = addresses.get(0).getLocality();
            String adminArea = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalcode = addresses.get(0).getPostalCode();
            String featureName = addresses.get(0).getFeatureName();
            // Each non-empty part is followed by a newline, so the text ends with one. For
            // example, a result with only a locality and a country gives the locality, a newline,
            // the country and a newline.
            if (addressLine1 != null && !addressLine1.isEmpty()) address += addressLine1 + "\n";
            if (locality != null && !locality.isEmpty()) address += locality + "\n";
            if (adminArea != null && !adminArea.isEmpty()) address += adminArea + "\n";
            if (country != null && !country.isEmpty()) address += country + "\n";
            if (postalcode != null && !postalcode.isEmpty()) address += postalcode + "\n";
            if (featureName != null && !featureName.isEmpty()) address += featureName + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }
}
