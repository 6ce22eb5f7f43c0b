/*
 * Shows an anchored popup with the remote party's last known GPS fix, held in the session's
 * GpsRequest, and lets the user ask for a new one. showPopup builds the popup, inflates its
 * layout, binds the views, shows it next to the anchor and then registers it on the Rtcc event
 * bus. Each GpsRequest.Event refreshes the views and the popup window, and dismissal unregisters
 * it. Coordinates appear as degrees, minutes and seconds inside a clickable span that opens a maps
 * app, or a maps web page, or copies them to the clipboard.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.GpsRequest;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.ui.IndeterminateImageView;
import com.lanmezo.universal.util.Truss;
import com.lanmezo.universal.util.Utils;

import java.util.Locale;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

public class LocationPopup extends AnchoredPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Localized strings read in bindViews; they stay null until then, and updateViews depends on
     * them.
     */
    private String accuracyFormat;
    private String mapsMarkerLabel;
    private String coordinatesLabel;
    private String accuracyLabel;
    private String unknownValue;

    @NonNull
    private GpsRequest request;

    private Button requestButton;
    private TextView coordinatesView;
    private TextView accuracyView;
    private TimeAgoTextView timestampView;
    private IndeterminateImageView progressView;

    private LocationPopup(@NonNull GpsRequest request) {
        super(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        this.request = request;
        setOnDismissListener(this);
    }

    /**
     * Rebuilds every view from the shared request. The spinner follows isRequesting; without a
     * location, the coordinate and accuracy views show their plain labels and the timestamp gets
     * 0.
     */
    private void updateViews() {
        final boolean isRequesting = request.isRequesting();
        Location req = request.getLastLocation();

        requestButton.setEnabled(true);
        requestButton.setText(request.isEnabled() ? R.string.universal_location_popup_request_initial : R.string.universal_location_popup_request_following);

        if (isRequesting) {
            progressView.show();
        } else {
            progressView.hide(false);
        }

        coordinatesView.setText(buildCoordinateText(req));
        accuracyView.setText(formatAccuracy(req));
        timestampView.setTimestamp(req == null ? 0 : req.getTime());

        // A location can lack accuracy or time, so non-positive values are replaced by the unknown
        // text, overriding what was set just above.
        if(req != null){
            if(req.getAccuracy() <= 0f){
                accuracyView.setText(unknownValue);
            }
            if(req.getTime() <= 0){
                timestampView.setText(unknownValue);
            }
        }
    }

    @NonNull
    private static String formatCoordinates(@NonNull Location req) {
        double lat = req.getLatitude();
        double lng = req.getLongitude();

        try {
            // parts conversion
            int latInt = (int) Math.round(lat * 3600);
            int latDegrees = latInt / 3600;
            // Integer division keeps the sign on the degrees while Math.abs makes the remainder
            // positive. E.g. -0.5 gives -1800: 0 degrees and 30 minutes. The hemisphere therefore
            // comes from the sign of latInt, because the degrees alone would read 0.
            int latMinutesAndSeconds = Math.abs(latInt % 3600);
            int latMinutes = latMinutesAndSeconds / 60;
            int latSeconds = latMinutesAndSeconds % 60;

            int lngInt = (int) Math.round(lng * 3600);
            int lngDegrees = lngInt / 3600;
            int lngMinutesAndSeconds = Math.abs(lngInt % 3600);
            int lngMinutes = lngMinutesAndSeconds / 60;
            int lngSeconds = lngMinutesAndSeconds % 60;

            // output
            String NS = latInt >= 0 ? "N" : "S";
            String WE = lngInt >= 0 ? "E" : "W";
            return String.format(
                    Locale.US,
                    "%d°%d'%d\"%s  %d°%d'%d\"%s",
                    Math.abs(latDegrees), latMinutes, latSeconds, NS,
                    Math.abs(lngDegrees), lngMinutes, lngSeconds, WE
            );
        } catch (Exception e) {
            // If formatting throws, falls back to the raw decimal degrees with five decimals.
            return String.format(Locale.US, "%8.5f %8.5f", lat, lng);
        }
    }

    @Override
    public void onDismiss() {
        // Pairs with the register call in showPopup so a dismissed popup receives no more GPS
        // events.
        Rtcc.instance().bus().unregister(this);
    }

    /**
     * Called through the Rtcc bus for any GpsRequest event. The event itself is unused: the views
     * are rebuilt from the shared request, then update() refreshes the popup window.
     */
    @Event
    public void onRemoteStateGpsEvent(@SuppressWarnings("unused") @NonNull GpsRequest.Event event) {
        updateViews();
        update();
    }

    @SuppressLint("InflateParams")
    static void showPopup(@NonNull Activity activity, @NonNull Session span, @NonNull View anchor) {
        GpsRequest request = span.remoteState.getGpsRequest();
        final LocationPopup popup = new LocationPopup(request);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view must be set before bindViews, which returns early without one.
        popup.setContentView(LayoutInflater.from(activity).inflate(R.layout.universal_popup_window_gps, null));
        popup.bindViews();
        popup.showRelativeTo(anchor, 2, 0, true);
        Rtcc.instance().bus().register(popup);
    }

    private void bindViews() {
        View root = getContentView();
        if (root == null) {
            return;
        }
        requestButton = (Button) root.findViewById(R.id.universal_gps_request);
        coordinatesView =  (TextView) root.findViewById(R.id.universal_gps_coordinates);
        accuracyView = (TextView) root.findViewById(R.id.universal_gps_accuracy);
        timestampView = (TimeAgoTextView) root.findViewById(R.id.universal_gps_timestamp);
        progressView = (IndeterminateImageView) root.findViewById(R.id.universal_gps_progress);

        Resources res = root.getContext().getResources();

        coordinatesLabel = res.getString(R.string.universal_location_popup_coordinates);
        accuracyLabel = res.getString(R.string.universal_location_popup_accuracy);
        accuracyFormat = res.getString(R.string.universal_location_popup_accuracy_format);
        unknownValue = res.getString(R.string.universal_location_popup_unknown_value);
        mapsMarkerLabel = res.getString(R.string.universal_location_maps_marker);

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends START_LOCATION, preceded by STOP_LOCATION while a request is
                // already running, and then calls request() on the shared request.
                if (request.isRequesting()) {
                    DataChannelAction.STOP_LOCATION.send();
                }
                DataChannelAction.START_LOCATION.send();
                request.request();
            }
        });

        // active links in text (ie coordinates)
        coordinatesView.setMovementMethod(LinkMovementMethod.getInstance());

        timestampView.setDefaultText(res.getString(R.string.universal_location_popup_timestamp));

        // Filled once at bind time so the popup opens with current data before any event arrives.
        updateViews();
    }

    /**
     * Only the formatted coordinates sit inside the ClickableSpan. The location is captured, so a
     * tap opens maps for that exact fix.
     */
    private CharSequence buildCoordinateText(@Nullable final Location location) {
        if (location == null) {
            return coordinatesLabel;
        }

        return new Truss()
                .pushSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openInMaps(widget.getContext(), location);
                    }
                })
                .append(formatCoordinates(location))
                .popSpan()
                .build();
    }

    /**
     * Query is lat,lng in decimal degrees, followed by the URI-encoded label in parentheses when
     * the label is non-empty.
     */
    @NonNull
    private static String buildMapsWebUrl(@NonNull Location location, @Nullable String label) {
        return "https://maps.google.com/?q=" +
                location.getLatitude() +
                "," +
                location.getLongitude() +
                (TextUtils.isEmpty(label) ? "" : ("(" + Uri.encode(label) + ")"));
    }

    private String formatAccuracy(@Nullable Location location) {
        if (location == null) {
            return accuracyLabel;
        }

        // Rounded to whole meters, so an accuracy below 0.5 m becomes 0 and shows as unknown; e.g.
        // 12.6 gives 13, passed to the localized accuracy format.
        int accuracyMeters = Math.round(location.getAccuracy());
        return accuracyMeters > 0
                ? String.format(Locale.getDefault(), accuracyFormat, accuracyMeters)
                : unknownValue;
    }

    /**
     * Tries three targets in order: the geo URI in the package set on the intent, then any app
     * that handles the web URL, then a clipboard copy with a toast. A null from resolveActivity
     * moves on to the next target.
     */
    private void openInMaps(Context context, @NonNull Location location) {
        final PackageManager packageManager = context.getPackageManager();

        // first try to open native app
        Uri geoIntentUri = Uri.parse(buildGeoUri(location, mapsMarkerLabel));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(packageManager) != null) {
            context.startActivity(mapIntent);
            return;
        }

        // else open the maps web page
        Uri mapUri = Uri.parse(buildMapsWebUrl(location, mapsMarkerLabel));
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        if (intent.resolveActivity(packageManager) != null) {
            context.startActivity(intent);
            return;
        }

        // else copy coordinates
        Utils.copyToClipboard(context.getApplicationContext(), location.getLatitude() + "," + location.getLongitude());
        Toast.makeText(context, R.string.universal_messages_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same query form as the web URL but with the geo scheme; the q parameter carries the point
     * and the optional label.
     */
    @NonNull
    private static String buildGeoUri(@NonNull Location location, @Nullable String label) {
        return "geo:0,0?q="
                + location.getLatitude()
                + ","
                + location.getLongitude()
                + (TextUtils.isEmpty(label) ? "" : ("(" + Uri.encode(label) + ")"));
    }
}
