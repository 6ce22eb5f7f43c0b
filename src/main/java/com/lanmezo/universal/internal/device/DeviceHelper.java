/*
 * Static helpers used around a call: they build camera-capture and document-pick intents, read the
 * call's video and screenshare states to decide whether the local camera is free or busy, read
 * whole files, bucket the screen size, classify the active network and show an end-of-call toast.
 * The camera checks first consult isScreenshareBlocking and only then look at the video module and
 * camera source. prepareForPictureCapture changes the call's producers and the session's
 * parameters, so a caller must act on its boolean result. The only state shared between calls is
 * the timestamp formatter.
 */
package com.lanmezo.universal.internal.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.UniversalFileProvider;
import com.lanmezo.universal.internal.ui.ShareContentType;
import com.lanmezo.universal.internal.view.MyVideoProducerPlayerView;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Session;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.util.Utils;

import okio.BufferedSource;
import okio.Okio;

public class DeviceHelper {

    /**
     * Names temporary capture files; Locale.US keeps the digits ASCII whatever the device locale,
     * so each name is the date and time to the second followed by ".jpg".
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    //region picture capture

    @SuppressLint("SetWorldWritable")
    private static void makeWritable(File file) {
        // The file is opened to every user only when Utils.hasNougat() is false; otherwise it is
        // left private and reached only through the FileProvider URI built in
        // createCaptureImageIntent.
        if (!Utils.hasNougat()) {
            //noinspection deprecation
            file.setWritable(true, false);
        }
    }

    /**
     * Builds a path under the app's private files directory in universal/tmp/ named from the
     * current second; only the directory is created, not the file, and two calls in the same
     * second get the same name.
     */
    private static File createTempImageFile(Context context) {
        File imageDirectory = new File(context.getFilesDir(), "universal/tmp/");
        // The result is ignored: mkdirs returns false both when the directory already exists and
        // when it cannot be made.
        imageDirectory.mkdirs();
        File imageFile = new File(imageDirectory, TIMESTAMP_FORMAT.format(new Date()) + ".jpg");
        makeWritable(imageFile);
        return imageFile;
    }

