/*
 * Shows a live camera preview on this TextureView and pushes each raw preview frame into the video
 * sink of a bound call. Lifecycle and control calls (onStart, onStop, the surface callbacks,
 * pause, resume and restart requests) post messages to a SenderHandler on its own HandlerThread,
 * which runs the synchronized doStart, doStop, doPause and doResume. The camera opens only once
 * both onStart has run and the surface texture exists, whichever comes last. Frames arrive in two
 * callback buffers that are cached per call and handed back to the camera after each push. While
 * paused, the last frame is pushed again on a timer at the frame interval, and results are
 * reported on the UI thread through OnCameraCallback.
 */
package net.midanex.sdk.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.WeakHashMap;

import net.midanex.sdk.Call;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.CameraUtils;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Permission;
import net.midanex.sdk.util.ScaleType;
import net.midanex.sdk.util.ViewUtils;

@Keep
public class VideoProducerCameraView extends TextureView implements VideoProducer, TextureView.SurfaceTextureListener, Camera.PreviewCallback {

  // Static Constants

  private static final Logger       log         = Logger.get(Logger.Internal.VIDEO_PRODUCER);
  /**
   * Checked in doStart before any camera is opened.
   */
  @NonNull
  private static final Permission[] PERMISSIONS = new Permission[]{Permission.CAMERA};

  /**
   * Keyed weakly by Call, so a call's two preview buffers can be reused across restarts and by any
   * instance bound to the same call, and drop out of the map once the call is no longer strongly
   * reachable.
   */
  private static final WeakHashMap<Call, Pair<ByteBuffer, ByteBuffer>> buffers = new WeakHashMap<Call, Pair<ByteBuffer, ByteBuffer>>(1);

  // Injected attributes

  private Call         call;
  /**
   * Set by onBind and cleared by onUnbind; it is read on the handler thread for every frame, so a
   * null sink turns pushes off.
   */
  private Sink.Video   sink;
  private Handler      uiHandler;
  /**
   * Enabled at the end of a successful doStart and disabled in doStop, so it only watches rotation
   * while capturing.
   */
  private OrientationEventListener orientationEventListener;

  // Local attributes

  @Nullable
  private OnCameraCallback cameraCallback;
  private String       who;
  private Camera camera;
  /**
   * Worked out in doStart from the camera source and the display, then passed along with every
   * pushed frame.
   */
  private int    internalCorrection;     // the internal correction to send to video sink
  private Camera.Size previewSizeRaw;    // the raw preview size passed by android
  /**
   * Null whenever no capture is running; onMeasure and updateScaling use it to size and map the
   * preview.
   */
  private Point       previewSize;       // the corrected preview size
  // status fields
  private boolean isStarted;
  /**
   * Updated by the surface texture callbacks; doStart will not open the camera until it is true.
   */
  private boolean isSurfaceAvailable;
  private boolean isCapturing;           // we're actually capturing frames
  private boolean isPaused;              // we're paused
  // fields needed for handling camera parameters
  @NonNull
  private Call.Parameters      parameters = new Call.Parameters();
  // fields needed for handling size and rectangles
  private ScaleType scaleType  = ScaleType.FIT;
  /**
   * The matrix maps the view bounds in src onto the scaled region in dst. All three objects are
   * reused on every scaling pass to avoid allocations.
   */
  private final Matrix matrix  = new Matrix();
  private final RectF  src     = new RectF();
  private final RectF  dst     = new RectF();
  @NonNull
  private final OnScreenDebug  debug    = new OnScreenDebug();
  /**
   * Created in onStart and set to null in onStop; while it is null, pause, resume, restart and
   * surface events are ignored.
   */
  @Nullable
  private       SenderHandler  senderHandler;
  /**
   * Reused by onMeasure as the output holder for the ViewUtils measuring helpers.
   */
  @NonNull
  private final Dimension      measureDim = new Dimension();

  // CONSTRUCTOR

  public VideoProducerCameraView(final Context context) {
    super(context);
    init();
  }

  public VideoProducerCameraView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoProducerCameraView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  // PRIVATE API

