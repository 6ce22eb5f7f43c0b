// Stand-in for Google Play services maps (play-services-maps is not served here; the map service is outside): a marker icon (a resource id or a hue).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
