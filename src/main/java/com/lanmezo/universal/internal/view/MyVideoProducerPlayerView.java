/*
 * Plays a video URI silently with MediaPlayer into this TextureView and streams the on-screen
 * picture into a call as a video producer. loadUri or the surface becoming available leads to
 * startRendering, which needs a surface, a URI and no running player; mediaPlayerInit then
 * prepares the player asynchronously and starts a SenderHandler thread. On that thread, each tick
 * copies the view's current image into a scaled bitmap and pushes it to the bound sink. The
 * UI-side lifecycle (onBind, onStart, onStop, onUnbind, surface callbacks) sets the isStarted,
 * isRendering, isPaused, sink and previewSize fields, which the sender thread reads on every tick.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.model.CallParameters;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import net.midanex.sdk.Call;
import net.midanex.sdk.Jni;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ScaleType;

/**
 * Acts as the frame source for a call through the VideoProducer lifecycle, and as the
 * MediaPlayerController that an attached VideoPlayerBar drives.
 */
@Keep
public class MyVideoProducerPlayerView extends TextureView implements VideoProducer, ViewVideoProducer, TextureView.SurfaceTextureListener, MediaPlayerController {

    private static final Logger log = Logger.get(Logger.Internal.VIDEO_PRODUCER);

    /**
     * mpState follows the MediaPlayer's lifecycle; isMediaPlayerReady treats IDLE and PREPARING as
     * not ready, so player calls are ignored until onPrepared has run.
     */
    private enum PlayerState {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED
    }

    /**
     * Runs a self-reposting capture loop on its own HandlerThread. It holds the view only weakly,
     * so the loop does not keep a discarded view alive; if the view has been collected, the loop
     * releases itself.
     */
    private static class SenderHandler extends Handler {

        /**
         * Starts the thread and queues the first capture tick at once, so frames flow at the
         * default 30 ms interval until setFramerate is called.
         */
        public static SenderHandler create(MyVideoProducerPlayerView videoPlayerView) {
            HandlerThread thread = new HandlerThread("VideoPlayerHandlerThread");
            thread.start();
            SenderHandler sender = new SenderHandler(thread, videoPlayerView);
            sender.sendEmptyMessage(MSG_RUN_PLAYER);
            return sender;
        }

        private static final int MSG_RUN_PLAYER = 0x01;
        private static final int MSG_DESTROY_PLAYER = 0x02;

        private final HandlerThread handlerThread;
        private final WeakReference<MyVideoProducerPlayerView> viewRef;

        /**
         * Reused capture bitmap that is written only on the handler thread; snapshot reads it from
         * another thread and copies it before use.
         */
        private Bitmap frame;

        private SenderHandler(HandlerThread thread, MyVideoProducerPlayerView videoPlayerView) {
            super(thread.getLooper());
            handlerThread = thread;
            viewRef = new WeakReference<>(videoPlayerView);
        }

        private long frameIntervalMs = 30;
        private boolean released;

        /**
         * Turns frames per second into a tick interval, truncated to whole milliseconds: 15 fps
         * gives 1000 / 15 = 66.67, so 66 ms.
         */
        public void setFramerate(Call.Parameters params) {
            frameIntervalMs = (long) (1000.0F / params.videoFramerate());
        }

