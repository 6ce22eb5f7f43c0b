/*
 * Streams frames from a USB camera device into a bound call's video sink and draws the camera
 * preview on a TextureView's surface. Public lifecycle calls such as onStart, onStop, pause,
 * resume, setProfile and requestSnapshot post commands to a FrameHandler, which runs the matching
 * do method on its own HandlerThread. The camera's frame callback also goes to FrameHandler, which
 * pushes each frame to the sink and keeps a copy of the last one. While paused, that copy is
 * pushed again about every 33 ms. The started, capturing and paused flags and previewSize are
 * shared between the caller thread and the handler thread, and UI callbacks are posted to the main
 * thread through a weak reference.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanmezo.universal.internal.device.Snapshots;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.ui.ShareContentType;
import com.lanmezo.universal.model.Session;
import com.lanmezo.uvc.Camera;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;
import com.lanmezo.uvc.FrameCallback;
import com.lanmezo.uvc.Size;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.internal.view.VideoProducerCameraView;
import net.midanex.sdk.util.Logger;

/**
 * Also listens for USB device attach, detach and permission events, and takes pinch-zoom scale
 * values from ZoomGestureHandler.
 */
public class UvcProducer implements ViewVideoProducer,
        DeviceListener, ZoomGestureHandler.ScaleCallback {

    private static final Logger logger = Logger.get(Logger.Internal.VIDEO_PRODUCER);
    private final Context context;
    private final Session session;
    /**
     * Set and cleared on the caller thread by onStart and onStop; doStart and both frame paths
     * refuse to run while it is false.
     */
    private boolean started;
    /**
     * True only between a successful doStart or doUpdate and doStop. It is written on the handler
     * thread.
     */
    private boolean capturing;
    /**
     * True while the preview display is detached and the last frame is being repeated; onFrame
     * drops live frames while it is set.
     */
    private boolean paused;
    @NonNull
    private WeakReference<TextureView> textureViewRef = new WeakReference<>(null);
    private Device device;
    private Call call;
    private Sink.Video sink;
    /**
     * Zoom and profile are stored here even when the camera is not running, so the next doStart or
     * doUpdate applies them. onBind replaces it with the call's parameters and onUnbind replaces
     * it with defaults.
     */
    private Call.Parameters parameters = new Call.Parameters();
    @NonNull
    private StatsOverlay debugger = new StatsOverlay();
    @NonNull
    ZoomGestureHandler zoomController;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Created anew by each onStart and set to null by onStop. This makes pause, resume, snapshot
     * and update requests no-ops when there is no handler.
     */
    private FrameHandler frameHandler;
    /**
     * Null whenever the camera is not capturing; onFrame and pushFrame drop frames while it is
     * null.
     */
    private Point previewSize;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private WeakReference<MyVideoProducerCameraView.CameraCallback> cameraCallbackRef;

    /**
     * Registers for device events at once, so a detach is seen even before onStart.
     */
    public UvcProducer(Context context, Device device, Session session) {
        this.context = context;
        this.device = device;
        this.zoomController = new ZoomGestureHandler(context, this);
        this.session = session;
        DeviceManager.instance(context).addDeviceListener(this);
    }

    @Override
    @NonNull
    public StatsOverlay statsOverlay() {
        return debugger;
    }

    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * Seeds the gesture handler with the call's current zoom so that pinching continues from that
     * value.
     */
    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
        Log.d("UvcProducer", "onBind() called with: call = [" + call + "], sink = [" + sink + "]");
        this.call = call;
        this.sink = sink;
        parameters = call.parameters();
        zoomController.setZoom(call.parameters().cameraZoom());
        debugger.onCall(call);
    }

    @Override
    public void onDeviceAttached(@NonNull Device device) {
    }

    /**
     * Ignores other devices by identity. The producer is released from the call only if it is
     * still that call's producer.
     */
    @Override
    public void onDeviceDetached(@NonNull Device device) {
        if (this.device != device) {
            return;
        }

        DeviceManager.instance(context).removeDeviceListener(this);

        Call call = this.call;
        if (call != null) {
            VideoModule videoHandler = call.video();
            if (videoHandler.producer() == this) {
                videoHandler.releaseProducer();
            }
        }
    }

    @Override
    public void onDevicePermissionDenied(@NonNull Device device) {
    }

    /**
     * An earlier START may have returned without capturing, so one is sent again once permission
     * arrives.
     */
    @Override
    public void onDevicePermissionGranted(@NonNull Device device) {
        Log.d("UvcProducer", "onDevicePermissionGranted() called with: device = [" + device + "]");
        if (started && !capturing) {
            frameHandler.sendCommand(FrameHandler.START);
        }
    }

    @Override
    public void onScale(@FloatRange(from = 0.0F, to = 1.0F) float scale) {
        setZoom(scale);
    }

    /**
     * Re-registers the listener, because onStop and a device detach both remove it.
     */
    @Override
    public void onStart() {
        Log.d("UvcProducer", "onStart() called");
        started = true;
        DeviceManager.instance(context).removeDeviceListener(this);
        DeviceManager.instance(context).addDeviceListener(this);
        // Each start gets a new thread. FrameHandler quits it when it handles FORCE_QUIT.
        HandlerThread handlerThread = new HandlerThread("UsbSenderHandlerThread");
        handlerThread.start();
        frameHandler = new FrameHandler(this, handlerThread);
        frameHandler.sendCommand(FrameHandler.START);
        debugger.enable();
        DataChannelAction.USB_CAMERA_ENABLED.send();
    }

    /**
     * STOP is queued before FORCE_QUIT so the camera is stopped on the handler thread before the
     * thread quits. FORCE_QUIT then drops any messages still waiting. Only the reference to the
     * SurfaceTexture is dropped here, while the Surface that wraps it is released.
     */
    @Override
    @SuppressLint("WrongThread")
    public void onStop() {
        Log.d("UvcProducer", "onStop() called");
        debugger.disable();
        started = false;
        DeviceManager.instance(context).removeDeviceListener(this);
        if (frameHandler != null) {
            frameHandler.sendCommand(FrameHandler.STOP);
            frameHandler.sendCommand(FrameHandler.FORCE_QUIT);
            frameHandler = null;
        }

        textureViewRef.clear();
        if (surfaceTexture != null) {
            surfaceTexture = null;
        }

        if (surface != null) {
            Log.d("UvcProducer", "onStop: surface.release()");
            surface.release();
            surface = null;
        }
    }

    /**
     * Also clears the camera callback, so no further UI events are delivered until
     * setCameraCallback is called again.
     */
    @Override
    public void onUnbind() {
        Log.d("UvcProducer", "onUnbind() called");
        debugger.reset();
        call = null;
        sink = null;
        parameters = new Call.Parameters();
        if (cameraCallbackRef != null) {
            cameraCallbackRef.clear();
        }
    }

    @Override
    public void pause() {
        if (frameHandler != null) {
            frameHandler.sendEmptyMessage(FrameHandler.PAUSE);
        }
    }

    @Override
    public void resume() {
        if (frameHandler != null) {
            frameHandler.sendEmptyMessage(FrameHandler.RESUME);
        }
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}.
     */
    private void doPause() {
        Log.d("UvcProducer", "doPause() called");
        if (paused || !capturing || frameHandler == null || device == null || !device.isConnected()) {
            return;
        }

        paused = true;
        Camera camera = device.getCamera();
        camera.setPreviewDisplay((Surface) null);
        // Sent without an object, so the handler falls back to frameCopy. Later repeats carry the
        // buffer in the message.
        frameHandler.sendEmptyMessage(FrameHandler.PUSH_LAST);
        DataChannelAction.STARTED_HOLD.send();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraCallbackRef != null) {
                    VideoProducerCameraView.OnCameraCallback callback = cameraCallbackRef.get();
                    if (callback != null) {
                        callback.onCameraPause();
                    }
                }
            }
        });
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}.
     */
    private void doResume() {
        Log.d("UvcProducer", "doResume() called");
        if (call == null) {
            Log.e("UvcProducer", "doResume: call is null");
            return;
        }
        if (!started) {
            Log.e("UvcProducer", "doResume: !isStarted");
            return;
        }
        if (!capturing) {
            Log.e("UvcProducer", "doResume: !isCapturing");
            return;
        }
        if (surfaceTexture == null) {
            Log.e("UvcProducer", "doResume: surfaceTexture is null");
            return;
        }
        if (surface == null) {
            Log.e("UvcProducer", "doResume: surface is null");
            return;
        }
        if (device == null) {
            Log.e("UvcProducer", "doResume: device is null");
            return;
        }

        paused = false;
        try {
            Camera camera = device.getCamera();
            camera.setPreviewDisplay(surface);
            DataChannelAction.STOPPED_HOLD.send();
        } catch (Exception ex) {
            logger.e("Error while resuming the preview", ex);
            capturing = false;
            previewSize = null;
            if (frameHandler != null) {
                frameHandler.sendCommand(FrameHandler.RESTART);
            }
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraCallbackRef != null) {
                    VideoProducerCameraView.OnCameraCallback callback = cameraCallbackRef.get();
                    if (callback != null) {
                        callback.onCameraResume();
                    }
                }
            }
        });
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}.
     */
    private void doSnapshot() {
        Log.d("UvcProducer", "doSnapshot() called");
        if (!capturing || frameHandler == null || device == null || !device.isConnected()) {
            return;
        }

        final File file = saveSnapshot(context, frameHandler.frameCopy, previewSize);
        Call call = Rtcc.instance().call().get();
        if (call == null || file == null) {
            return;
        }

        // Handle screenshare status
        boolean receiving = call.screenshare().isReceiving();
        if (receiving) {
            return;
        }

        if (session != null) {
            session.parameters.screenshareProducerMode = ShareContentType.IMAGE_CAMERA;
            session.parameters.screenshareContentUri = Uri.fromFile(file);
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraCallbackRef != null) {
                    MyVideoProducerCameraView.CameraCallback callback = cameraCallbackRef.get();
                    if (callback != null) {
                        callback.onSnapshot(file);
                    }
                }
            }
        });
    }

    /**
     * Returns null on an IOException. previewSize is dereferenced for the log, so it must be
     * non-null; doSnapshot calls this only while capturing.
     */
    @WorkerThread
    @Nullable
    private static File saveSnapshot(@NonNull Context context, ByteBuffer buffer, Point previewSize) {
        logger.d("Snapshot PictureSize:"+previewSize.x+"x"+previewSize.y);
        try {
            return Snapshots.saveYuv(context, buffer, previewSize);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}
     */
    private void doStart() {
        Log.d("UvcProducer", "doStart() called");
        if (call == null) {
            Log.e("UvcProducer", "doStart: call is null");
            return;
        }
        if (!started) {
            Log.e("UvcProducer", "doStart: !isStarted");
            return;
        }
        if (capturing) {
            Log.e("UvcProducer", "doStart: isCapturing");
            return;
        }
        if (surfaceTexture == null) {
            Log.e("UvcProducer", "doStart: surfaceTexture is null");
            return;
        }
        if (surface == null) {
            Log.e("UvcProducer", "doStart: surface is null");
            return;
        }
        if (device == null) {
            Log.e("UvcProducer", "doStart: device is null");
            return;
        }
        if (!device.isConnected()) {
            Log.e("UvcProducer", "doStart: device is not connected");
            return;
        }

        Camera camera = device.getCamera();
        try {
            camera.setPreviewDisplay(surface);
            VideoModule.Profile profile = parameters.videoProfile();
            if (profile != null) {
                // The profile's high and low values are used as width and height. If the camera
                // settles on another size, that size is applied again. For example, a request for
                // 1280x720 that reports back 640x480 ends with setPreviewSize(640, 480).
                camera.setPreviewSize(profile.high, profile.low);
                Size preferredSize = camera.getPreviewSize();
                if (preferredSize != null && (preferredSize.width != profile.high || preferredSize.height != profile.low)) {
                    camera.setPreviewSize(preferredSize.width, preferredSize.height);
                }
            }
            camera.startPreview();
            camera.updateCameraParams();
            camera.setFrameCallback(frameHandler, 4);

            // Zoom in the range 0 to 1 is scaled to the camera's integer range 0 to 100, so 0.35
            // becomes 35.
            camera.setZoom((int) (parameters.cameraZoom() * 100));
            camera.setAutoFocus(parameters.cameraAutofocus());
            // capturing is set before previewSize is assigned below. onFrame keeps dropping frames
            // until previewSize is non-null.
            capturing = true;
            paused = false;
        } catch (Exception ex) {
            Log.e("UvcProducer", "doStart: ", ex);
            return;
        }

        Size size = camera.getPreviewSize();
        // Falls back to 640x480 when the camera reports no size.
        previewSize = size == null
                ? new Point(640, 480)
                : new Point(size.width, size.height);
        debugger.setTransferSize(previewSize.x, previewSize.y, true);
        DataChannelAction.STARTED_CAMERA.send();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraCallbackRef != null) {
                    VideoProducerCameraView.OnCameraCallback callback = cameraCallbackRef.get();
                    if (callback != null) {
                        callback.onCameraStart();
                    }
                }
            }
        });
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}.
     */
    private void doStop() {
        Log.d("UvcProducer", "doStop() called");
        if (device == null) {
            Log.e("UvcProducer", "doStart: device is null");
            return;
        }
        if (!device.isConnected()) {
            Log.e("UvcProducer", "doStop: device is not connected");
            return;
        }

        DataChannelAction.STOPPED_CAMERA.send();
        Camera camera = device.getCamera();
        try {
            camera.setFrameCallback(null, 4);
            camera.stopPreview();
            capturing = false;
        } catch (Exception ex) {
            Log.e("UvcProducer", "doStop: ", ex);
        }

        previewSize = null;
        paused = false;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraCallbackRef != null) {
                    VideoProducerCameraView.OnCameraCallback callback = cameraCallbackRef.get();
                    if (callback != null) {
                        callback.onCameraStop();
                    }
                }
            }
        });
    }

    /**
     * To be called from the {@link FrameHandler#handleMessage(Message)}.
     */
    private void doUpdate() {
        Log.d("UvcProducer", "doUpdate() called");
        if (device == null) {
            Log.e("UvcProducer", "doStart: device is null");
            return;
        }
        if (!device.isConnected()) {
            Log.e("UvcProducer", "doUpdate: device is not connected");
            return;
        }
        if (!capturing) {
            Log.e("UvcProducer", "doUpdate: !isCapturing");
            return;
        }

        Camera camera = device.getCamera();
        // The preview keeps running while paused, so it is always stopped before it is reconfigured.
        camera.stopPreview();
        camera.setFrameCallback(null, 4);
        capturing = false;

        // While paused the display stays detached, so the reconfigured preview stays blank until
        // resume.
        camera.setPreviewDisplay(paused ? null : surface);
        VideoModule.Profile profile = parameters.videoProfile();
        if (profile != null) {
            camera.setPreviewSize(profile.high, profile.low);
            Size preferredSize = camera.getPreviewSize();
            if (preferredSize != null && (preferredSize.width != profile.high || preferredSize.height != profile.low)) {
                camera.setPreviewSize(preferredSize.width, preferredSize.height);
            }
        }
        // Read before startPreview, then used for previewSize and the stats overlay below.
        Size size = camera.getPreviewSize();
        camera.startPreview();
        camera.updateCameraParams();
        camera.setFrameCallback(frameHandler, 4);
        camera.setZoom((int) (parameters.cameraZoom() * 100));
        camera.setAutoFocus(parameters.cameraAutofocus());

        previewSize = size == null
                ? new Point(640, 480)
                : new Point(size.width, size.height);
        debugger.setTransferSize(previewSize.x, previewSize.y, true);
        capturing = true;
    }

    /**
     * !!!CAN BE CALLED FROM ANY THREAD!!!
     */
    private void requestUpdate() {
        if (frameHandler != null) {
            frameHandler.sendEmptyMessage(FrameHandler.UPDATE);
        }
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Converts the camera's 0 to 100 zoom back to 0 to 1, so 50 gives 0.5. Returns 0 when no
     * device is connected.
     */
    public float getZoom() {
        return device != null && device.isConnected() ? device.getCamera().getZoom() / 100.0f : 0f;
    }

    public boolean isRunning() {
        return isStarted();
    }

    /**
     * Resets the gesture state as well as the camera, so the next pinch starts from zero zoom.
     */
    public void resetZoom() {
        logger.d("resetZoom()");
        zoomController.reset();
        setZoom(0);
    }

    public void requestSnapshot() {
        if (frameHandler != null) {
            frameHandler.sendEmptyMessage(FrameHandler.SNAPSHOT);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setCameraCallback(MyVideoProducerCameraView.CameraCallback cameraCallback) {
        cameraCallbackRef = new WeakReference<>(cameraCallback);
    }

    /**
     * A new Surface is made only when a different SurfaceTexture arrives, so reporting the same
     * texture twice keeps the existing Surface. START is then sent if the producer is started but
     * not yet capturing.
     */
    public void onTextureAvailable(TextureView textureView, SurfaceTexture surfaceTexture) {
        Log.d("UvcProducer", "onSurfaceTextureAvailable() called with: textureView = [" + textureView + "], surface = [" + surfaceTexture + "]");

        textureViewRef = new WeakReference<>(textureView);
        if (this.surfaceTexture != surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
            this.surface = new Surface(surfaceTexture);
        }

        if (started && !capturing) {
            frameHandler.sendCommand(FrameHandler.START);
        }
    }

    /**
     * Brings the new overlay to the current state (call, enabled flag, transfer size, or disabled
     * and reset) before swapping it in.
     */
    public void setDebugger(@NonNull StatsOverlay debugger) {
        if (started) {
            if (this.call != null) {
                debugger.onCall(this.call);
            }
            debugger.enable();
            if (previewSize != null) {
                debugger.setTransferSize(previewSize.x, previewSize.y, true);
            }
        } else {
            debugger.disable();
            debugger.reset();
        }
        this.debugger = debugger;
    }

    /**
     * The value is always stored in parameters so a later start applies it. While capturing, the
     * camera zoom is set and read back, so the reported value is what the camera accepted. For
     * example, 0.257 is sent as 25, and if the camera keeps 25 the value becomes 0.25.
     */
    public void setZoom(float value) {
        if (logger.d()) {
            logger.d("setZoom(%f)", value);
        }

        parameters.cameraZoom(value);

        if (capturing && device != null && device.isConnected()) {
            int zoom = (int) (value * 100);
            device.getCamera().setZoom(zoom);
            value = getZoom();
        }

        DataChannelAction.ZOOMED_CAMERA.send(ViewUtils.floatPercentToIntPercent(value));
    }

    /**
     * Stores the profile and asks the handler thread to rebuild the running preview with it.
     */
    public void setProfile(VideoModule.Profile profile) {
        if (logger.d()) {
            logger.d("setProfile(%s)", profile);
        }

        parameters.videoProfile(profile);
        requestUpdate();
    }

    /**
     * Serves as both the command queue on the producer's HandlerThread and the camera's frame
     * callback. It holds the producer weakly. frameCopy keeps the last live frame for paused
     * repeats and snapshots.
     */
    private static class FrameHandler extends Handler implements FrameCallback {
        private static final int START = 1;
        private static final int STOP = 2;
        private static final int PAUSE = 3;
        private static final int RESUME = 4;
        private static final int RESTART = 5;
        private static final int PUSH_LAST = 6;
        private static final int SNAPSHOT = 7;
        private static final int UPDATE = 8;
        private static final int FORCE_QUIT = -1;
        private final WeakReference<UvcProducer> producerRef;
        private final HandlerThread thread;
        private ByteBuffer frameCopy;

        public FrameHandler(UvcProducer producer, HandlerThread thread) {
            super(thread.getLooper());
            this.producerRef = new WeakReference<>(producer);
            this.thread = thread;
        }

        /**
         * START and STOP remove duplicates queued behind them, so bursts of requests collapse into
         * one run. RESTART runs stop and then start in a single message.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UvcProducer producer = producerRef.get();
            switch (msg.what) {
                case STOP:
                    removeMessages(STOP);
                    if (producer != null) {
                        producer.doStop();
                    }
                    break;

                case START:
                    removeMessages(START);
                    if (producer != null) {
                        producer.doStart();
                    }
                    break;

                case RESTART:
                    if (producer != null) {
                        producer.doStop();
                        producer.doStart();
                    }
                    break;

                case PAUSE:
                    if (producer != null) {
                        producer.doPause();
                    }
                    break;

                case RESUME:
                    if (producer != null) {
                        producer.doResume();
                    }
                    break;

                case PUSH_LAST:
                    if (msg.obj instanceof ByteBuffer) {
                        pushFrame((ByteBuffer) msg.obj);
                    } else {
                        if (frameCopy != null) {
                            pushFrame(frameCopy);
                        }
                    }
                    break;

                case SNAPSHOT:
                    if (producer != null) {
                        producer.doSnapshot();
                    }
                    break;

                case UPDATE:
                    if (producer != null) {
                        producer.doUpdate();
                    }
                    break;

                // Drops every pending message, including a scheduled PUSH_LAST, before the
                // thread's looper is quit.
                case FORCE_QUIT:
                    removeCallbacksAndMessages(null);
                    frameCopy = null;
                    thread.quit();
                    break;
            }
        }

        /**
         * Returns early unless a sink and previewSize exist and the producer is started and not
         * paused. The live frame is pushed to the sink first and then copied into frameCopy.
         */
        @Override
        public void onFrame(ByteBuffer frame) {
            UvcProducer producer = producerRef.get();
            if (producer == null) {
                return;
            }

            Sink.Video sink = producer.sink;
            if (sink == null) {
                return;
            }

            Point previewSize = producer.previewSize;
            if (previewSize == null) {
                return;
            }

            if (!producer.started || producer.paused || frame == null) {
                return;
            }

            // The direct copy buffer is reallocated only when the frame capacity changes, keeping
            // the frame's byte order. Otherwise it is rewound so the copy overwrites it from the
            // start.
            if (frameCopy == null || frameCopy.capacity() != frame.capacity()) {
                frameCopy = ByteBuffer.allocateDirect(frame.capacity());
                frameCopy.order(frame.order());
            } else {
                frameCopy.rewind();
            }
            {
                boolean sent = sink.push(frame, previewSize.x, previewSize.y, 0, 0, 2);
                notifyPushed(producer, sent);
            }
            frameCopy.put(frame);
        }

        public void sendCommand(int command) {
            sendEmptyMessage(command);
        }

        /**
         * Runs only while the producer is both started and paused. Clearing either flag ends the
         * loop, because no further message is scheduled.
         */
        private void pushFrame(@NonNull ByteBuffer buffer) {
            UvcProducer producer = producerRef.get();
            if (producer == null) {
                return;
            }

            Sink.Video sink = producer.sink;
            if (sink == null) {
                return;
            }

            Point previewSize = producer.previewSize;
            if (previewSize == null) {
                return;
            }

            if (!producer.started || !producer.paused) {
                return;
            }

            long now = SystemClock.elapsedRealtime();
            boolean sent = sink.push(buffer, previewSize.x, previewSize.y, 0, 0, 2);
            notifyPushed(producer, sent);
            // Aims for about 33 ms between pushes. If a successful push took 10 ms, the next one
            // waits 23 ms; if it took 40 ms, it waits 0 ms. A push that is not sent waits the full
            // 33 ms.
            long interval = sent ? Math.max(0, 33 - (SystemClock.elapsedRealtime() - now)) : 33;
            sendMessageDelayed(obtainMessage(PUSH_LAST, buffer), interval);
        }

        /**
         * Records each push only while the overlay is enabled. It then invalidates the texture
         * view's parent, which is cast to ViewGroup, so the overlay redraws; postInvalidate is
         * used because this runs off the UI thread.
         */
        private static void notifyPushed(UvcProducer producer, boolean sent) {
            if (producer.debugger.isEnabled()) {
                producer.debugger.recordSent(sent);
                TextureView textureView = producer.textureViewRef.get();
                if (textureView != null) {
                    ((ViewGroup) textureView.getParent()).postInvalidate();
                }
            }
        }
    }
}
