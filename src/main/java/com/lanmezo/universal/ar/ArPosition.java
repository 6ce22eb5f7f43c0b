package com.lanmezo.universal.ar;

import com.squareup.moshi.Json;

/**
 * One measure point of an AR picture: its position in the picture, in pixels, and the distance
 * it shows, in meters.
 */
public class ArPosition {

    @Json(name = "x")
    public final float x;
    @Json(name = "y")
    public final float y;
    @Json(name = "distance")
    public final double distance;

    public ArPosition(float x, float y, double distance) {
        this.x = x;
        this.y = y;
        this.distance = distance;
    }
}
