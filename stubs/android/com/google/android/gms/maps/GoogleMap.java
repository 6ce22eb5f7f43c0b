// Stand-in for Google Play services maps (play-services-maps is not served here; the map service is outside): the map: keeps its markers and camera and shows them in a plain list view
// (one row a marker: title and position; tapping a row is tapping the marker, tapping its info
// line is tapping the info window).
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final LinearLayout view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        redraw();
    }

    View getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Marker.MarkerListener() {
            @Override
            public void onMarkerChanged(Marker m, boolean removed) {
                if (removed) markers.remove(m);
                redraw();
            }
        });
        markers.add(marker);
        redraw();
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target != null ? update.target : cameraPosition.target,
                update.zoom != null ? update.zoom : cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        redraw();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once through moveCamera, while the Maps SDK animates the move over
        // time.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        // The type is only stored and the list view does not change, while the Maps SDK redraws
        // the map in the chosen style.
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The flag is stored without any check. The Maps SDK throws a SecurityException here when
        // the app lacks location permission, and otherwise shows the device's position.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        redraw();
    }

    /** Taps a marker as the user would: its click listener first; unless it consumed the tap, the info window opens. */
    public void clickMarker(Marker marker) {
        // When no listener consumes the tap, only the info window opens. The Maps SDK's default
        // also moves the camera onto the marker.
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    private void redraw() {
        view.removeAllViews();
        Context context = view.getContext();
        TextView camera = new TextView(context);
        camera.setText("Map at " + format(cameraPosition.target) + " zoom " + cameraPosition.zoom);
        view.addView(camera);
        for (int i = 0; i < markers.size(); i++) {
            final Marker marker = markers.get(i);
            TextView row = new TextView(context);
            row.setText("Marker: " + (marker.getTitle() != null ? marker.getTitle() : "") + " " + format(marker.getPosition()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMarker(marker);
                }
            });
            view.addView(row);
            if (marker.isInfoWindowShown()) {
                View info = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
                if (info == null && infoWindowAdapter != null) info = infoWindowAdapter.getInfoContents(marker);
                if (info == null) {
                    TextView text = new TextView(context);
                    text.setText((marker.getTitle() != null ? marker.getTitle() : "") + (marker.getSnippet() != null ? "\n" + marker.getSnippet() : ""));
                    info = text;
                }
                if (info.getParent() == null) {
                    info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickInfoWindow(marker);
                        }
                    });
                    view.addView(info);
                }
            }
        }
    }

    private static String format(LatLng position) {
        return position == null ? "(none)" : String.format(java.util.Locale.US, "(%.5f, %.5f)", position.latitude, position.longitude);
    }
}
