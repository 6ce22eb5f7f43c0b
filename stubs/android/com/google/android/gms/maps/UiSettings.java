// Stand-in for Google Play services maps (play-services-maps is not served here; the map service is outside): the map's controls.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled, mapToolbarEnabled = true, myLocationButtonEnabled = true, allGesturesEnabled = true, compassEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { allGesturesEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { allGesturesEnabled = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { allGesturesEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
}
