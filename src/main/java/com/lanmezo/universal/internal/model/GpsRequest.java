package com.lanmezo.universal.internal.model;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.Rtcc;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The host's request for the remote party's location, fed by the location actions the remote
 * sends back: it is requesting from {@link #request()} until a location, a denial or a stop
 * arrives. Each change is posted on the bus as an {@link Event}.
 */
public class GpsRequest {

    /** The data channel actions this request handles. */
    public static final Set<DataChannelAction> locationActions = Collections.unmodifiableSet(EnumSet.of(
            DataChannelAction.LOCATION,
            DataChannelAction.START_LOCATION,
            DataChannelAction.STOP_LOCATION,
            DataChannelAction.LOCATION_POPUP_ACCEPT,
            DataChannelAction.LOCATION_POPUP_DENY,
            DataChannelAction.LOCATION_SERVICES_ENTER,
            DataChannelAction.LOCATION_SERVICES_ACCEPT,
            DataChannelAction.LOCATION_SERVICES_DENY));

    /**
     * Posted when the request changed; carries the location when one arrived.
     */
    public static class Event {
        @Nullable
        private final Location location;

        Event(@Nullable Location location) {
            this.location = location;
        }

        @Nullable
        public Location getLocation() {
            return location;
        }
    }

    private boolean requesting;
    /** Whether the remote has not given a location yet (the next request is the first one). */
    private boolean enabled = true;
    @Nullable
    private Location lastLocation;

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public Location getLastLocation() {
        return lastLocation;
    }

    /** The host asked for the location (the START_LOCATION action was sent). */
    public void request() {
        requesting = true;
        post(null);
    }

    public void cancel() {
        if (!requesting) return;
        requesting = false;
        post(null);
    }

    public void handleAction(@NonNull DataChannelAction action, @Nullable String message) {
        switch (action) {
            case LOCATION: {
                final GpsSample sample = GpsSample.parse(message);
                if (sample == null) return;
                final Location location = new Location("remote");
                location.setLatitude(sample.latitude);
                location.setLongitude(sample.longitude);
                location.setTime(sample.timestamp);
                if (sample.accuracy >= 0) location.setAccuracy(sample.accuracy);
                lastLocation = location;
                requesting = false;
                enabled = false;
                post(location);
                return;
            }
            case LOCATION_POPUP_DENY:
            case LOCATION_SERVICES_DENY:
            case STOP_LOCATION:
                requesting = false;
                post(null);
                return;
            default:
                post(null);
        }
    }

    private static void post(@Nullable Location location) {
        final Rtcc rtcc = Rtcc.instance();
        if (rtcc != null) rtcc.bus().post(new Event(location));
    }
}
