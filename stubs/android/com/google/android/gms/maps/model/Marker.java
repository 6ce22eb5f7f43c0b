// Stand-in for Google Play services maps (play-services-maps is not served here; the map service is outside): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerListener owner;
    private LatLng position;
    private String title;
    private String snippet;
    private Object tag;
    private boolean infoWindowShown;

    /** Told when a marker's info window opens or it is removed (the map's view redraws). */
    public interface MarkerListener {
        void onMarkerChanged(Marker marker, boolean removed);
    }

    public Marker(MarkerOptions options, MarkerListener owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        if (owner != null) owner.onMarkerChanged(this, false);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        if (owner != null) owner.onMarkerChanged(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (owner != null) owner.onMarkerChanged(this, true);
    }
}
