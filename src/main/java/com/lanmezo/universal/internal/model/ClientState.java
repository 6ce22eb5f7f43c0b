/*
 * Collects a snapshot of the local client's state in the current session and call, then turns it
 * into JSON with Moshi under the names set by the @Json annotations. The snapshot covers the
 * client's own participant id, role, usecase and product ids, camera, microphone, media player,
 * screen share, device, app, AR state and barcode-detector availability. fromSession reads the
 * Rtcc singleton's context and current call once, then hands them to a static factory on each
 * nested class. Each factory reads the matching call module and its producer at that moment. The
 * call-based parts come back null when there is no call, and every field is final, so a snapshot
 * never changes once built.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lanmezo.universal.ar.ArCoreState;
import com.lanmezo.universal.internal.api.SessionReference;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.MyVideoProducerPlayerView;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.internal.view.ScreenshareProducerView;
import net.midanex.sdk.util.Utils;

public class ClientState {

    @Json(name = "id")
    final int id;
    @Json(name = "role")
    final String role;
    @Json(name = "usecase")
    final int usecaseId;
    @Json(name = "product")
    final int productId;

    @Json(name = "camera")
    final CameraState camera;
    @Json(name = "micro")
    final MicState micro;
    @Json(name = "player")
    final PlayerState player;
    @Json(name = "share")
    final ScreenShare share;

    @Json(name = "os")
    final DeviceInfo os;
    @Json(name = "app")
    final AppInfo app;

    @Json(name = "ar")
    final ArCoreState ar;
    // LIVE QR
    @Json(name = "live_qr")
    final boolean liveQr;

    /**
     * Only fromSession calls this; it passes its locally computed values straight through in this
     * argument order.
     */
    private ClientState(int id, String role, int usecaseId, int productId,
                        CameraState camera, MicState micro, PlayerState player, ScreenShare share,
                        DeviceInfo os, AppInfo app,
                        ArCoreState ar,
                        boolean liveQr){
        this.id = id;
        this.role = role;
        this.usecaseId = usecaseId;
        this.productId = productId;

        this.camera = camera;
        this.micro = micro;
        this.player = player;
        this.share = share;

        this.os = os;
        this.app = app;

        this.ar = ar;

        this.liveQr = liveQr;
    }

    @NonNull
    public static ClientState fromSession(@NonNull Session session) {

        Rtcc rtcc       = Rtcc.instance();
        Context context = rtcc.context();
        // The call may be null here; every helper it is passed to accepts null, giving 0 for the
        // participant id and a null part for screen share, player, microphone and camera.
        Call call       = rtcc.call().get();

        int myId = myParticipantId(call);

        String role     = roleName(session);
        int usecaseId   = usecaseIdOf(session);
        int productId   = productIdOf(session);
        AppInfo app     = AppInfo.fromContext(context);
        DeviceInfo os   = DeviceInfo.fromContext(context);
        ScreenShare share = ScreenShare.fromCall(session, call);
        PlayerState player = PlayerState.fromCall(call);
        MicState micro  = MicState.fromCall(call);
        CameraState camera = CameraState.fromCall(call);
        ArCoreState ar  = ArCoreState.get();
        // A detector is created and released on every snapshot just to read this one flag.
        boolean liveQR  = isBarcodeOperational(context);

        return new ClientState(
                myId, role, usecaseId, productId,
                camera, micro, player, share,
                os, app, ar, liveQR);
    }

    /**
     * Yields 0 for a null session or a usecase without a product, so the JSON always carries a
     * number for the product.
     */
    private static int productIdOf(Session session) {
        if (session == null) {
            return 0;
        }
        SessionReference.Product2 product = session.usecase.product;
        if (product == null) {
            return 0;
        }

        return product.id;
    }

    /**
     * A missing session gives null, while a missing role or any role other than HOST or ATTENDEE
     * is reported as "guest"; for example, ATTENDEE becomes "attendee".
     */
    private static String roleName(Session session) {
        if (session == null) {
            return null;
        }

        Session.Role role = session.config.role();
        if (role == null) {
            return "guest";
        }

        switch (role) {
            case HOST:      return "host";
            case ATTENDEE:  return "attendee";
            default:        return "guest";
        }
    }

    /**
     * Yields 0 without a session; otherwise the usecase id as converted by idInt.
     */
    private static int usecaseIdOf(Session session) {
        if (session == null) {
            return 0;
        }

        return session.usecase.idInt();
    }

    /**
     * Builds a throwaway detector only to ask isOperational, and releases it before returning so
     * it holds no resources after the check, since it never scans a frame.
     */
    private static boolean isBarcodeOperational(Context context) {
        BarcodeDetector detector = new BarcodeDetector.Builder(context).setBarcodeFormats(0).build();
        boolean operational = detector.isOperational();
        detector.release();
        return operational;
    }

    /**
     * Only a conference call exposes a myself participant; a null call, a non-conference call or a
     * missing myself all yield 0.
     */
    private static int myParticipantId(@Nullable Call call) {
        Participant myself = null;
        if (call != null && call.isConference()) {
            myself = call.conference().myself();
        }
        if (myself == null) {
            return 0;
        }
        else {
            return myself.id();
        }
    }



    public String toJson() {
        return Moshi.toJson(ClientState.class, this);
    }

    /**
     * App identity: a display name and version read through Utils, plus the package name, which is
     * written under the JSON key "id".
     */
    static class AppInfo {

        @Json(name = "name")
        final String name;
        @Json(name = "id")
        final String packageName;

        @Json(name = "version")
        final AppVersion version;

        AppInfo(String name, String packageName, AppVersion version) {
            this.name = name;
            this.packageName = packageName;
            this.version = version;
        }


        public static AppInfo fromContext(Context context) {

            String name = Utils.appName(context);
            String packageName = context.getPackageName();
            AppVersion version = AppVersion.fromContext(context);

            return new AppInfo(name, packageName, version);
        }

        /**
         * Holds the version name string and the integer version code, both read through Utils from
         * the given context.
         */
        static class AppVersion {

            @Json(name = "name")
            final String name;
            @Json(name = "code")
            final int code;

            AppVersion(String name, int code) {
                this.name = name;
                this.code = code;
            }

            public static AppVersion fromContext(Context context) {
                String name = Utils.appVersionName(context);
                int code = Utils.appVersionCode(context);

                return new AppVersion(name, code);
            }
        }

    }

    /**
    {
        "name": "android",
        "type": "tablet",
        "version": {
            "name": "9",
            "code": 28
        }
    }
    */
    static class DeviceInfo {

        @Json(name = "name")
        final String name;
        @Json(name = "type")
        final String type;
        @Json(name = "version")
        final OsVersion version;

        DeviceInfo(String name, String type, OsVersion version) {
            this.name = name;
            this.type = type;
            this.version = version;
        }

        /**
         * The platform name is always "android"; only the type and OS version vary by device.
         */
        public static DeviceInfo fromContext(Context context) {
            int layout = context.getResources().getConfiguration().screenLayout;
            // Masking screenLayout keeps only the size class; LARGE or XLARGE counts as a tablet,
            // so a NORMAL-size screen reports "phone".
            boolean tablet = (layout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            String name  = "android";
            String type = tablet ? "tablet" : "phone";
            OsVersion version = OsVersion.current();

            return new DeviceInfo(name, type, version);
        }

        /**
         * Holds the platform release string and SDK level of the running device, for example "9"
         * and 28 as in the sample above.
         */
        static class OsVersion {

            @Json(name = "name")
            final String name;
            @Json(name = "code")
            final int code;

            OsVersion(String name, int code) {
                this.name = name;
                this.code = code;
            }

            public static OsVersion current() {
                String name = Build.VERSION.RELEASE;
                int code    = Build.VERSION.SDK_INT;

                return new OsVersion(name, code);
            }
        }
    }

    /**
    {
        "started": true,
        "url": "//www.google.com",
        "type": "url"
    }
    */
    static class ScreenShare {

        /**
         * True while the call's screenshare module is sending.
         */
        @Json(name = "started")
        final boolean started;

        @Json(name = "type")
        final String type;
        @Json(name = "action")
        final String action;

        @Json(name = "url")
        final String url;

        /**
         * The argument order is started, type, url, action, which differs from the field order;
         * fromCall passes them in this order.
         */
        ScreenShare(boolean started, String type, String url, String action) {
            this.started = started;
            this.type = type;
            this.url = url;
            this.action = action;
        }

        /**
         * Yields null without a call. Otherwise type and url come from the current producer's
         * class, and action comes from the session's call parameters, whether or not sharing has
         * started.
         */
        public static ScreenShare fromCall(@NonNull Session session, @Nullable Call call) {

            if (call == null) {
                return null;
            }

            ScreenshareModule share = call.screenshare();
            boolean started         = share.isSending();
            ScreenshareProducer producer = share.producer();
            String type             = shareKind(producer);
            String url              = urlOf(producer);
            String action           = sharePurpose(session);

            return new ScreenShare(started, type, url, action);
        }

        /**
         * Only a WebView producer has a URL, read from its current page; any other producer, or
         * none, yields null.
         */
        private static String urlOf(ScreenshareProducer producer) {
            String url = null;
            if (producer instanceof WebView) {
                WebView webView = (WebView) producer;
                url = webView.getUrl();
            }

            return url;
        }

        /**
         * Checks the display flags in a fixed priority: prompt, then picture gallery, then video
         * gallery, then view finder. The first true flag wins, and null means none is shown; for
         * example, with both galleries flagged it reports "picture".
         */
        private static String sharePurpose(@NonNull Session session) {
            String action = null;
            CallParameters parameters = session.parameters;
            if (parameters.isSharePromptDisplayed) {
                action = "popup";
            }
            else if (parameters.isSharePictureGalleryDisplayed) {
                action = "picture";
            }
            else if (parameters.isShareVideoGalleryDisplayed) {
                action = "video";
            }
            else if (parameters.isShareViewFinderDisplayed) {
                action = "photo";
            }
            return action;
        }

        /**
         * A WebView producer is reported as "url" and a ScreenshareProducerView as "picture
         * photo"; any other producer, or none, yields null.
         */
        private static String shareKind(ScreenshareProducer producer) {
            String type = null;
            if (producer instanceof WebView) {
                type = "url";
            }
            else if (producer instanceof ScreenshareProducerView) {
                type = "picture photo";
            }

            return type;
        }
    }

    /**
    {
        "started": true,
        "paused": false,
        "seek": 0
    }
    */
    static class PlayerState {

        @Json(name = "started")
        final boolean started;
        @Json(name = "paused")
        final boolean paused;
        /**
         * The playback position, filled from player.getCurrentPosition() in fromCall.
         */
        @Json(name = "seek")
        final long seek;

        PlayerState(boolean started, boolean paused, long seek) {
            this.started = started;
            this.paused = paused;
            this.seek = seek;
        }

        /**
         * Yields null without a call. Values stay at not started, not paused and position 0 unless
         * video is being sent and the producer is the player view.
         */
        public static PlayerState fromCall(@Nullable Call call) {
            if (call == null) {
                return null;
            }

            boolean started = false;
            boolean paused  = false;
            long seek       = 0;

            VideoModule video       = call.video();
            VideoProducer producer  = video.producer();
            if (video.isSending() && (producer instanceof MyVideoProducerPlayerView)) {
                MyVideoProducerPlayerView player = (MyVideoProducerPlayerView) producer;
                started = player.isStarted();
                paused  = player.isPaused();
                seek     = player.getCurrentPosition();
            }

            return new PlayerState(started, paused, seek);
        }
    }

    /**
    {
        "started": true
    }
    */
    static class MicState {

        @Json(name = "started")
        final boolean started;

        MicState(boolean started) {
            this.started = started;
        }

        public static MicState fromCall(@Nullable Call call) {
            if (call == null) {
                return null;
            }

            // The microphone counts as started whenever the audio recorder is not muted, so muting
            // it reports started false.
            boolean started = !call.audio().isRecorderMuted();

            return new MicState(started);
        }
    }

    /**
    {
        "started": true,
        "paused": false,
        "torch": {
            "started": false,
            "available": true
        },
        "source": "front",
        "zoom": 24,
        "usb": false
    }
    */
    static class CameraState {

        /**
         * Holds the torch flags of a built-in camera view; a null view means there is no such
         * camera and gives false for both flags.
         */
        static class TorchState {

            @Json(name = "started")
            final boolean started;
            @Json(name = "available")
            final boolean available;

            TorchState(boolean started, boolean available) {
                this.started = started;
                this.available = available;
            }

            public static TorchState fromView(MyVideoProducerCameraView view) {
                if (view == null) {
                    return new TorchState(false, false);
                }
                else {
                    return new TorchState(view.isFlashEnabled(), view.isFlashAvailable());
                }
            }
        }

        @Json(name = "started")
        final boolean started;
        @Json(name = "paused")
        final boolean paused;

        @Json(name = "torch")
        final TorchState torch;
        @Json(name = "source")
        final String source;

        @Json(name = "zoom")
        final int zoom;
        /**
         * Set to true only when the sending producer is a UvcProducer.
         */
        @Json(name = "usb")
        final boolean usb;


        CameraState(boolean started, boolean paused, TorchState torch, String source, int zoom, boolean usb) {
            this.started = started;
            this.paused = paused;
            this.torch = torch;
            this.source = source;
            this.zoom = zoom;
            this.usb = usb;
        }

        /**
         * Yields null without a call. Otherwise it picks one of four cases: a built-in camera view
         * sending, a USB camera sending, some other producer sending, or nothing sending. Only the
         * first two read state, zoom and torch from the producer.
         */
        public static CameraState fromCall(@Nullable Call call) {
            if (call == null) {
                return null;
            }

            boolean started = false;
            boolean paused  = false;

            // Defaults that hold unless a built-in or USB camera producer is sending: no torch,
            // zoom 0, no source and not USB.
            CameraState.TorchState torchState = TorchState.fromView(null);
            int zoom        = 0;
            String source   = null;
            boolean usb     = false;

            VideoModule video       = call.video();
            VideoProducer producer  = video.producer();

            if (video.isSending()) {

                if (producer instanceof MyVideoProducerCameraView) {

                    // For a built-in camera view, state, torch, zoom and the front or rear source
                    // all come from the view itself.
                    MyVideoProducerCameraView playerCamera = (MyVideoProducerCameraView) producer;

                    started = playerCamera.isStarted();
                    paused  = playerCamera.isPaused();

                    torchState  = TorchState.fromView(playerCamera);
                    zoom        = zoomPercent(playerCamera.getZoom());
                    source      = sourceName(playerCamera.getSource());
                }
                else if (producer instanceof UvcProducer) {
                    // A USB camera reports state and zoom but has no torch and no front or rear
                    // source.
                    UvcProducer usbCamera = (UvcProducer) producer;
                    started = usbCamera.isStarted();
                    paused  = usbCamera.isPaused();
                    usb     = true;
                    torchState = TorchState.fromView(null);
                    zoom    = zoomPercent(usbCamera.getZoom());
                    source  = null;
                }
                else {
                    // Another producer is sending video, so only the configured camera source from
                    // the call parameters is known.
                    source  = sourceName(call.parameters().cameraSource());
                }
            }

            else {
                torchState = TorchState.fromView(null);
                zoom    = 0;
                // When no video is being sent, only the configured camera source from the call
                // parameters is reported.
                source  = sourceName(call.parameters().cameraSource());
            }

            return new CameraState(started, paused, torchState, source, zoom, usb);
        }

        /**
         * Scales to a percentage, rounds, then clamps to 0..100. For example, 0.237 gives 24, 1.5
         * gives 150 and is capped to 100, and -0.1 gives -10 and is raised to 0.
         */
        private static int zoomPercent(float zoom) {
            int percent = Math.round(zoom * 100);
            percent     = Math.min(percent, 100);
            percent     = Math.max(percent, 0);

            return percent;

        }

        /**
         * A null source stays null; any source that is not front is reported as "rear".
         */
        private static @Nullable String sourceName(@Nullable VideoModule.CameraSource source) {
            if (source == null) {
                return null;
            }

            String sourceName = source.isFront() ? "front" : "rear";

            return sourceName;

        }
    }
}