    /**
     * Creates an intent that will capture a picture.
     *
     * @param context the Android {@link Context}.
     * @return the intent or {@code null} if the intent is not available on this device.
     */
    @Nullable
    public static Intent createCaptureImageIntent(@NonNull Context context) {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = createTempImageFile(context.getApplicationContext());
        // The camera app writes the photo into this content URI; getUriForFile throws if the file
        // lies outside the paths configured for the provider with this authority.
        Uri outputUri = FileProvider.getUriForFile(context, UniversalFileProvider.getAuthority(context), tmpFile);
        // Both grants are needed because the receiving camera app has to open the URI for writing.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // On these API levels the output URI is also passed as ClipData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Grant flags apply to the intent's data and clip data but not to extras, so the URI
            // is copied into ClipData for the grants to cover it.
            cameraIntent.setClipData(ClipData.newRawUri("", outputUri));
        }
        // The documented null result comes from validateIntent when the intent cannot be used on
        // this device.
        return com.lanmezo.universal.util.Utils.validateIntent(context, cameraIntent);
    }

    /**
     * Prepare the peer from any conflicting resource (remote producers).
     */
    public static boolean prepareForPictureCapture(@NonNull Session session, @NonNull Call call) {
        // Returns true only when the picture can be taken right away; false means either it is
        // blocked by an incoming screenshare or a video stop or screenshare start has just been
        // issued.
        ScreenshareModule screensharing = call.screenshare();
        // Remote screenshare is exclusive. Can't do anything.
        if (screensharing.isReceiving()) {
            return false;
        }
        // Any current screenshare producer is released before video or screenshare state is
        // changed.
        screensharing.releaseProducer();
        // Stop local video out if needed.
        VideoModule videoModule = call.video();
        // True when this session's use case and config do not allow video out during a picture,
        // the inverse of videoOutWhilePicture.
        boolean videoInWhileCameraPicture = !session.usecase.videoOutWhilePicture(session.config);
        final boolean localVideoInActive = videoModule.isSending();
        final boolean isScreensharing = screensharing.isSending();
        if (videoInWhileCameraPicture && localVideoInActive) {
            if (!isScreensharing) {
                // The DelayedVideoRestartShare subscriber for this call is registered only when no
                // screenshare is being sent.
                Rtcc.instance().bus().register(new DelayedVideoRestartShare(call));
            }
            // Both flags are set on the session before stop() is called, recording that video was
            // stopped for the picture and is to be restarted.
            session.parameters.restartVideoAfterPicture = true;
            videoModule.releaseProducer();
            session.parameters.videoStopPending = true;
            videoModule.stop();
            return false;
        } else if (!isScreensharing) {
            // Nothing needed stopping but no screenshare is sent yet, so one is started and the
            // caller gets false.
            screensharing.start();
            return false;
        }
        // Reached only when a screenshare is already being sent and no local video had to be
        // stopped.
        return true;
    }

    /**
     * Creates an intent that will pick an image from user's resources.
     *
     * @param context the Android {@link Context}.
     * @return the intent or {@code null} if the intent is not available on this device.
     */
    @Nullable
    public static Intent createPickImageIntent(@NonNull Context context) {
        // Uses ACTION_OPEN_DOCUMENT or ACTION_GET_CONTENT depending on the API level;
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams.
        final Intent docIntent = new Intent(getOpenDocumentAction());
        docIntent.addCategory(Intent.CATEGORY_OPENABLE);
        docIntent.setType("image/*");
        return com.lanmezo.universal.util.Utils.validateIntent(context, docIntent);
    }

    /**
     * Creates an intent that will pick a video from user's resources.
     *
     * @param context the Android {@link Context}.
     * @return the intent or {@code null} if the intent is not available on this device.
     */
    @Nullable
    public static Intent createPickVideoIntent(@NonNull Context context) {
        // Same request as createPickImageIntent, with the MIME filter set to any video type.
        final Intent docIntent = new Intent(getOpenDocumentAction());
        docIntent.addCategory(Intent.CATEGORY_OPENABLE);
        docIntent.setType("video/*");
        return com.lanmezo.universal.util.Utils.validateIntent(context, docIntent);
    }

    /**
     * A null call or a blocking screenshare gives false; receiving video without sending, or a
     * null camera source, gives true. Otherwise the camera counts as unavailable unless video is
     * sent from the back camera or the producer is a MyVideoProducerPlayerView. Example: sending
     * from the front camera with another producer makes both flags false, so it returns true.
     */
    public static boolean isCameraUnavailable(@NonNull Session session, Call call) {
        if (call == null) {
            return false;
        }
        ScreenshareModule screensharing = call.screenshare();
        if (isScreenshareBlocking(session, call, screensharing)) {
            return false;
        }
        VideoModule videoModule = call.video();
        // Receiving while also sending does not return here and falls through to the camera source
        // checks.
        boolean remoteVideoIn = videoModule.isReceiving() && !videoModule.isSending();
        if (remoteVideoIn) {
            return true;
        }
        VideoModule.CameraSource cameraSource = call.parameters().cameraSource();
        if (cameraSource == null) {
            return true;
        }
        // A bit tricky here. The logic is the following:
        // By default, we assume camera is unavailable if not sending (local video out)
        // There are 2 exception to that rule:
        //  - local video out is on, with back camera.
        //  - local video out is sending user selected file (probably a video).
        boolean localVideoInWithBackCamera = videoModule.isSending() && cameraSource.isBack();
        boolean userSelectedFileIsBeingSent = videoModule.producer() instanceof MyVideoProducerPlayerView;
        boolean videoInOrShareRoi = localVideoInWithBackCamera || userSelectedFileIsBeingSent;
        return !videoInOrShareRoi;
    }

    /**
     * True only for a non-null conference call for which isCameraUnavailable returns false; a null
     * or non-conference call always gives false.
     */
    public static boolean isConferenceWithoutCamera(@NonNull Session session, Call call) {
        if (call != null) {
            if (call.isConference()) {
                return !isCameraUnavailable(session, call);
            }
        }
        return false;
    }

    /**
     * True when video is sent and none is received, or when video is sent while receiving and the
     * source is the back camera or the producer is a MyVideoProducerPlayerView. Unlike
     * isCameraUnavailable, a null camera source gives false here.
     */
    public static boolean isCameraInUse(@NonNull Session session, Call call) {
        if (call == null) {
            return false;
        }
        ScreenshareModule screensharing = call.screenshare();
        if (isScreenshareBlocking(session, call, screensharing)) {
            return false;
        }
        VideoModule videoModule = call.video();
        boolean localVideoInWithoutRemoteCamera = videoModule.isSending() && !videoModule.isReceiving();

        if (localVideoInWithoutRemoteCamera) {
            return true;
        }
        // Here sending also means receiving, since the sending-without-receiving case has already
        // returned.
        if (call.video().isSending()) {
            VideoModule.CameraSource cameraSource = call.parameters().cameraSource();
            if (cameraSource == null) {
                return false;
            }
            boolean localVideoWithBackCamera = cameraSource.isBack();
            boolean userSelectedFileIsBeingSent = call.video().producer() instanceof MyVideoProducerPlayerView;
            boolean videoInOrShareRoi = localVideoWithBackCamera || userSelectedFileIsBeingSent;
            return videoInOrShareRoi;
        }
        return false;
    }

    /**
     * A received screenshare always blocks; a sent one blocks only when its producer mode is not
     * SCREEN, so sharing the screen itself lets the camera checks go on.
     */
    private static boolean isScreenshareBlocking(@NonNull Session session, @NonNull Call call, @NonNull ScreenshareModule screensharing) {
        return screensharing.isReceiving() || (screensharing.isSending() && !isScreenshareSendingScreen(session, call));
    }

    private static boolean isScreenshareSendingScreen(@NonNull Session session, @NonNull Call call) {
        // isSending is tested again, so this is false whenever nothing is sent, whatever mode is
        // stored.
        return call.screenshare().isSending()
                && session.parameters.screenshareProducerMode == ShareContentType.SCREEN;
    }

    @SuppressLint("InlinedApi")
    @NonNull
    private static String getOpenDocumentAction() {
        // ACTION_OPEN_DOCUMENT exists only from KitKat; the InlinedApi suppression covers naming
        // that constant in code that also runs on older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Intent.ACTION_OPEN_DOCUMENT;
        } else {
            return Intent.ACTION_GET_CONTENT;
        }
    }
    // endregion

    public static String getScreenSizeClass(@NonNull Context context) {
        // Buckets the device by its smaller side in dp: 600 dp or more gives "tablet", less gives
        // "phone". Example: 1080 x 2340 px at density 2.75 is about 392.7 x 850.9 dp, the smaller
        // is 392.7, so "phone".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = null;
        // Before JELLY_BEAN_MR1 getRealMetrics is not available, so resource metrics are used;
        // these can leave out system bars, while later levels read the full display size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            metrics = context.getResources().getDisplayMetrics();
        } else {
            metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float widthInDp = width / metrics.density;
        float heightInDp = height / metrics.density;
        float screenSize = Math.min(widthInDp, heightInDp);
        // The smallest width, in dp, out of the display width and the display height
        // identifies the general size bucket.
        if (screenSize >= 720) {
            return "tablet";
        } else if (screenSize >= 600) {
            return "tablet";
        } else {
            return "phone";
        }
    }

    /**
     * Reads the whole file as UTF-8 text; any exception, including a missing file, gives null. The
     * source is passed to closeSilently in every case, and it is still null there when opening
     * failed.
     */
    public static String readFileText(File file) {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            return source.readUtf8();
        } catch (Exception ex) {
            return null;
        } finally {
            Utils.closeSilently(source);
        }
    }

    /**
     * Same flow as readFileText but returns the raw bytes, holding the whole file in memory; null
     * means the read failed.
     */
    public static byte[] readFileBytes(File file) {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            return source.readByteArray();
        } catch (Exception ex) {
            return null;
        } finally {
            Utils.closeSilently(source);
        }
    }

    /**
     * Asks for USB access to the device from DeviceManager only when the call exists and is
     * sending video, the parameters do not set allowUsbCamera to false, and that device lacks
     * permission. Null parameters count as allowing USB cameras.
     */
    public static void requestUsbCameraIfNeeded(@NonNull Context context,
                                                @Nullable Call call,
                                                @Nullable CallParameters parameters) {
        Log.d("USBCamera", "requestUsbCameraIfNeeded() called with: context = [" + context + "]");
        if (call == null || !call.video().isSending()) {
            return;
        }
        if (parameters != null && !parameters.allowUsbCamera) {
            return;
        }
        Device camera = DeviceManager.instance(context).getDevice();
        if (camera != null) {
            if (!camera.hasPermission()) {
                Log.d("USBCamera", "requestUsbCameraIfNeeded: requestPermission");
                camera.requestPermission();
            }
        }
    }

    /**
     * Shows one long toast: the error text when the end reason is missing or activeDuration is 0,
     * otherwise the message for LOCAL, REMOTE or UNEXPECTED. Any other end reason shows nothing.
     */
    public static void showCallEndedToast(@NonNull StatusEvent event, @NonNull Context context) {
        Call call = event.call();
        Call.EndReason endReason = call.endReason();
        long time = call.activeDuration();
        if (endReason == null || time == 0) {
            com.lanmezo.universal.util.Utils.safeToast(context, Toast.LENGTH_LONG, R.string.universal_call_report_error);
            return;
        }
        switch (endReason) {
            case LOCAL:
                com.lanmezo.universal.util.Utils.safeToast(context, Toast.LENGTH_LONG, R.string.universal_call_report_locally_ended);
                break;
            case REMOTE:
                com.lanmezo.universal.util.Utils.safeToast(context, Toast.LENGTH_LONG, R.string.universal_call_report_remotely_ended);
                break;
            case UNEXPECTED:
                com.lanmezo.universal.util.Utils.safeToast(context, Toast.LENGTH_LONG, R.string.universal_call_report_ended_unexpected);
                break;
        }
    }

    /**
     * Joins 2 paths.
     *
     * @return the result of joining path1 and path2. Will start with /
     */
    @Nullable
    public static String joinPaths(@Nullable String path1, @Nullable String path2) {
        // Example: "a" and "b" give "/a/b"; "/a" and "b" first give "//a/b", which the regex cuts
        // back to "/a/b". Only leading slashes are collapsed, so "a/" and "b" give "/a//b". Both
        // empty gives null.
        boolean isEmpty1 = TextUtils.isEmpty(path1);
        boolean isEmpty2 = TextUtils.isEmpty(path2);
        if (isEmpty1 && isEmpty2) {
            return null;
        }
        String joinedPath;
        if (isEmpty1) {
            joinedPath = "/" + path2;
        } else if (isEmpty2) {
            joinedPath = "/" + path1;
        } else {
            joinedPath = "/" + path1 + "/" + path2;
        }
        return joinedPath.replaceAll("^/+", "/");
    }

    //region Network detection

    /**
     * The type of network detected.
     */
    public enum NetworkType {
        /**
         * UNKNOWN is returned when the permission is missing, no network is connected, or the
         * transport or radio type is not in the lists below.
         */
        UNKNOWN(""),
        MOBILE_2G("2G"),
        MOBILE_3G("3G"),
        MOBILE_4G("4G"),
        MOBILE_5G("5G"),
        WIFI("wifi");

        NetworkType(@NonNull String name) {
        }
    }

    /**
     * Returns the carrier name we are connected to.
     *
     * @param context the Android {@link Context}.
     * @return the carrier name we are connected to, or {@code null} if it cannot be determined.
     */
    @Nullable
    public static String getCarrierName(@NonNull Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Returns the network we are currently connected to.
     *
     * @param context the Android {@link Context}.
     * @return the network we are connected to or {@link DeviceHelper.NetworkType#UNKNOWN} if it cannot be determined.
     */
    @NonNull
    public static NetworkType getNetworkType(@NonNull Context context) {
        // Without ACCESS_NETWORK_STATE the ConnectivityManager query would throw a
        // SecurityException, so UNKNOWN is returned first.
        boolean hasNetworkStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!hasNetworkStatePermission) {
            return NetworkType.UNKNOWN;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean disconnected = activeNetwork == null || !activeNetwork.isConnected();
        if (disconnected) {
            return NetworkType.UNKNOWN;
        }
        // WiMAX and Ethernet are reported as WIFI as well, so WIFI covers every non-mobile
        // transport listed here.
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET: {
                return NetworkType.WIFI;
            }
            case ConnectivityManager.TYPE_MOBILE: {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Mobile links are classed by radio type as 2G, 3G, 4G (LTE, IWLAN and 19) or 5G
                // (NR); an unlisted radio type leaves both switches and ends as UNKNOWN.
                switch (manager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM: {
                        return NetworkType.MOBILE_2G;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        return NetworkType.MOBILE_3G;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: {
                        return NetworkType.MOBILE_4G;
                    }
                    case TelephonyManager.NETWORK_TYPE_NR: {
                        return NetworkType.MOBILE_5G;
                    }
                }
            }
        }
        // Also reached for any transport type not listed above.
        return NetworkType.UNKNOWN;
    }
    //endregion
}
