/*
 * Builds a horizontal row holding an editable address text and a tappable locate glyph. A tap
 * starts a background task that picks the newest last-known fix among the enabled location
 * providers and reverse-geocodes it. Back on the UI thread, the result goes into the text. The
 * click handler and the lookup share only the host activity in mzContext and the EditText that the
 * listener captures.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvimex.uimodel.MZMetaField;

import java.util.List;
import java.util.Locale;

/**
 * An "addresslocator" field: an address text with a locate icon that fills it with the address
 * of the device's last known location. No location (or no permission) leaves the text as it is.
 */
public class MZAddressLocator extends MZDynamicView {
    /**
     * Host activity; it supplies the views' context, the location service and the Geocoder.
     */
    Activity mzContext;

    public MZAddressLocator(Activity context, MZMetaField fieldObj) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
    }

    @Override
    public View getView(int index) {
        // The row takes id index, the text index+1 and the glyph index+2, so a neighbouring
        // widget's index must stay clear of all three.
        LinearLayout layout = new LinearLayout(mzContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setId(index);

        final EditText addressText = new EditText(mzContext);
        addressText.setId(index + 1);
        addressText.setHint(MZFieldViews.label(fieldObj));
        // Width 0 with weight 1 lets the text fill whatever width the glyph leaves.
        layout.addView(addressText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView locateIcon = new TextView(mzContext);
        locateIcon.setId(index + 2);
        locateIcon.setText("\u2316");
        locateIcon.setPadding(16, 8, 16, 8);
        locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address lookup may go to the network, so it runs off the UI thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return currentAddress();
                    }

                    @Override
                    protected void onPostExecute(String address) {
                        // onPostExecute runs on the UI thread; a null result (no service, no fix,
                        // no permission, geocoder I/O failure) keeps whatever the user had typed.
                        if (address != null) {
                            addressText.setText(address);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        layout.addView(locateIcon);
        return layout;
    }

    private String currentAddress() {
        try {
            LocationManager locationManager = (LocationManager) mzContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            Location best = null;
            // Only enabled providers are asked and the newest fix wins, e.g. gps at time 1000 and
            // network at 2000 picks network.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return null;
            }
            List<Address> addresses = new Geocoder(mzContext, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                // With no geocoder match the coordinates are returned as text, e.g. latitude 41.0
                // and longitude 29.0 give "41.0, 29.0".
                return best.getLatitude() + ", " + best.getLongitude();
            }
            Address found = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(found.getAddressLine(i));
            }
            return sb.toString();
        } catch (SecurityException | java.io.IOException e) {
            return null;
        }
    }
}
