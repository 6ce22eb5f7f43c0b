package com.lanmezo.universal.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.Rtcc;

import java.nio.charset.Charset;

/**
 * The actions the parties of a call exchange over the in-band data channel (camera, light, hold,
 * screencast, pictures, player, location, pointer, AR, UHD pictures, ...). On the wire an action
 * is its name, optionally followed by ':' and a value: "ZOOM_CAMERA:0032", "STARTED_MUTE".
 */
public enum DataChannelAction {
    AR_START,
    AR_STARTED,
    AR_START_IGNORED,
    AR_STOP,
    AR_STOPPED,
    CANCELLED_MEDIA,
    CANCELLED_PHOTO,
    CANCELLED_PICTURE,
    CANCELLED_VIDEO,
    CHANGED_SOUND_TO_HEADSET,
    CHANGED_SOUND_TO_SPEAKER,
    DRAW,
    DRAW2,
    DROP,
    DROP2,
    ERASE,
    FOCUS,
    GET_DEVICE_STATUS,
    GET_IP_ADDRESS,
    GET_STATE,
    IP_ADDRESS,
    LIVE_QR_DETECTED,
    LIVE_QR_START,
    LIVE_QR_STARTED,
    LIVE_QR_STOP,
    LIVE_QR_STOPPED,
    LOCATION,
    DEVICE_STATUS,
    LOCATION_POPUP_ACCEPT,
    LOCATION_POPUP_DENY,
    LOCATION_SERVICES_ACCEPT,
    LOCATION_SERVICES_DENY,
    LOCATION_SERVICES_ENTER,
    MESSAGING,
    OCR,
    OCR_ERROR,
    OCR_SUCCESS,
    PAUSED_PLAYER,
    PAUSE_PLAYER,
    POINTER,
    POINTER2,
    PROPERTIES,
    PROPOSITION,
    RESUMED_PLAYER,
    RESUME_PLAYER,
    SCREENCAST_ACCEPT,
    SCREENCAST_DENY,
    SCREENCAST_ENTER,
    SEEK_PLAYER,
    SELECTED_PHOTO,
    SELECTED_PICTURE,
    SELECTED_VIDEO,
    SELECTING_MEDIA,
    SELECTING_PHOTO,
    SELECTING_PICTURE,
    SELECTING_VIDEO,
    SELECT_PHOTO,
    SELECT_PICTURE,
    SELECT_VIDEO,
    SETTED_CAMERA_FRONT,
    SETTED_CAMERA_REAR,
    SET_CAMERA_FRONT,
    SET_CAMERA_REAR,
    SNAPSHOT,
    STARTED_CAMERA,
    STARTED_COLLIMATOR,
    STARTED_HOLD,
    STARTED_LIGHT,
    STARTED_MUTE,
    STARTED_PLAYER,
    STARTED_SCREENCAST,
    STARTED_SHARE,
    STARTED_SNAPSHOT,
    START_CAMERA,
    START_COLLIMATOR,
    START_HOLD,
    START_LIGHT,
    START_LOCATION,
    START_MUTE,
    START_PICTURE,
    START_SCREENCAST,
    START_SHARE,
    START_SNAPSHOT,
    STATE,
    STOPPED_CAMERA,
    STOPPED_COLLIMATOR,
    STOPPED_HOLD,
    STOPPED_LIGHT,
    STOPPED_MUTE,
    STOPPED_PICTURE,
    STOPPED_PLAYER,
    STOPPED_SCREENCAST,
    STOPPED_SHARE,
    STOPPED_SNAPSHOT,
    STOP_CAMERA,
    STOP_COLLIMATOR,
    STOP_HOLD,
    STOP_LIGHT,
    STOP_LOCATION,
    STOP_MUTE,
    STOP_PICTURE,
    STOP_PLAYER,
    STOP_SCREENCAST,
    STOP_SHARE,
    STOP_SNAPSHOT,
    TORCH_AVAILABLE,
    TORCH_UNAVAILABLE,
    UHD_ASSIGN,
    UHD_ASSIGNED,
    UHD_DELETE,
    UHD_DELETED,
    UHD_FAILED,
    UHD_SAVE,
    UHD_SAVED,
    USB_CAMERA_DISABLE,
    USB_CAMERA_DISABLED,
    USB_CAMERA_ENABLE,
    USB_CAMERA_ENABLED,
    ZOOMED_CAMERA,
    ZOOM_CAMERA;

    private static final char SEPARATOR = ':';
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The value that came with a received action (null when it had none). Reused through a pool
     * by the call step, so it is filled by {@link #valueOf(byte[], Payload)} each time.
     */
    public static final class Payload {
        @Nullable
        public String value;
    }

    /**
     * The wire form of this action with the given value.
     */
    @NonNull
    public String encode(@Nullable String value) {
        return value == null ? name() : name() + SEPARATOR + value;
    }

    /**
     * Parses a received message; fills the payload's value. Null for an unknown action.
     */
    @Nullable
    public static DataChannelAction valueOf(@Nullable String message, @NonNull Payload payload) {
        payload.value = null;
        if (message == null) return null;
        final int separator = message.indexOf(SEPARATOR);
        final String name = separator < 0 ? message : message.substring(0, separator);
        try {
            final DataChannelAction action = valueOf(name.trim());
            payload.value = separator < 0 ? null : message.substring(separator + 1);
            return action;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Nullable
    public static DataChannelAction valueOf(@Nullable byte[] message, @NonNull Payload payload) {
        return valueOf(message == null ? null : new String(message, UTF_8), payload);
    }

    /**
     * Sends this action to the other parties of the current call. False when there is no active
     * call.
     */
    public boolean send() {
        return send(dataChannel(), null);
    }

    public boolean send(@Nullable String value) {
        return send(dataChannel(), value);
    }

    /** Sends this action with a number, as four hex digits ("0032" for 50). */
    public boolean send(int value) {
        return send(dataChannel(), hex(value));
    }

    public boolean send(@Nullable DataChannelModule dataChannel, int value) {
        return send(dataChannel, hex(value));
    }

    @NonNull
    static String hex(int value) {
        return String.format(java.util.Locale.US, "%04X", value & 0xFFFF);
    }

    public boolean send(@Nullable DataChannelModule dataChannel) {
        return send(dataChannel, null);
    }

    public boolean send(@Nullable DataChannelModule dataChannel, @Nullable String value) {
        if (dataChannel == null) return false;
        return dataChannel.sendInBand(encode(value));
    }

    @Nullable
    private static DataChannelModule dataChannel() {
        final Rtcc rtcc = Rtcc.instance();
        return rtcc != null ? rtcc.dataChannel() : null;
    }
}