        /**
         * Drops any queued capture ticks before queuing teardown; the released flag makes sure the
         * destroy message is queued only once.
         */
        public void release() {
            removeCallbacksAndMessages(null);
            if (!released) {
                sendEmptyMessage(MSG_DESTROY_PLAYER);
                released = true;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // After release only the destroy message is handled, so a tick still in the queue
            // cannot capture into a bitmap that is about to be recycled.
            if (released && msg.what != MSG_DESTROY_PLAYER) {
                return;
            }

            switch (msg.what) {
                case MSG_RUN_PLAYER:
                    MyVideoProducerPlayerView videoPlayer = viewRef.get();
                    if (videoPlayer == null) {
                        release();
                        return;
                    }

                    // Start time of this tick, used below to subtract the capture cost from the
                    // next delay.
                    long now = SystemClock.elapsedRealtime();
                    boolean video = false;
                    // Fields are copied into locals because the UI thread can change them
                    // mid-tick; the check below then uses one consistent snapshot.
                    final Sink.Video sink = videoPlayer.sink;
                    final Point scaleSize = videoPlayer.previewSize;
                    try {

                        // Frames are captured only while a player is running, a call sink is bound
                        // and the video size is known.
                        if (videoPlayer.isRendering && sink != null && scaleSize != null) {
                            int viewWidth = videoPlayer.getWidth();
                            int viewHeight = videoPlayer.getHeight();
                            final int maxSize = Math.max(viewWidth, viewHeight);
                            final int minSize = Math.min(viewWidth, viewHeight);
                            // Fit the frame within 640x480
                            float ratio = Math.min(640.0F / maxSize, 480.0F / minSize);
                            // Example: a 1080x1920 view gives max 1920 and min 1080, ratio =
                            // min(640/1920, 480/1080) = 0.333, so the frame is 360x640 and keeps
                            // the view's aspect ratio.
                            final int width = (int) (viewWidth * ratio);
                            final int height = (int) (viewHeight * ratio);
                            // A new bitmap is allocated only when the size changed or the old one
                            // was recycled; otherwise getBitmap draws into the existing one. The
                            // debug transfer size is updated only on reallocation.
                            if (frame == null || frame.isRecycled() || frame.getWidth() != width || frame.getHeight() != height) {
                                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                frame = videoPlayer.getBitmap(frame);
                                videoPlayer.debug.setTransferSize(width, height, true);
                            } else {
                                frame = videoPlayer.getBitmap(frame);
                            }
                            // The push result feeds both the debug statistics and the delay
                            // compensation below.
                            video = sink.push(frame);

                            if (videoPlayer.debug.isEnabled()) {
                                videoPlayer.debug.recordSent(video);
                                // Runs off the UI thread, so the parent is redrawn with
                                // postInvalidate to refresh the stats overlay; the parent is cast
                                // to ViewGroup.
                                final ViewGroup wrapper = (ViewGroup) videoPlayer.getParent();
                                wrapper.postInvalidate();
                            }
                        }

                    } catch (Exception ex) {
                        // Capture errors are only logged; the loop still schedules its next tick.
                        log.e(ex.getMessage());
                    }

                    // While paused the loop polls every 200 ms. After a successful push the
                    // capture time is subtracted: a 66 ms interval with 20 ms of work waits 46 ms,
                    // and work over 66 ms waits 0.
                    long delay = videoPlayer.isPaused ? 200 : frameIntervalMs;
                    if (video) {
                        now = SystemClock.elapsedRealtime() - now;
                        delay = Math.max(0, delay - now);
                    }
                    sendEmptyMessageDelayed(MSG_RUN_PLAYER, delay);
                    break;

                // Teardown runs on the handler thread itself, so the bitmap is recycled only after
                // the last capture has finished, and then the thread's looper quits.
                case MSG_DESTROY_PLAYER:
                    if (frame != null) {
                        frame.recycle();
                        frame = null;
                    }
                    handlerThread.quit();
                    viewRef.clear();
                    break;

                default:
                    super.handleMessage(msg);
            }

        }
    }

    /**
     * Each method is posted to the UI thread by the player code after the matching state change.
     */
    public interface PlayerCallback {
        @UiThread
        void onStarted();

        @UiThread
        void onResumed();

        @UiThread
        void onPaused();

        @UiThread
        void onStopped();

        @UiThread
        void onSeekStarted();
    }

    /**
     * The posted runnables call this without a null check, so it must be set before any player
     * starts, pauses, resumes or stops.
     */
    private PlayerCallback playerCallback;