  @WorkerThread
  private synchronized void doPause() {
    // Runs on the handler thread and acts only while a capture is running with both a camera and a
    // handler present.
    log.d("doPause()");

    final Camera camera = this.camera;
    final SenderHandler senderHandler = this.senderHandler;
    if (!isCapturing || camera == null || senderHandler == null) {
      return;
    }
    // Must be set before sendPause, which returns at once unless isPaused is true; it also makes
    // sendFrame return late frames to the camera rather than push them.
    isPaused = true;
    camera.stopPreview();
    // Pushes lastFrame once and schedules STILL, which keeps re-pushing it until doResume or
    // TEARDOWN clears the queue.
    senderHandler.sendPause();

    // The flash goes off while paused; doResume turns it back on if the parameters ask for it.
    CameraUtils.setFlashEnabled(this.camera, false);

    // uiHandler was created on the thread that built the view, so the listener runs there rather
    // than on the handler thread.
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        if (cameraCallback != null) {
          cameraCallback.onCameraPause();
        }
      }
    });
  }

  @SuppressWarnings("ConstantConditions")
  @WorkerThread
  private synchronized void doResume() {
    log.d("doResume()");

    final Camera camera = this.camera;
    final SenderHandler senderHandler = this.senderHandler;
    if (!isCapturing || camera == null || senderHandler == null) {
      return;
    }
    isPaused = false;
    // Drops every pending message on this handler, which ends the STILL re-push loop started by
    // doPause.
    senderHandler.removeCallbacksAndMessages(null);

    try {
      // The buffer held as lastFrame goes back to the camera before the preview restarts. While
      // paused, sendFrame returns early without pushing frames.
      camera.addCallbackBuffer(senderHandler.lastFrame);
      camera.setPreviewCallbackWithBuffer(this);
      camera.startPreview();

      // Restores the flash that doPause switched off.
      if (parameters.cameraFlash()) {
        CameraUtils.setFlashEnabled(VideoProducerCameraView.this.camera, true);
      }

      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          if (cameraCallback != null) {
            cameraCallback.onCameraResume();
          }
        }
      });
    } catch (final Exception e) {
      // On failure the camera is released and its fields are cleared; with isCapturing false, a
      // later START can open the camera again.
      log.e("Error while resuming the preview", e);
      isCapturing = false;
      this.camera = null;
      this.previewSize = null;
      this.previewSizeRaw = null;
      camera.release();
    }
  }

  @SuppressLint("WrongThread")
  @WorkerThread
  private synchronized void doStart() {
    log.d("doStart()");

    // Both START messages (from onStart and from onSurfaceTextureAvailable) reach this point, and
    // only the one that finds both conditions true opens the camera. A repeat while capturing does
    // nothing.
    if (!isStarted || !isSurfaceAvailable || isCapturing) {
      return;
    }
    Preconditions.enforcePermissions(log, getContext(), VideoProducerCameraView.class.getSimpleName(), PERMISSIONS);
    // Set early and reset on each failure path below.
    isCapturing = true;
    isPaused = false;

    // initialize the camera

    final Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Camera camera = null;
    try {
      // A thrown RuntimeException and a null result both end up in the null check below.
      camera = CameraUtils.initCamera(parameters, display);
    } catch (final RuntimeException e) {
      log.e("Unable to init Camera", e);
    }

    if (null == camera) {
      isCapturing = false;
      log.e("Invalid Camera");
      return;
    }

    // start the preview

    final Camera.Size previewSizeRaw;
    try {
      // Read back after initCamera has set up the camera, so the buffers match the size the camera
      // actually delivers.
      previewSizeRaw = camera.getParameters().getPreviewSize();
      camera.setPreviewTexture(getSurfaceTexture());
      // allocate a pair of buffers in order to have double buffering
      Pair<ByteBuffer, ByteBuffer> double_buffer = buffers.get(call);
      final ByteBuffer sizedBuffer = CameraUtils.createYuvByteBuffer(previewSizeRaw.width, previewSizeRaw.height);
      if (null == double_buffer || double_buffer.first.array().length < sizedBuffer.array().length) {
        // The buffers are sized from the raw preview size of this start. Later starts for the
        // same call reuse them while they are large enough.
        double_buffer = Pair.create(sizedBuffer, CameraUtils.createYuvByteBuffer(previewSizeRaw.width, previewSizeRaw.height));
        buffers.put(call, double_buffer);
      }
      // Two buffers are queued so the camera can fill one while the other is being pushed;
      // sendFrame hands each buffer back after use.
      camera.addCallbackBuffer(double_buffer.first.array());
      camera.addCallbackBuffer(double_buffer.second.array());
      camera.setPreviewCallbackWithBuffer(this);
      camera.startPreview();
    } catch (final Exception e) {
      log.e("Error while starting the preview", e);
      isCapturing = false;
      // this.camera has not been assigned yet, so the fields stay null after this release.
      camera.release();
      return;
    }

    this.camera = camera;
    this.previewSizeRaw = previewSizeRaw;
    this.internalCorrection = CameraUtils.getInternalPreviewCorrection(parameters.cameraSource(), display);
    // Width and height are kept when the camera orientation and the display rotation line up, and
    // swapped otherwise. For example, a source with orientation 90 at ROTATION_0 fails both
    // clauses, so a 640x480 raw preview becomes 480x640; at ROTATION_90 the second clause holds
    // and it stays 640x480.
    final int rotation = display.getRotation();

    // Check whether we need to swap width and height for rotation
    if ((parameters.cameraSource().orientation % 180 == 0 && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) || (parameters.cameraSource().orientation % 180 == 90 && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
      this.previewSize = new Point(previewSizeRaw.width, previewSizeRaw.height);
    } else {
      this.previewSize = new Point(previewSizeRaw.height, previewSizeRaw.width);
    }

    debug.updateSharedSize(previewSize.x, previewSize.y, true);

    // Scaling and layout must run on the UI thread; now that previewSize is set, onMeasure sizes
    // the view from it.
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        updateScaling();
        requestLayout();
        if (cameraCallback != null) {
          cameraCallback.onCameraStart();
        }
      }
    });

    // Lets a 180 degree flip of the display trigger a RESTART while capturing.
    orientationEventListener.enable();
  }

  @WorkerThread
  private synchronized void doStop() {
    log.d("doStop()");

    // Returning early makes repeated STOP messages harmless, for example one from surface
    // destruction followed by one from onStop.
    if (!isCapturing) {
      return;
    }

    orientationEventListener.disable();

    isCapturing = false;
    isCapturing = false;
    isPaused = false;
    // With previewSize null, onMeasure falls back to the video profile or the plain specs on the
    // layout posted below.
    previewSize = null;
    previewSizeRaw = null;

    if (camera != null) {
      // The field is cleared first so that code on other threads reading this.camera sees null,
      // and the preview callback is removed before the preview stops so no more frames are
      // delivered.
      final Camera camera = this.camera;
      this.camera = null;
      camera.setPreviewCallbackWithBuffer(null);
      camera.stopPreview();
      camera.release();
    }

    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        requestLayout();
        if (cameraCallback != null) {
          cameraCallback.onCameraStop();
        }
      }
    });
  }

  private void init() {
    // In the layout editor no handler, listener or surface callback is set up, so the view only
    // measures.
    if (isInEditMode()) {
      return;
    }
    // Bound to the looper of the thread that constructs the view.
    uiHandler = new Handler();
    who = ViewUtils.whoami(this);
    debug.init(this);
    setSurfaceTextureListener(this);
    // restarts the capture when the display is turned by 180 degrees
    orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

      private final Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

      private int previousRotation = display.getRotation();

      @Override
      public void onOrientationChanged(int orientation) {
        // Reported when the device lies flat and no orientation can be worked out.
        if (orientation == ORIENTATION_UNKNOWN) {
          return;
        }
        final int rotation = display.getRotation();
        // Surface rotations run from 0 to 3, so a difference of 2 is a 180 degree flip:
        // ROTATION_90 (1) to ROTATION_270 (3) restarts, while ROTATION_0 to ROTATION_270 gives 3
        // and is ignored.
        if (Math.abs(previousRotation - rotation) == 2) {
          restartOnlyIfAlreadyStarted();
        }
        previousRotation = rotation;
      }
    };
  }

  @AnyThread
  private void postRequestLayout() {
    // View.post runs the layout request on the UI thread, so this can be called from any thread.
    post(new Runnable() {
      @Override
      public void run() {
        requestLayout();
      }
    });
  }

  private void restartOnlyIfAlreadyStarted() {
    // Without a running capture nothing needs to restart; the new parameters are picked up by the
    // next doStart.
    if (!isStarted || !isCapturing || senderHandler == null) {
      return;
    }
    // Handled on the handler thread as doStop followed by doStart, so the camera reopens with the
    // current parameters.
    senderHandler.sendEmptyMessage(SenderHandler.RESTART);
  }

  @UiThread
  private void updateScaling() {
    // With no preview, a zero scale collapses the texture to nothing instead of showing stale
    // content.
    if (previewSize == null) {
      matrix.setScale(0f, 0f);
      setTransform(matrix);
      return;
    }
    // adjust own bounds to requested scaling
    src.right = getWidth();
    src.bottom = getHeight();
    ViewUtils.applyScalingTo(scaleType, dst, previewSize.x, previewSize.y, src.right, src.bottom);
    matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
    setTransform(matrix);
  }

  // PUBLIC API :: Camera Info & Control

  // Not named debug(): View has a hidden debug() this would clash with.
  public OnScreenDebug getDebug() {
    return debug;
  }

  /**
   * Camera getters like this one pass the current camera field, which is null while no capture is
   * running.
   */
  public String dump() {
    return CameraUtils.dump(camera);
  }

  public String getColorEffect() {
    return CameraUtils.getEffect(camera);
  }

  public int getFramerate() {
    return parameters.videoFramerate();
  }

  /**
   * Null when no capture is running.
   */
  public Point getPreviewSize() {
    return previewSize;
  }

  public VideoModule.Profile getProfile() {
    return parameters.videoProfile();
  }

  public ScaleType getScaleType() {
    return scaleType;
  }

  public VideoModule.CameraSource getSource() {
    return parameters.cameraSource();
  }

  public float getZoom() {
    return CameraUtils.getZoom(camera);
  }

  public boolean isAutofocusAvailable() {
    return CameraUtils.isAutofocusAvailable(camera);
  }

  public boolean isAutofocusEnabled() {
    return CameraUtils.isAutoFocusEnabled(camera);
  }

  public boolean isColorEffectAvailable(final String value) {
    return CameraUtils.isEffectAvailable(camera, value);
  }

  public boolean isDebugEnabled() {
    return debug.isEnabled();
  }

  public boolean isFlashAvailable() {
    return CameraUtils.isFlashAvailable(camera);
  }

  public boolean isFlashEnabled() {
    return CameraUtils.isFlashEnabled(camera);
  }

  public boolean isPaused() {
    return isPaused;
  }

  public boolean isStabilizationAvailable() {
    return CameraUtils.isStabilizationAvailable(camera);
  }

  public boolean isStabilizationEnabled() {
    return CameraUtils.isStabilizationEnabled(camera);
  }

  @Override
  public boolean isStarted() {
    return this.isStarted;
  }

  public boolean isZoomAvailable() {
    return CameraUtils.isZoomAvailable(camera);
  }

  // PUBLIC API :: Binding Lifecycle

  @Override
  public void onBind(@NonNull final Call call, @NonNull final Sink.Video sink) {
    log.d("onBind()");
    this.call = call;
    this.sink = sink;
    // The call's parameters replace the local defaults; onUnbind puts fresh defaults back.
    this.parameters = call.parameters();
    debug.bind(call);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final Point previewSize = this.previewSize;
    final Call call = this.call;
    // Sizing priority: the live preview size first, then the bound call's video profile, and plain
    // specs last.
    if (null != previewSize) {
      ViewUtils.measureWithPreviewSize(measureDim, previewSize, widthMeasureSpec, heightMeasureSpec);
    } else if (null != call) {
      ViewUtils.measureWithVideoProfile(measureDim, call.parameters().videoProfile(), widthMeasureSpec, heightMeasureSpec);
    } else {
      ViewUtils.measureWithSpecs(measureDim, widthMeasureSpec, heightMeasureSpec);
    }
    setMeasuredDimension(measureDim.width, measureDim.height);
  }

  @WorkerThread
  @Override
  public void onPreviewFrame(final byte[] imageData, final Camera camera) {
    final SenderHandler senderHandler = this.senderHandler;
    // Null frame data is skipped; all further handling happens in SenderHandler.sendFrame.
    if (null != senderHandler && null != imageData) {
      senderHandler.sendFrame(imageData);
    }
  }

  // PUBLIC API :: Camera Interaction

  public void onRequestFocus() {
    log.d("onRequestFocus()");
    final Camera camera = this.camera;
    if (null == camera) {
      return;
    }
    final Camera.Parameters params = camera.getParameters();
    // Focus is only requested when auto focus mode is supported; the result in the callback is
    // ignored.
    if (CameraUtils.isFocusModeAvailable(camera, Camera.Parameters.FOCUS_MODE_AUTO)) {
      params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      camera.setParameters(params);
      camera.autoFocus(new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(final boolean success, final Camera camera) {
        }
      });
    }
  }

  @UiThread
  public void pause() {
    log.d("pause()");
    final SenderHandler senderHandler = this.senderHandler;
    if (senderHandler == null) {
      return;
    }
    // The actual pause happens in doPause on the handler thread.
    senderHandler.sendEmptyMessage(SenderHandler.PAUSE);
  }

  public void resetZoom() {
    log.d("resetZoom()");
    setZoom(0f);
  }

  @UiThread
  public void resume() {
    log.d("resume()");
    final SenderHandler senderHandler = this.senderHandler;
    if (senderHandler == null) {
      return;
    }
    senderHandler.sendEmptyMessage(SenderHandler.RESUME);
  }

  public void setAutoFocusEnabled(final boolean value) {
    if (log.d()) {
      log.d("setAutoFocusEnabled(%b)", value);
    }
    // Saved in parameters so it survives restarts, and applied to the current camera straight
    // away.
    parameters.cameraAutofocus(value);
    CameraUtils.setAutoFocusEnabled(camera, value);
  }

  public void setColorEffect(final String value) {
    if (log.d()) {
      log.d("setEffect(%s)", value);
    }
    this.parameters.cameraEffect(value);
    CameraUtils.setEffect(camera, value);
  }

  public void setDebugEnabled(final boolean value) {
    if (log.d()) {
      log.d("setDebugEnabled(%b) %s", value, who);
    }
    debug.enable(value);
  }

  public void setFlashEnabled(final boolean value) {
    if (log.d()) {
      log.d("setFlashEnabled(%b)", value);
    }
    parameters.cameraFlash(value);
    CameraUtils.setFlashEnabled(camera, value);
  }

  public void setFramerate(final int framerate) {
    if (log.d()) {
      log.d("setFramerate(%d)", framerate);
    }
    parameters.videoFramerate(framerate);
    CameraUtils.setPreviewFps(camera, framerate);
    if (this.senderHandler != null) {
      // Keeps the paused re-push interval in step with the new frame rate.
      this.senderHandler.updateTimeout(parameters);
    }
  }

  public void setOnCameraCallback(OnCameraCallback onCameraCallback) {
    cameraCallback = onCameraCallback;
  }

  public void setProfile(final VideoModule.Profile profile) {
    if (log.d()) {
      log.d("setProfile(%s)", profile);
    }
    this.parameters.videoProfile(profile);
    // A profile change needs a new camera setup, so it only takes effect through a restart.
    restartOnlyIfAlreadyStarted();
  }

  @UiThread
  public void setScaleType(@NonNull final ScaleType scaleType) {
    if (log.d()) {
      log.d("setScaleType(%s)", scaleType);
    }
    this.scaleType = scaleType;
    // Touches the view transform, which is why this setter must run on the UI thread.
    updateScaling();
  }

  public void setSource(@NonNull final VideoModule.CameraSource source) {
    log.d("setSource(%s)", source);
    parameters.cameraSource(source);
    // Zoom is reset before the restart so the new source starts unzoomed.
    resetZoom();
    restartOnlyIfAlreadyStarted();
  }

  public void setStabilizationEnabled(final boolean value) {
    if (log.d()) {
      log.d("setStabilizationEnabled(%b)", value);
    }
    parameters.cameraStabilization(value);
    CameraUtils.setStabilizationEnabled(camera, value);
  }

  public void setZoom(final float newZoom) {
    if (log.d()) {
      log.d("setZoom(%f)", newZoom);
    }
    this.parameters.cameraZoom(newZoom);
    // The value is always stored, but it is only applied to a running camera.
    if (!isCapturing) {
      return;
    }
    CameraUtils.setZoom(camera, newZoom);
    //noinspection ResultOfMethodCallIgnored
    getZoom();
  }

  @Override
  public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
    if (log.d()) {
      log.d("onSurfaceTextureAvailable(%d, %d)", width, height);
    }
    // The camera opens here if onStart has already created the handler.
    isSurfaceAvailable = true;
    if (senderHandler != null) {
      senderHandler.sendEmptyMessage(SenderHandler.START);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
    log.d("onSurfaceTextureDestroyed() isStarted:" + isStarted + " isCapturing:" + isCapturing);
    isSurfaceAvailable = false;
    if (senderHandler != null) {
      senderHandler.sendEmptyMessage(SenderHandler.STOP);
    }
    // Returning true lets the TextureView release the SurfaceTexture itself once the STOP has been
    // queued.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
    if (log.d()) {
      log.d("onSurfaceTextureSizeChanged(%d, %d)", width, height);
    }
  }

  @Override
  public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {}

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    debug.updateScreenSize(w, h);
    // The view bounds feed src in updateScaling, so the mapping is rebuilt on every resize.
    updateScaling();
  }

  @Override
  public void onStart() {
    log.d("onStart()");
    isStarted = true;
    debug.start();

    // Each start gets a new thread; onStop quits it through TEARDOWN.
    final HandlerThread handlerThread = new HandlerThread("SenderHandlerThread");
    handlerThread.start();
    senderHandler = new SenderHandler(this, handlerThread);
    // The timeout is set before any pause can use it.
    senderHandler.updateTimeout(parameters);
    senderHandler.sendEmptyMessage(SenderHandler.START);
  }

  @Override
  public void onStop() {
    log.d("onStop()");
    isStarted = false;
    isPaused = false;
    debug.stop();
    if (senderHandler != null) {
      // STOP and TEARDOWN are queued in order so the camera is released before the looper quits.
      // Dropping the reference right away means later pause and resume calls are ignored.
      senderHandler.sendEmptyMessage(SenderHandler.STOP);
      senderHandler.sendEmptyMessage(SenderHandler.TEARDOWN);
      senderHandler = null;
    }
  }

  @Override
  public void onUnbind() {
    log.d("onUnbind()");
    // Settings made after unbinding apply to these defaults rather than to the old call's
    // parameters.
    parameters = new Call.Parameters();
    debug.unbind();
    call = null;
    sink = null;
    postRequestLayout();
  }

  // NESTED STRUC

  private static class SenderHandler extends Handler {

    /**
     * START to STOP and TEARDOWN come from the view; STILL is the handler's own timer tick for
     * re-pushing the paused frame.
     */
    private static final int START    = 1;
    private static final int RESUME   = 2;
    private static final int RESTART  = 3;
    private static final int PAUSE    = 4;
    private static final int STOP     = 5;
    private static final int TEARDOWN = 6;
    private static final int STILL    = 7;
    private static final int SNAPSHOT = 8;
    private static final int OCR      = 9;

    /**
     * Weak, so a queued message does not keep a detached view alive; each handler checks it before
     * doing any work.
     */
    private final WeakReference<VideoProducerCameraView> reference;
    private final HandlerThread                          handlerThread;
    /**
     * Milliseconds between paused re-pushes, set by updateTimeout.
     */
    private       long                                   timeout    = 1000;
    /**
     * The most recently pushed buffer, used by sendPause and by doResume.
     */
    private       byte[]                                 lastFrame;

    // CONSTRUCTOR

    public SenderHandler(final VideoProducerCameraView instance, final HandlerThread handlerThread) {
      // All messages run on the given thread's looper, away from the UI thread.
      super(handlerThread.getLooper());
      this.reference = new WeakReference<VideoProducerCameraView>(instance);
      this.handlerThread = handlerThread;
    }

    // PRIVATE

    private void sendFrame(@NonNull final byte[] frame) {
      final VideoProducerCameraView instance = reference.get();
      if (null == instance) {
        return;
      }
      final Sink.Video sink = instance.sink;
      final Camera.Size previewSize = instance.previewSizeRaw;
      // Frames that arrive before start, while paused, or without a sink are not pushed; their
      // buffer is handed back to the camera.
      if (!instance.isStarted || instance.isPaused || null == sink || null == previewSize) {
        final Camera idleCamera = instance.camera;
        if (null != idleCamera) {
          idleCamera.addCallbackBuffer(frame);
        }
        return;
      }
      lastFrame = frame;
      // The raw camera size is sent because the frame bytes are not rotated; the internal
      // correction travels with them.
      sink.push(frame, previewSize.width, previewSize.height, 0, instance.internalCorrection, 2);
      if (instance.debug.isEnabled()) {
        instance.debug.hit(true);
        ((ViewGroup)instance.getParent()).postInvalidate();
      }
      final Camera camera = instance.camera;
      if (null != camera) {
        // The buffer goes back to the camera after the push so it can be filled again; with two
        // buffers, a slow push leaves the camera at most one spare.
        camera.addCallbackBuffer(frame);
      }
    }

    private void sendPause() {
      final VideoProducerCameraView instance = reference.get();
      if (null == instance) {
        return;
      }
      final Sink.Video sink = instance.sink;
      final Camera.Size previewSize = instance.previewSizeRaw;
      // The loop ends once any of these fails, for example after a resume clears isPaused.
      if (!instance.isStarted || !instance.isPaused || null == lastFrame || null == sink || null == previewSize) {
        return;
      }
      // while paused, the last frame is pushed again at the configured frame interval
      final long t0 = SystemClock.elapsedRealtime();
      boolean result = sink.push(lastFrame, previewSize.width, previewSize.height, 0, instance.internalCorrection, 2);
      if (instance.debug.isEnabled()) {
        instance.debug.hit(result);
        ((ViewGroup)instance.getParent()).postInvalidate();
      }
      final long t1 = SystemClock.elapsedRealtime();
      // At 30 fps the timeout is 33 ms: a push taking 5 ms waits 28 ms, one taking 40 ms waits 0,
      // and a failed push waits the full 33 ms.
      final long timeToSleep = result ? Math.max(0, timeout - (t1 - t0)) : timeout;
      sendEmptyMessageDelayed(STILL, timeToSleep);
    }

    // PUBLIC API

    @SuppressLint("SwitchIntDef")
    @Override
    public synchronized void handleMessage(final Message message) {
      // Lifecycle messages need a live view; TEARDOWN and STILL are handled below even when the
      // view is gone, and sendPause checks the reference again itself.
      final VideoProducerCameraView instance = reference.get();
      if (null != instance) {
        switch (message.what) {
          case START: {
            instance.doStart();
            return;
          }
          case RESUME: {
            instance.doResume();
            return;
          }
          case RESTART: {
            instance.doStop();
            instance.doStart();
            return;
          }
          case PAUSE: {
            instance.doPause();
            return;
          }
          case STOP: {
            instance.doStop();
            return;
          }
        }
      }
      switch (message.what) {
        case TEARDOWN: {
          // Drops queued STILL and other messages before the looper quits, so nothing runs after
          // teardown.
          removeCallbacksAndMessages(null);
          lastFrame = null;
          handlerThread.quit();
          return;
        }
        case STILL: {
          sendPause();
          return;
        }
      }
      super.handleMessage(message);
    }

    public void updateTimeout(Call.Parameters params) {
      // Turns frames per second into whole milliseconds, for example 30 fps gives 1000 / 30 =
      // 33.3, which truncates to 33.
      timeout = (long)(1000.f / params.videoFramerate());
    }

  }

  /**
   * Listener methods are posted to the UI handler by doStart, doStop, doPause and doResume once
   * those steps succeed.
   */
  @SuppressWarnings("unused")
  @Keep
  public interface OnCameraCallback {

    void onCameraPause();

    void onCameraResume();

    void onCameraStart();

    void onCameraStop();
  }

}
