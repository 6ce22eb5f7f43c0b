/*
 * Tracks what the remote side of a call reports over the in-band data channel: mute, torch,
 * camera, player, camera source, zoom, the latest share action and location requests. register
 * hooks this object into a CallStep as its delegate, after which onForwardInbandDataChannel
 * updates the flags that the getters read. unregister detaches it and cancels any pending
 * GpsRequest. The registered flag makes both calls idempotent, so repeated register or unregister
 * calls reach the step at most once.
 */
package com.lanmezo.universal.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.view.ViewUtils;
import com.lanmezo.universal.scenario.steps.CallStep;

import net.midanex.sdk.VideoModule.CameraSource;

public class RemoteState implements CallStep.Delegate {

    private boolean muted;

    private boolean flashAvailable;
    private boolean flashEnabled;

    private boolean cameraEnabled;
    private boolean cameraPaused;

    private boolean playerEnabled;
    private boolean playerPaused;

    @Nullable
    private CameraSource cameraSource;

    private float zoomPercent;

    @Nullable
    private String lastShareAction;

    /**
     * Created lazily, either by getGpsRequest or by the first location action, and shared by both
     * so callers see the same request.
     */
    @Nullable
    private GpsRequest gpsRequest;

    private boolean registered = false;

    public void register(@NonNull CallStep step) {
        if(registered) return;
        registered = true;
        step.register(this);
    }

    public void unregister(@NonNull CallStep step) {
        if(!registered) return; {
            registered = false;
            step.unregister(this);

            // A pending location request is cancelled so it does not keep running once this state
            // is detached.
            if( gpsRequest != null ) {
                gpsRequest.cancel();
            }
        }
    }

    @NonNull
    public GpsRequest getGpsRequest() {
        if(gpsRequest == null) {
            gpsRequest = new GpsRequest();
        }
        return gpsRequest;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isCameraPaused() {
        return cameraPaused;
    }

    public boolean isFlashAvailable() {
        return flashAvailable;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPlayerEnabled() {
        return playerEnabled;
    }

    public boolean isPlayerPaused() {
        return playerPaused;
    }

    public boolean isPhotoSelected() {
        return DataChannelAction.SELECTED_PHOTO.name().equals(lastShareAction);
    }

    public boolean isPictureSelected() {
        return DataChannelAction.SELECTED_PICTURE.name().equals(lastShareAction);
    }

    public boolean isScreencastStarted() {
        return DataChannelAction.STARTED_SCREENCAST.name().equals(lastShareAction);
    }

    public boolean isShareStarted() {
        return DataChannelAction.STARTED_SHARE.name().equals(lastShareAction);
    }

    /**
     * Records a photo selection locally, with the same effect as SELECTED_PHOTO arriving from the
     * remote side.
     */
    public void selectPhoto() {
        lastShareAction = DataChannelAction.SELECTED_PHOTO.name();
    }

    @Override
    public void onRefreshCallButtons() {}

    @Override
    public void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String message) {
        switch (action) {
            // Any action without its own case lands here. Only actions in
            // GpsRequest.locationActions are forwarded, with the raw message, to the lazily
            // created request; the rest are ignored.
            default:
                if(GpsRequest.locationActions.contains(action)) {
                    if(gpsRequest == null) {
                        gpsRequest = new GpsRequest();
                    }
                    gpsRequest.handleAction(action, message);
                }
                break;
            case STARTED_MUTE: {
                muted = true;
            } break;
            case STOPPED_MUTE: {
                muted = false;
            } break;
            // Turning the light on implies the torch exists, so availability is set as well.
            case STARTED_LIGHT: {
                flashAvailable = true;
                flashEnabled = true;
            } break;
            case STOPPED_LIGHT: {
                flashEnabled = false;
            } break;
            case TORCH_AVAILABLE: {
                flashAvailable = true;
            } break;
            case TORCH_UNAVAILABLE: {
                flashAvailable = false;
                flashEnabled = false;
            } break;
            // Camera and player are exclusive: starting one clears both flags of the other, and
            // STARTED_PLAYER does the same in reverse.
            case STARTED_CAMERA: {
                cameraEnabled = true;
                cameraPaused = false;

                playerEnabled = false;
                playerPaused = false;
            } break;
            // Stopping the camera also clears the torch state and resets the zoom to 0.
            case STOPPED_CAMERA: {
                cameraEnabled = false;
                cameraPaused = false;

                flashAvailable = false;
                flashEnabled = false;
                zoomPercent = 0;
            } break;
            // Hold only pauses the camera; cameraEnabled keeps its value.
            case STARTED_HOLD: {
                cameraPaused = true;
            } break;
            case STOPPED_HOLD: {
                cameraPaused = false;
            } break;
            case STARTED_PLAYER: {
                playerEnabled = true;
                playerPaused = false;

                cameraEnabled = false;
                cameraPaused = false;
            } break;
            case STOPPED_PLAYER: {
                playerEnabled = false;
                playerPaused = false;
            } break;
            case PAUSED_PLAYER: {
                playerPaused = true;
            } break;
            case RESUMED_PLAYER: {
                playerPaused = false;
            } break;
            case SETTED_CAMERA_FRONT: {
                cameraSource = CameraSource.FRONT;
            } break;
            case SETTED_CAMERA_REAR: {
                cameraSource = CameraSource.BACK;
            } break;
            case ZOOMED_CAMERA:
                // The message must be exactly four characters and is read as base 16, so "0032"
                // gives 50, which ViewUtils.intPercentToFloatPercent converts to the stored float.
                // Other lengths, or a null message, leave the zoom unchanged.
                if(message != null && message.length() == 4) {
                    zoomPercent = (ViewUtils.intPercentToFloatPercent(Integer.valueOf(message, 16)));
                }
                break;
            // Each share action stores its own name, which the is...() checks compare against
            // DataChannelAction names.
            case STARTED_SHARE:
                lastShareAction = action.name();
                break;
            case SELECTED_PICTURE:
                lastShareAction = action.name();
                break;
            case SELECTED_PHOTO:
                lastShareAction = action.name();
                break;
            case STARTED_SCREENCAST:
                lastShareAction = action.name();
                break;
        }
    }

    @Override
    public String toString() {
        return "RemoteState{" +
                "isMuted=" + muted +
                ", isFlashAvailable=" + flashAvailable +
                ", isFlashEnabled=" + flashEnabled +
                ", isCameraEnabled=" + cameraEnabled +
                ", isCameraPaused=" + cameraPaused +
                ", isPlayerEnabled=" + playerEnabled +
                ", isPlayerPaused=" + playerPaused +
                ", cameraSource=" + cameraSource +
                ", lastShareAction=" + lastShareAction +
                "}";
    }

    @Nullable
    public CameraSource getCameraSource() {
        return cameraSource;
    }

    /**
     * Lets the local side set the camera source directly, without a SETTED_CAMERA_* action;
     * passing null clears it.
     */
    public void setCameraSource(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public float getZoomPercent() {
        return zoomPercent;
    }
}