    @NonNull
    private Call.Parameters parameters = new Call.Parameters();
    private Call call;
    /**
     * Read by the sender thread on every tick; while it is null, no frames are pushed.
     */
    private Sink.Video sink;
    private ScaleType scaleType = ScaleType.FIT;
    /**
     * Matrix and rectangles reused by updateScaling to build the texture transform without
     * allocating.
     */
    private final Matrix matrix = new Matrix();
    private final RectF src = new RectF();
    private final RectF dst = new RectF();
    private ReentrantLock lock = new ReentrantLock();
    private String who;
    @NonNull
    final StatsOverlay debug = new StatsOverlay();
    /**
     * isStarted follows the producer lifecycle. isRendering is true from a successful
     * mediaPlayerInit until mediaPlayerDestroy. isPaused slows the sender to 200 ms polling.
     */
    private boolean isStarted;
    private boolean isRendering;
    private boolean isPaused;
    private SenderHandler senderHandler;
    private Surface surface;
    @Nullable
    private Uri uri;
    /**
     * Set from onVideoSizeChanged and null until the player reports a size. It drives measuring
     * and scaling, and its presence is required before frames are captured.
     */
    @Nullable
    private Point previewSize; // video's previewSize
    private PlayerState mpState = PlayerState.IDLE;
    private MediaPlayer mp;
    private VideoPlayerBar bar;

    /**
     * Position and paused flag that onPrepared applies. They are set by surface loss or restore()
     * and cleared only by onStop or resetState, so they are applied again on every prepare until
     * then.
     */
    private boolean restored;
    private int restoredSeekTo;
    private boolean restoredPaused;

    public MyVideoProducerPlayerView(Context context) {
        super(context);
        init();
    }

