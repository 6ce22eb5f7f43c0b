// Stand-in for Google Play services maps (play-services-maps is not served here; the map service is outside): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
