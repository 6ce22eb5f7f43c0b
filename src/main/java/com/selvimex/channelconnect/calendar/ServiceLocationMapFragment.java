/*
 * Builds a small vertical layout in code from the fragment's arguments: up to three text lines and
 * a Directions button. The button hands the URL built by routeUri to whatever app handles
 * ACTION_VIEW for it, and shows a toast if none can. routeUri is static and depends only on the
 * bundle.
 */
package com.selvimex.channelconnect.calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * The way to a service order's customer: the customer's name, address and contact, and a button
 * that hands the route (from the technician's position when known, to the customer's position or
 * else the address) to the device's maps app.
 */
public class ServiceLocationMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so every line is skipped and the route's
        // destination is empty.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        addLine(layout, args.getString("CUSTOMER_NAME"), 18);
        addLine(layout, args.getString("CUSTOMER_ADDRESS"), 16);
        addLine(layout, args.getString("CUSTOMER_CONTACT"), 16);

        Button route = new Button(getActivity());
        route.setText("Directions");
        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The listener captures args, so the route is worked out at click time from
                    // the same bundle.
                    startActivity(new Intent(Intent.ACTION_VIEW, routeUri(args)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No maps app", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(route);
        return layout;
    }

    /** A maps route: to the customer's coordinates when given, else to the address. */
    static Uri routeUri(Bundle args) {
        // Only the latitude key decides the case; if it is present without a longitude, getDouble
        // returns 0.0 for the longitude.
        String destination = args.containsKey("CUSTOMER_LOCATION_LAT")
                ? String.format(Locale.US, "%f,%f", args.getDouble("CUSTOMER_LOCATION_LAT"), args.getDouble("CUSTOMER_LOCATION_LONG"))
                : args.getString("CUSTOMER_ADDRESS", "");
        // Locale.US keeps a decimal point in the coordinates, so 12.5 and 77.25 become
        // "12.500000,77.250000", which Uri.encode turns into 12.500000%2C77.250000.
        String uri = "https://maps.google.com/maps?daddr=" + Uri.encode(destination);
        // The start point is added only when the technician's position is known; otherwise the URL
        // carries just the destination.
        if (args.containsKey("CURRENT_LOCATION_LAT")) {
            uri += "&saddr=" + Uri.encode(String.format(Locale.US, "%f,%f", args.getDouble("CURRENT_LOCATION_LAT"),
                    args.getDouble("CURRENT_LOCATION_LONG")));
        }
        return Uri.parse(uri);
    }

    private void addLine(LinearLayout layout, String text, int size) {
        // Null or empty values add no line, so missing fields leave no gaps.
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView line = new TextView(getActivity());
        line.setText(text);
        line.setTextSize(size);
        layout.addView(line);
    }
}