    public MyVideoProducerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVideoProducerPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Skipped in the layout editor. Registering the listener ties rendering to the texture's
     * availability.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }
        who = com.lanmezo.universal.util.ViewUtils.whoami(this);
        debug.attach(this);
        setSurfaceTextureListener(this);
    }

    @androidx.annotation.NonNull
    @Override
    public StatsOverlay statsOverlay() {
        return debug;
    }

    /**
     * All five conditions must hold, so seek, pause, position and duration calls do nothing before
     * preparation or after the player is destroyed.
     */
    private boolean isMediaPlayerReady(MediaPlayer mp) {
        return mp != null
                && isStarted
                && isRendering
                && mpState != PlayerState.IDLE
                && mpState != PlayerState.PREPARING;
    }

    @androidx.annotation.NonNull
    private final Dimension measureDim = new Dimension();

    /**
     * Once the video size is known, the view is measured against the video's dimensions; before
     * that, only the specs are used. measureDim is reused between passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewSize != null) {
            net.midanex.sdk.util.ViewUtils.measureWithPreviewSize(measureDim, previewSize,
                    widthMeasureSpec, heightMeasureSpec);
        } else {
            net.midanex.sdk.util.ViewUtils.measureWithSpecs(measureDim, widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(measureDim.width, measureDim.height);
    }

    /**
     * A size change alters both the overlay scene and the texture transform, so the scaling is
     * recomputed here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        debug.setSceneSize(w, h);
        updateScaling();
    }

    @Override
    protected void onAttachedToWindow() {
        log.d("onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        log.d("onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    @UiThread
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        log.d("onSurfaceTextureAvailable(%d, %d)", width, height);

        this.surface = new Surface(surface);
        startRendering();
    }

    @UiThread
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        log.d("onSurfaceTextureDestroyed()");
        if (isMediaPlayerReady(mp)) {
            restored = true;
            restoredSeekTo = mp.getCurrentPosition();
            restoredPaused = !mp.isPlaying();
        }
        Surface oldSurface = this.surface;
        this.surface = null;
        stopRendering();
        if (oldSurface != null) {
            oldSurface.release();
        }
        return true;
    }

    @UiThread
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }

    @UiThread
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        log.d("onSurfaceTextureSizeChanged(%d, %d)", width, height);
    }

    @UiThread
    @Override
    public void onStart() {
        log.d("onStart()");
        this.isStarted = true;
        this.isPaused = false;
        this.debug.enable();
        startRendering();
    }

    @UiThread
    @Override
    public void onStop() {
        log.d("onStop()");
        this.isStarted = false;
        this.isPaused = false;
        this.debug.disable();
        stopRendering();
        restored = false;
        restoredPaused = false;
        restoredSeekTo = 0;
    }

    @UiThread
    @Override
    public void onUnbind() {
        log.d("onUnbind()");
        this.isStarted = false;
        this.isPaused = false;
        this.parameters = new Call.Parameters();
        this.debug.reset();
        this.call = null;
        this.sink = null;
        this.previewSize = null;
        postRequestLayout();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isPlaying() {
        return isMediaPlayerReady(mp) && mp.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @UiThread
    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
        log.d("onBind()");
        this.call = call;
        this.sink = sink;
        this.parameters = call.parameters();
        debug.onCall(call);
    }

    @AnyThread
    private void postRequestLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setOnPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * If a player is running, it is restarted only while started; otherwise startRendering runs. A
     * URI loaded before onStart gets a player prepared, and onPrepared then tears it down because
     * isStarted is false.
     */
    public void loadUri(@androidx.annotation.NonNull Uri uri) {
        log.d("loadUri(%s)", uri);
        this.uri = uri;
        if (isRendering) {
            restartRendering();
        } else {
            startRendering();
        }
    }

    /**
     * Requires both flags, so loading a new URI while the view is stopped leaves the current
     * player in place.
     */
    private void restartRendering() {
        log.d("restartRendering()");
        if (isStarted && isRendering) {
            stopRendering();
            startRendering();
        }
    }

    /**
     * Looping is off, so when playback ends the player is paused and rewound to 0, and the bar and
     * callbacks report a paused state.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            log.d("onCompletion()");
            pause();
            seekTo(0);
        }
    };

    /**
     * Restored state is applied only while started and rendering. For a restored paused state the
     * player is resumed and then paused at once, so both callbacks and data-channel messages fire
     * and the state ends as PAUSED.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log.d("onPrepared()");
            mpState = PlayerState.PREPARED;
            if (isStarted && isRendering) {
                if (restored) {
                    log.d("use restored values (seek:%d, paused:%b)", restoredSeekTo, restoredPaused);
                    seekTo(restoredSeekTo);
                    if (restoredPaused) {
                        mediaPlayerResume();
                        mediaPlayerPause();
                    } else {
                        mediaPlayerResume();
                    }
                } else {
                    mediaPlayerResume();
                }
            } else {
                // A prepare that finishes after the view was stopped or lost its surface releases
                // the player instead of playing.
                mediaPlayerDestroy();
            }
        }
    };

    /**
     * Treats any player error as a stop, which tears down the player and clears the restore
     * values. Returning true marks the error as handled, so the completion listener is not called.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            log.d("onError(what:" + what + " extra:" + extra);
            onStop();
            return true;
        }
    };

    /**
     * Returning false leaves every info event unhandled.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Only stores the size and requests layout; the transform is recomputed through onSizeChanged
     * when the new measurement changes the view's size.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            log.d("onVideoSizeChanged(width:" + width + " height:" + height);
            previewSize = new Point(width, height);
            postRequestLayout();
        }
    };

    @SuppressLint("WrongThread")
    @AnyThread
    private void mediaPlayerInit() {
        log.d("mediaPlayerInit()");

        try {
            mpState = PlayerState.IDLE;

            mp = new MediaPlayer();
            mp.setVolume(0.f, 0.f);
            mp.setOnCompletionListener(completionListener);
            mp.setOnPreparedListener(preparedListener);
            mp.setOnErrorListener(errorListener);
            mp.setOnInfoListener(infoListener);
            mp.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mp.setDataSource(getContext().getApplicationContext(), uri);
            mp.setSurface(surface);
            mp.setLooping(false);
            mp.prepareAsync();

            mpState = PlayerState.PREPARING;
        } catch (Exception ex) {
            log.e("Error while creating the MediaPlayer", ex);
            if (mp != null) {
                mp.release();
                mp = null;
            }
            mpState = PlayerState.IDLE;
            return;
        }

        isRendering = true;

        // Video Sender ...
        senderHandler = SenderHandler.create(this);
        senderHandler.setFramerate(parameters);

        // Send messages
        DataChannelAction.STARTED_PLAYER.send();

        // Call external callback for UI
        post(new Runnable() {
            @Override
            public void run() {
                playerCallback.onStarted();
            }
        });
    }

    @Override
    public void resume() {
        log.d("resume()");
        mediaPlayerResume();
    }

    @Override
    public void pause() {
        log.d("pause()");
        mediaPlayerPause();
    }

    /**
     * Marks the view paused and the state PAUSED even when the player was not actually playing, so
     * completion still lands in a paused state.
     */
    private void mediaPlayerPause() {
        log.d("mediaPlayerPause()");

        if (!isMediaPlayerReady(mp)) {
            return;
        }

        isPaused = true;
        if (mp.isPlaying()) {
            mp.pause();
        }
        mpState = PlayerState.PAUSED;

        // Send messages
        DataChannelAction.PAUSED_PLAYER.send();

        // Call external callback for UI
        post(new Runnable() {
            @Override
            public void run() {
                playerCallback.onPaused();
            }
        });
    }

    /**
     * If start throws, a toast is shown and unloadUri stops rendering; the URI is kept.
     */
    private void mediaPlayerResume() {
        log.d("mediaPlayerResume()");

        if (!isMediaPlayerReady(mp)) {
            return;
        }

        isPaused = false;
        if (!mp.isPlaying()) {
            try {
                mp.start();
            } catch (RuntimeException ex) {
                Toast.makeText(getContext(), R.string.universal_call_error_video_file, Toast.LENGTH_SHORT).show();
                unloadUri();
                return;
            }
        }
        mpState = PlayerState.STARTED;

        // Show player bar
        showBar();

        // Send messages
        DataChannelAction.RESUMED_PLAYER.send();

        // Call external callback for UI
        post(new Runnable() {
            @Override
            public void run() {
                playerCallback.onResumed();
            }
        });
    }

    @AnyThread
    private void mediaPlayerDestroy() {
        log.d("mediaPlayerDestroy()");

        // Hide player bar
        hideBar();

        if (senderHandler != null) {
            senderHandler.release();
            senderHandler = null;
        }

        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }

        isRendering = false;
        isPaused = false;
        previewSize = null;
        mpState = PlayerState.IDLE;

        // Send message
        DataChannelAction.STOPPED_PLAYER.send();

        // Call external callback for UI
        post(new Runnable() {
            @Override
            public void run() {
                playerCallback.onStopped();
            }
        });
    }

    @AnyThread
    private void startRendering() {
        log.d("startRendering() " + who);

        if (surface == null) {
            return;
        }

        if (isRendering) {
            return;
        }

        if (uri == null) {
            return;
        }

        mediaPlayerInit();

        post(new Runnable() {
            @UiThread
            @Override
            public void run() {
                updateScaling();
                requestLayout();
            }
        });
    }

    @AnyThread
    private void stopRendering() {
        log.d("stopRendering()");

        if (!isRendering) {
            return;
        }

        mediaPlayerDestroy();

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    ///////////////////////
    // MediaPlayer
    ///////////////////////

    public void unloadUri() {
        log.d("unloadUri()");
        if (uri == null) {
            return;
        }
        if (isRendering) {
            stopRendering();
        }
    }

    /**
     * Off the main thread it reposts itself, so the readiness check runs again on the UI thread
     * before the bar is shown.
     */
    public void showBar() {
        log.d("showBar()");
        if (!isMediaPlayerReady(mp)) {
            return;
        }
        if (bar != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                bar.show();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showBar();
                    }
                });
            }
        }
    }

    @SuppressLint("WrongThread")
    @AnyThread
    public void hideBar() {
        log.d("hideBar()");
        if (bar != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                bar.hide();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        hideBar();
                    }
                });
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        if (!isMediaPlayerReady(mp)) {
            return 0;
        }
        return mp.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (!isMediaPlayerReady(mp)) {
            return 0;
        }
        return mp.getDuration();
    }

    @Override
    public void startSeek() {
        log.d("startSeek()");
        post(new Runnable() {
            @Override
            public void run() {
                playerCallback.onSeekStarted();
            }
        });
    }

    @Override
    public void seekTo(int msec) {
        log.d("seekTo(%d)", msec);
        if (!isMediaPlayerReady(mp)) {
            return;
        }
        mp.seekTo(msec);
    }

    /**
     * The target is clamped to [0, duration]: at 5000 of 8000 ms, +5000 seeks to 8000 and -7000
     * seeks to 0.
     */
    public void seekToRelative(int msec) {
        log.d("seekToRelative(%d)", msec);
        if (!isMediaPlayerReady(mp)) {
            return;
        }
        int current = mp.getCurrentPosition();
        mp.seekTo(Math.max(0, Math.min(current + msec, mp.getDuration())));
    }

    ///////////////////////
    // MyVideoProducer
    ///////////////////////

    public boolean isDebugEnabled() {
        return debug.isEnabled();
    }

    public void setDebugEnabled(boolean enabled) {
        log.d("setDebugEnabled(%b) %s", enabled, who);
        debug.setEnabled(enabled);
    }

    @NonNull
    public ScaleType getScaleType() {
        return scaleType;
    }

    @UiThread
    public void setScaleType(@androidx.annotation.NonNull ScaleType scaleType) {
        log.d("setScaleType(%s)", scaleType);
        this.scaleType = scaleType;
        updateScaling();
    }

    @UiThread
    private void updateScaling() {
        src.right = getWidth();
        src.bottom = getHeight();
        float vWidth = previewSize == null ? src.right : previewSize.x;
        float vHeight = previewSize == null ? src.bottom : previewSize.y;
        net.midanex.sdk.util.ViewUtils.applyScalingTo(scaleType, dst, vWidth, vHeight, src.right, src.bottom);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        setTransform(matrix);
    }


    @Override
    @Nullable
    public Point getPreviewSize() {
        return previewSize;
    }

    @Nullable
    public Bitmap snapshot() {

        SenderHandler xfthd = senderHandler;
        if (xfthd == null) {
            return null;
        }

        Bitmap bitmap = xfthd.frame;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap.Config config = bitmap.getConfig();
        ViewParent parent = getParent();
        boolean mutable = parent instanceof MyVideoProducerWrapper;
        bitmap = bitmap.copy(config, mutable);
        Jni.nConvertBGR2RGB(bitmap);

        if (mutable) {
            android.graphics.Canvas canvas = new Canvas(bitmap);
            MyVideoProducerWrapper wrapper = (MyVideoProducerWrapper) parent;
            wrapper.overlay.draw(canvas, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }

        return bitmap;
    }

    ///////////////////////
    // State
    ///////////////////////

    public void restore(@Nullable final CallParameters.VideoPlayer state) {
        if (state == null) {
            return;
        }
        Uri uri = state.uri;
        if (uri == null) {
            return;
        }
        restored = true;
        restoredSeekTo = state.seek;
        restoredPaused = state.paused;
        loadUri(uri);
    }

    @Nullable
    public CallParameters.VideoPlayer saveState() {
        if (uri == null) {
            return null;
        }

        CallParameters.VideoPlayer state = new CallParameters.VideoPlayer();
        state.uri = uri;
        if (isMediaPlayerReady(mp)) {
            state.seek = getCurrentPosition();
            state.paused = !isPlaying();
        } else {
            state.seek = 0;
            state.paused = false;
        }

        return state;
    }

    /**
     * Clears the restore values so the next prepare starts from the beginning and plays.
     */
    public void resetState() {
        restored = false;
        restoredSeekTo = 0;
        restoredPaused = false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    /**
     * The bar is given this view as its controller and takes the view's current visibility.
     */
    public void setVideoPlayerBar(VideoPlayerBar bar) {
        this.bar = bar;
        this.bar.setVisibility(getVisibility());
        this.bar.setMediaPlayerController(this);
    }
}
