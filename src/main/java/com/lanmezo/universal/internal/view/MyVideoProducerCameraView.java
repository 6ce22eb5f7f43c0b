/*
 * A TextureView that opens the device camera, shows its preview and streams each NV21 preview
 * frame into a call's video sink. UI-thread calls such as onStart, onStop, pause, resume,
 * requestSnapshot and requestOcr only post messages to SenderHandler, whose own HandlerThread runs
 * doStart, doStop, doPause, doResume, doSnapshot and doOcr one at a time. Frames arrive through
 * onPreviewFrame into handleFrame, which pushes them to the sink, keeps a copy for snapshot() and
 * runs live barcode detection on every tenth frame. While paused, the last frame is resent on a
 * timer at the configured framerate. The camera opens only once both onStart has run and the
 * surface exists. Picture captures (picture, doSnapshot, doOcr) use takePicture and then doResume
 * to restart the preview.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.device.Snapshots;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.ocr.OcrClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.midanex.sdk.Call;
import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.internal.view.VideoProducerCameraView;
import net.midanex.sdk.util.CameraUtils;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ScaleType;
import net.midanex.sdk.util.Utils;

import org.json.JSONObject;

@Keep
@SuppressWarnings("unused")
public class MyVideoProducerCameraView extends TextureView implements VideoProducer, TextureView.SurfaceTextureListener, Camera.PreviewCallback, ViewVideoProducer, ZoomGestureHandler.ScaleCallback {

	private final static Logger log = Logger.get(Logger.Internal.VIDEO_PRODUCER);

	/* STATIC */

	private static final WeakHashMap<Call, Pair<ByteBuffer, ByteBuffer>> buffers = new WeakHashMap<Call, Pair<ByteBuffer, ByteBuffer>>(1);
	/**
	 * Converts the megapixel limit given to picture into a pixel count, e.g. 2 becomes 2,000,000.
	 */
	private static final int MEGA_PIXEL = 1000000;

	/* MESSAGE */

	private static class SenderHandler extends Handler {

		/**
		 * Message codes handled in handleMessage. MSG_RESTART runs doStop then doStart inside one
		 * message, so no other queued message can run between them.
		 */
		private static final int MSG_START = 1;
		private static final int MSG_RESUME = 2;
		private static final int MSG_RESTART = 3;
		private static final int MSG_PAUSE = 4;
		private static final int MSG_STOP = 5;
		private static final int MSG_CLOSE = 6;
		private static final int MSG_PAUSED_FRAME = 7;
		private static final int MSG_SNAPSHOT = 8;
		private static final int MSG_OCR = 9;

		/**
		 * Kept so that MSG_CLOSE can quit this thread's looper.
		 */
		private final HandlerThread thread;
		/**
		 * Weak, so a pending message does not keep the view alive. Once the view is collected,
		 * only MSG_CLOSE and MSG_PAUSED_FRAME still do anything.
		 */
		private final WeakReference<MyVideoProducerCameraView> viewRef;
		/**
		 * Period of the paused-frame resend loop. It stays at 1000 ms until applyParameters sets
		 * it from the framerate.
		 */
		private long frameIntervalMs = 1000;
		/**
		 * The most recent preview buffer, held by reference. The camera keeps writing into this
		 * same array after it is handed back.
		 */
		private byte[] lastFrame;
		/**
		 * Private copy of the last frame. It is guarded by this handler's monitor and read only
		 * through snapshot().
		 */
		private byte[] snapshotFrame;

		/**
		 * Binds to the thread's looper, so the thread must already be started, as onStart does.
		 * Every message then runs on that thread.
		 */
		public SenderHandler(MyVideoProducerCameraView view, @NonNull HandlerThread thread) {
			super(thread.getLooper());
			this.viewRef = new WeakReference<MyVideoProducerCameraView>(view);
			this.thread = thread;
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			MyVideoProducerCameraView view = viewRef.get();
			// When the view is gone, the switch is skipped and only the close and paused-frame
			// handling below can run.
			if (view != null) {
				switch (msg.what) {
				case MSG_START: {
					view.doStart();
					return;
				}
				case MSG_STOP: {
					view.doStop();
					return;
				}
				case MSG_PAUSE: {
					view.doPause();
					return;
				}
				case MSG_RESTART: {
					view.doStop();
					view.doStart();
					return;
				}
				case MSG_RESUME: {
					view.doResume();
					return;
				}
				case MSG_SNAPSHOT: {
					// The application context is passed because the picture callback outlives this
					// message.
					view.doSnapshot(view.getContext().getApplicationContext());
					return;
				}

				case MSG_OCR: {
					// arg1 carries the OCR mode set in requestOcr.
					view.doOcr(view.getContext().getApplicationContext(), msg.arg1);
					return;
				}
				}
			}

			// Reached for MSG_CLOSE, MSG_PAUSED_FRAME, unknown codes, and every code once the view
			// is gone.
			int what = msg.what;
			if (MSG_CLOSE == what) {
				// Drops pending messages, including a scheduled paused-frame resend, before the
				// looper quits.
				removeCallbacksAndMessages(null);
				lastFrame = null;
				// After quit the handler can no longer deliver messages, which is why onStop
				// clears its reference to it.
				thread.quit();
			} else if (MSG_PAUSED_FRAME == what) {
				pushPausedFrame();
			} else {
				super.handleMessage(msg);
			}
		}

		public void applyParameters(Call.Parameters parameters) {
			// Example: 15 fps gives 1000/15 = 66.67, truncated to 66 ms. A framerate of 0 gives
			// Infinity, which the cast turns into Long.MAX_VALUE.
			frameIntervalMs = (long) (1000f / (float) parameters.videoFramerate());
		}

		/**
		 * Runs on the thread that delivers preview callbacks. Each frame buffer goes back to the
		 * camera through addCallbackBuffer so the camera can refill it, whether or not it was
		 * pushed.
		 */
		private void handleFrame(@NonNull byte[] bytes) {
			MyVideoProducerCameraView view = viewRef.get();
			if (view == null) {
				return;
			}
			Sink.Video sink = view.sink;
			Camera.Size size = view.previewSizeRaw;
			// Frames are dropped while stopped, paused, unbound (no sink) or before doStart has
			// set the preview size.
			if (!view.isStarted || view.isPaused || sink == null || size == null) {
				Camera idleCamera = view.camera;
				if (idleCamera != null) {
					// the buffer goes back to the camera, which delivers frames only into returned buffers
					idleCamera.addCallbackBuffer(bytes);
				}
				return;
			}

			// lastFrame holds this same array by reference. It is what pushPausedFrame resends
			// while paused. snapshot() encodes the copy kept in snapshotFrame.
			this.lastFrame = bytes;
			// The copy is made under the handler lock so snapshot() never clones a half-written
			// frame. It is reallocated only when the frame length changes, e.g. 640x480 NV21 needs
			// 460,800 bytes.
			synchronized (this) {
				if (snapshotFrame == null || snapshotFrame.length != bytes.length) {
					snapshotFrame = new byte[bytes.length];
				}
				System.arraycopy(bytes, 0, snapshotFrame, 0, bytes.length);
			}

			// Detection runs on the same buffer before the push, and finishes before the buffer is
			// handed back.
			view.detectQr(view.getContext().getApplicationContext(), bytes, size.width, size.height);

			// Pushes the raw preview size together with the rotation computed in doStart.
			boolean sent = sink.push(bytes, size.width, size.height, 0, view.internalCorrection, 2);

			// With the overlay on, the push result is recorded and the parent is redrawn. This
			// needs the parent to be a ViewGroup.
			if (view.debug.isEnabled()) {
				view.debug.recordSent(sent);
				((ViewGroup) view.getParent()).postInvalidate();
			}

			// Re-read here because doStop may have cleared the camera while this frame was being
			// pushed.
			Camera camera = view.camera;
			if (camera != null) {
				camera.addCallbackBuffer(bytes);
			}
		}

		/**
		 * Resend loop used while paused. Each call reschedules itself until a guard below fails,
		 * or until doResume or MSG_CLOSE clears the queue.
		 */
		private void pushPausedFrame() {
			MyVideoProducerCameraView view = viewRef.get();
			if (view == null) {
				return;
			}
			Sink.Video sink = view.sink;
			Camera.Size size = view.previewSizeRaw;
			// Returning without rescheduling ends the loop once the view has resumed or stopped,
			// or when no frame has been captured yet.
			if (!view.isStarted || !view.isPaused || lastFrame == null || sink == null || size == null) {
				return;
			}

			long frameStart = SystemClock.elapsedRealtime();
			boolean sent = sink.push(lastFrame, size.width, size.height, 0, view.internalCorrection, 2);

			if (view.debug.isEnabled()) {
				view.debug.recordSent(sent);
				((ViewGroup) view.getParent()).postInvalidate();
			}

			// After a successful push, the push time is subtracted from the interval. Example: 66
			// ms interval and a 10 ms push give the next resend in 56 ms; a push longer than the
			// interval gives 0. A failed push waits the full interval.
			long delay = frameIntervalMs;
			if (sent) {
				long frameTime = SystemClock.elapsedRealtime() - frameStart;
				long overheadTime = Math.max(0, frameIntervalMs - frameTime);
				delay = overheadTime;
			}
			sendEmptyMessageDelayed(MSG_PAUSED_FRAME, delay);
		}

	}

	/* MEMBER */

	@NonNull
	private Call.Parameters parameters = new Call.Parameters();
	/**
	 * Callbacks to it are always posted through uiHandler, so they run on the thread that built
	 * the view.
	 */
	@Nullable
	private CameraCallback cameraCallback;
	/**
	 * Key for the shared buffer map and for the stored QR codes.
	 */
	private Call call;
	/**
	 * Null outside onBind/onUnbind, and handleFrame drops frames while it is null.
	 */
	private Sink.Video sink;
	/**
	 * Non-null from onStart until onStop. Pause, resume, snapshot and OCR requests do nothing
	 * while it is null.
	 */
	@Nullable
	private SenderHandler senderHandler;

	/**
	 * Set only after the preview has started in doStart. It is cleared by doStop or by a failed
	 * resume.
	 */
	private Camera camera;
	/**
	 * Preview size as the camera reports it, without display rotation. The frame buffers are laid
	 * out in this size.
	 */
	private Camera.Size previewSizeRaw;
	/**
	 * Preview size swapped to match the display orientation. It drives onMeasure, updateScaling
	 * and the stats overlay.
	 */
	private Point previewSize;
	private boolean isSurfaceAvailable;

	/**
	 * True between onStart and onStop. doStart needs it together with isSurfaceAvailable.
	 */
	private boolean isStarted;
	/**
	 * True while a camera is open, whether the preview is running or paused. It also stops a
	 * second doStart from opening another camera.
	 */
	private boolean isCapturing;

	/**
	 * Set by doPause and cleared by doResume, doStart and doStop.
	 */
	private boolean isPaused;

	private ScaleType scaleType = ScaleType.FIT;
	/**
	 * Reused on each updateScaling call instead of being allocated again.
	 */
	private final Matrix matrix = new Matrix();
	private final RectF src = new RectF();
	private final RectF dst = new RectF();

	/**
	 * Statistics overlay that records send results while it is enabled.
	 */
	@NonNull
	/* package */final StatsOverlay debug = new StatsOverlay();
	/**
	 * Receives the size computed by the measuring helpers in onMeasure.
	 */
	@NonNull
	private final Dimension measureDim = new Dimension();
	@NonNull
	/* package */ZoomGestureHandler scaleDetector;

	/**
	 * Identifier of this view, used only in debug logging.
	 */
	private String who;
	/**
	 * Rotation in degrees computed in doStart. It is sent with every frame and applied to captured
	 * pictures when it is 90, 180 or 270.
	 */
	private int internalCorrection;
	/**
	 * Created in init with the looper of the constructing thread. Worker-thread code uses it to
	 * reach that thread.
	 */
	private Handler uiHandler;
	/**
	 * Enabled at the end of doStart and disabled in doStop.
	 */
	private OrientationEventListener orientationEventListener;

	/**
	 * Null outside a binding. Every DataChannelAction send here passes it as-is.
	 */
	private DataChannelModule dataChannel;

	private SharedPreferences liveQrPrefs;

	/**
	 * Static, so enabling or disabling live QR affects every instance.
	 */
	private static boolean isLiveQrActivated = false;

	/**
	 * Codes already reported for the current call key. They are persisted by saveQr and reloaded
	 * by loadQr.
	 */
	private static Set<String> qrSet = new HashSet<>();
	/**
	 * A code is reported only when the previous unreported detection had the same value. A first
	 * sighting only records it here.
	 */
	private static String previousCode = "";
	/**
	 * Counts frames so detection runs on every tenth frame only.
	 */
	private static int frameCount;

	/**
	 * Each constructor runs init, which skips all setup inside the layout editor.
	 */
	public MyVideoProducerCameraView(Context context) {
		super(context);
		init();
	}

	public MyVideoProducerCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyVideoProducerCameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Samples the frame, decodes any barcodes and reports each new code once per call: a toast, a
	 * data channel message and a saved entry.
	 */
	private void detectQr(Context context, byte[] data, int width, int height) {
		if (!isLiveQrActivated) {
			return;
		}

		frameCount++;
		// Example: calls 1 to 9 return early, and the tenth runs detection and resets the count to
		// 0.
		if (frameCount < 10) {
			return;
		}
		frameCount = 0;

		// A detector is built for each sampled frame and released right after detect.
		BarcodeDetector detector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.ALL_FORMATS).build();
		// When the detector reports it cannot run, the frame is skipped.
		if (!detector.isOperational()) {
			detector.release();
			return;
		}

		ByteBuffer bb = ByteBuffer.wrap(data);
		// ByteBuffer.wrap shares the preview array without copying, so detection must finish
		// before the buffer is reused.
		Frame frame = new Frame.Builder().setImageData(bb, width, height, ImageFormat.NV21).build();

		SparseArray<Barcode> barcodes = detector.detect(frame);
		detector.release();
		try {
			for (int i = 0; i < barcodes.size(); i++) {
				Barcode thisCode = barcodes.get(barcodes.keyAt(i));
				String rawValue = thisCode.rawValue;

				// Codes already reported for this call are never reported again.
				if (qrSet.contains(rawValue)) {
					continue;
				}
				// Example: a detection of X stores it in previousCode, and a later detection of X
				// reports it.
				if (previousCode.equals(rawValue)) {
					// QR codes are labelled "qr" and every other format "bar".
					String type = thisCode.format == Barcode.QR_CODE ? "qr" : "bar";
					Toast.makeText(context, type + ": " + rawValue, Toast.LENGTH_SHORT).show();

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", type);
					jsonObject.put("content", rawValue);

					DataChannelAction.LIVE_QR_DETECTED.send(jsonObject.toString());

					saveQr(rawValue);
				} else {
					previousCode = rawValue;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Scales so that the longer side equals maxSize while keeping the aspect ratio. Example:
	 * 4000x3000 with 500 gives ratio 1.333 and 500x375; 3000x4000 gives 375x500. A square takes
	 * the else branch and gives 500x500.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales to an area of at most maxPixels while keeping the aspect ratio. Example: 4000x3000
	 * with 2,000,000 gives height sqrt(1,500,000) = 1224.7 and width 1632.99, truncated to
	 * 1632x1224.
	 */
	public Bitmap getResizedBitmapFromMaxPixels(Bitmap bitmap, int maxPixels) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 1. detect ratio (width / height)
		float ratio = (float) width / (float) height;

		// 2. maxPixels = width * height
		// ==> (maxPixels / ratio) = height ^ 2
		// ==> (maxPixels / ratio) ^ 0.5d = height
		double finalHeight = Math.sqrt(maxPixels / ratio);
		double finalWidth = finalHeight * ratio;

		return Bitmap.createScaledBitmap(bitmap, (int) finalWidth, (int) finalHeight, true);
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	@Nullable
	public VideoModule.CameraSource getSource() {
		return parameters.cameraSource();
	}

	@Override
	@NonNull
	public StatsOverlay statsOverlay() {
		return debug;
	}

	/**
	 * This and the CameraUtils queries below pass this.camera, which is null whenever nothing is
	 * capturing.
	 */
	public String dump() {
		return CameraUtils.dump(this.camera);
	}

	public String getColorEffect() {
		return CameraUtils.getEffect(this.camera);
	}

	public int getFramerate() {
		return this.parameters.videoFramerate();
	}

	@Override
	public Point getPreviewSize() {
		return previewSize;
	}

	public VideoModule.Profile getProfile() {
		return this.parameters.videoProfile();
	}

	/**
	 * setZoom also calls this to read back the zoom the camera actually applied.
	 */
	public float getZoom() {
		return CameraUtils.getZoom(this.camera);
	}

	public boolean isAutofocusAvailable() {
		return CameraUtils.isAutofocusAvailable(this.camera);
	}

	public boolean isAutofocusEnabled() {
		return CameraUtils.isAutoFocusEnabled(this.camera);
	}

	public boolean isColorEffectAvailable(String effect) {
		return CameraUtils.isEffectAvailable(this.camera, effect);
	}

	public boolean isDebugEnabled() {
		return debug.isEnabled();
	}

	public boolean isFlashAvailable() {
		return CameraUtils.isFlashAvailable(this.camera);
	}

	public boolean isFlashEnabled() {
		return CameraUtils.isFlashEnabled(this.camera);
	}

	@Override
	public boolean isPaused() {
		return isPaused;
	}

	public boolean isStabilizationAvailable() {
		return CameraUtils.isStabilizationAvailable(this.camera);
	}

	public boolean isStabilizationEnabled() {
		return CameraUtils.isStabilizationEnabled(this.camera);
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	public boolean isZoomAvailable() {
		return CameraUtils.isZoomAvailable(this.camera);
	}

	@Override
	@SuppressLint("WrongThread")
	public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
		log.d("onBind()");
		this.call = call;
		this.sink = sink;
		this.parameters = call.parameters();
		this.debug.onCall(call);
		this.dataChannel = Rtcc.instance().dataChannel();

		this.scaleDetector.setZoom(call.parameters().cameraZoom());

		loadQr();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Point previewSize = this.previewSize;
		Call call = this.call;
		if (previewSize != null) {
			net.midanex.sdk.util.ViewUtils.measureWithPreviewSize(measureDim, previewSize, widthMeasureSpec, heightMeasureSpec);
		} else if (call != null) {
			VideoModule.Profile videoProfile = call.parameters().videoProfile();
			boolean isPortrait = getResources().getBoolean(R.bool.universal_isPortrait);
			net.midanex.sdk.util.ViewUtils.measureWithVideoProfile(measureDim, videoProfile, isPortrait, widthMeasureSpec, heightMeasureSpec);
		} else {
			net.midanex.sdk.util.ViewUtils.measureWithSpecs(measureDim, widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(measureDim.width, measureDim.height);
	}

	@Override
	@WorkerThread
	public void onPreviewFrame(byte[] data, Camera camera) {
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler == null) {
			return;
		}

		if (data != null) {
			senderHandler.handleFrame(data);
		}
	}

	/**
	 * Switches the camera to auto focus mode and triggers one focus cycle whose result is ignored.
	 * It does nothing when auto focus is unsupported.
	 */
	public void onRequestFocus() {
		Universal.logger().d("onRequestFocus ");
		Camera camera = this.camera;
		if (camera == null) {
			return;
		}
		Camera.Parameters paramsBkp = camera.getParameters();

		boolean isAvailable = CameraUtils.isFocusModeAvailable(camera, Camera.Parameters.FOCUS_MODE_AUTO);

		if (isAvailable) {
			paramsBkp.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			camera.setParameters(paramsBkp);

			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera arg1) {
				}
			});
		}
	}

	@Override
	public void onScale(float scale) {
		setZoom(scale);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		debug.setSceneSize(w, h);
		updateScaling();
	}

	@Override
	public void onStart() {
		log.d("onStart()");
		isStarted = true;
		debug.enable();
		HandlerThread handlerThread = new HandlerThread("SenderHandlerThread");
		handlerThread.start();
		senderHandler = new SenderHandler(this, handlerThread);
		senderHandler.applyParameters(parameters);
		senderHandler.sendEmptyMessage(SenderHandler.MSG_START);
	}

	@Override
	public void onStop() {
		log.d("onStop()");
		isStarted = false;
		isPaused = false;
		debug.disable();
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_STOP);
			senderHandler.sendEmptyMessage(SenderHandler.MSG_CLOSE);
			this.senderHandler = null;
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (log.d()) {
			log.d("onSurfaceTextureAvailable(%d, %d)", width, height);
		}
		isSurfaceAvailable = true;
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_START);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		log.d("onSurfaceTextureDestroyed() isStarted:" + isStarted + " isCapturing:" + isCapturing);
		isSurfaceAvailable = false;
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_STOP);
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (log.d()) {
			log.d("onSurfaceTextureSizeChanged(%d, %d)", width, height);
		}
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onUnbind() {
		log.d("onUnbind()");
		parameters = new Call.Parameters();
		debug.reset();
		call = null;
		sink = null;
		dataChannel = null;
		postRequestLayout();
	}

	@Override
	@UiThread
	public void pause() {
		log.d("pause()");
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_PAUSE);
		}
	}

	@Nullable
	public void picture(final int maxMegaPixels, final BitmapCallback callback) {
		if (!isCapturing || isPaused || senderHandler == null || camera == null) {
			return;
		}

		VideoModule.CameraSource source = parameters.cameraSource();

		if (source == null) {
			return;
		}

		try {

			Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] bytes, Camera camera) {
					doResume();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable = true;
					Bitmap originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

					// Only right-angle corrections rotate the picture. A rotation of 0 keeps the
					// decoded bitmap.
					if (originalBitmap != null && (internalCorrection == 90 || internalCorrection == 180 || internalCorrection == 270)) {
						Matrix matrix = new Matrix();
						matrix.postRotate(internalCorrection);
						originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
					}

					if (originalBitmap == null || originalBitmap.isRecycled()) {
						callback.onReset();
						return;
					}

					int width = originalBitmap.getWidth();
					int height = originalBitmap.getHeight();
					boolean isPixelValid = width != 0 && height != 0;

					if (!isPixelValid) {
						callback.onReset();
						return;
					}

					// A limit of zero or less keeps the full resolution.
					boolean isResizeable = maxMegaPixels > 0;
					if (isResizeable) {
						// Example: 4000x3000 = 12,000,000 pixels, which is above 2 x 1,000,000, so
						// the picture is resized.
						int originalMp = originalBitmap.getWidth() * originalBitmap.getHeight();
						int maxMp = maxMegaPixels * MEGA_PIXEL;
						boolean shouldResize = originalMp > maxMp;
						if (shouldResize) {
							originalBitmap = getResizedBitmapFromMaxPixels(originalBitmap, maxMp);
						}
					}

					String uuid = UUID.randomUUID().toString();
					Bitmap thumbnailBitmap = MyVideoProducerCameraView.this.getResizedBitmap(originalBitmap, 500);

					// A failed thumbnail push is reported over the data channel, but onFrame is
					// still called.
					if (sink != null) {
						boolean isSuccessUhdSend = sink.pushThumbnail(thumbnailBitmap, uuid);
						if (!isSuccessUhdSend) {
							Universal.logger().e("Unable to send uhd thumbnail");
							DataChannelAction.UHD_FAILED.send("{\"error\":\"002\"}");
						}
					} else {
						Universal.logger().e("Unable to send uhd thumbnail to sink");
						DataChannelAction.UHD_FAILED.send("{\"error\":\"002\"}");
					}

					callback.onFrame(originalBitmap, thumbnailBitmap, uuid);
				}
			};

			// Only the third callback receives JPEG data. The shutter and raw callbacks ignore
			// their events.
			camera.takePicture(emptyShutterCallback(), emptyPictureCallback(), pictureCallback);
		} catch (Exception e) {
			Universal.logger().e(e);
			callback.onReset();
		}
	}

	@WorkerThread
	private synchronized void doOcr(@NonNull final Context context, final int mode) {
		log.d("doOcr()");
		SenderHandler senderHandler = this.senderHandler;
		if (!isCapturing || isPaused || senderHandler == null || camera == null) {
			DataChannelAction.OCR_ERROR.send(dataChannel);
			return;
		}
		final Session session = Session.get();
		final VideoModule.CameraSource source = parameters.cameraSource();
		if (session == null || source == null) {
			DataChannelAction.OCR_ERROR.send(dataChannel);
			return;
		}

		// The preview is resumed once the upload has been handed off or has thrown, whatever its
		// later outcome.
		Camera.PictureCallback callback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(final byte[] bytes, Camera camera) {
				try {
					OcrClient.UploadCallback uploadCallback = new OcrClient.UploadCallback() {
						@Override
						public void onUploadError() {
							DataChannelAction.OCR_ERROR.send(dataChannel);
						}

						@Override
						public void onUploadFailure() {
							DataChannelAction.OCR_ERROR.send(dataChannel);
						}

						@Override
						public void onUploadSuccess() {
							DataChannelAction.OCR_SUCCESS.send(dataChannel);
						}
					};

					OcrClient.upload(session, bytes, source, mode, uploadCallback);

				}  catch (Exception e) {
					DataChannelAction.OCR_ERROR.send(dataChannel);
				}
				doResume();
			}
		};

		try {
			camera.takePicture(emptyShutterCallback(), emptyPictureCallback(), callback);
		} catch (Exception e) {
			Universal.logger().e(e);
			DataChannelAction.OCR_ERROR.send(dataChannel);
		}
	}

	@UiThread
	public void requestOcr(int mode) {
		log.d("requestOcr()");
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.sendMessage(senderHandler.obtainMessage(SenderHandler.MSG_OCR, mode, 0));
		}
	}

	@UiThread
	public void requestSnapshot() {
		log.d("snapshot()");
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_SNAPSHOT);
		}
	}

	/**
	 * Resets the gesture state as well as the camera zoom, so the next pinch starts from zero.
	 */
	public void resetZoom() {
		log.d("resetZoom()");
		scaleDetector.reset();
		setZoom(0f);
	}

	@Override
	@UiThread
	public void resume() {
		log.d("resume()");
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_RESUME);
		}
	}

	/**
	 * This and the setters below store the value in parameters, which doStart passes to
	 * CameraUtils.initCamera, and they also apply it to the current camera.
	 */
	public void setAutoFocusEnabled(boolean enable) {
		if (log.d()) {
			log.d("setAutoFocusEnabled(%b)", enable);
		}
		parameters.cameraAutofocus(enable);
		CameraUtils.setAutoFocusEnabled(camera, enable);
	}

	public void setColorEffect(String effect) {
		if (log.d()) {
			log.d("setEffect(%s)", effect);
		}
		parameters.cameraEffect(effect);
		CameraUtils.setEffect(camera, effect);
	}

	public void setDebugEnabled(boolean enable) {
		if (log.d()) {
			log.d("setDebugEnabled(%b) %s", enable, who);
		}
		debug.setEnabled(enable);
	}

	public void setFlashEnabled(boolean enable) {
		if (log.d()) {
			log.d("setFlashEnabled(%b)", enable);
		}
		parameters.cameraFlash(enable);
		CameraUtils.setFlashEnabled(camera, enable);
	}

	/**
	 * Also updates the paused-frame interval of a running sender thread.
	 */
	public void setFramerate(int framerate) {
		if (log.d()) {
			log.d("setFramerate(%d)", framerate);
		}
		parameters.videoFramerate(framerate);
		CameraUtils.setPreviewFps(camera, framerate);
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.applyParameters(parameters);
		}
	}

	public void setOnCameraCallback(CameraCallback cameraCallback) {
		this.cameraCallback = cameraCallback;
	}

	/**
	 * A profile change needs the camera reopened, so a restart is queued when capturing.
	 */
	public void setProfile(VideoModule.Profile profile) {
		if (log.d()) {
			log.d("setProfile(%s)", profile);
		}
		parameters.videoProfile(profile);
		restartOnlyIfAlreadyStarted();
	}

	@UiThread
	public void setScaleType(@NonNull ScaleType scaleType) {
		if (log.d()) {
			log.d("setScaleType(%s)", scaleType);
		}
		this.scaleType = scaleType;
		updateScaling();
	}

	/**
	 * Reports front or rear over the data channel, resets zoom, then restarts the camera when
	 * capturing.
	 */
	public void setSource(@NonNull VideoModule.CameraSource source) {
		log.d("setSource(%s)", source);
		this.parameters.cameraSource(source);

		if (source.isFront()) {
			DataChannelAction.SETTED_CAMERA_FRONT.send(dataChannel);
		} else {
			DataChannelAction.SETTED_CAMERA_REAR.send(dataChannel);
		}

		resetZoom();
		restartOnlyIfAlreadyStarted();
	}

	public void setStabilizationEnabled(boolean enable) {
		if (log.d()) {
			log.d("setStabilizationEnabled(%b)", enable);
		}
		parameters.cameraStabilization(enable);
		CameraUtils.setStabilizationEnabled(camera, enable);
	}

	/**
	 * While capturing, the zoom read back from the camera replaces the requested value before it
	 * is reported.
	 */
	public void setZoom(float zoom) {
		if (log.d()) {
			log.d("setZoom(%f)", zoom);
		}
		parameters.cameraZoom(zoom);
		if (isCapturing) {
			CameraUtils.setZoom(camera, zoom);
			zoom = getZoom();
		}
		DataChannelAction.ZOOMED_CAMERA.send(dataChannel, ViewUtils.floatPercentToIntPercent(zoom));
	}

	@Nullable
	public Bitmap snapshot() {
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler == null) {
			return null;
		}
		byte[] lastFrame;
		synchronized (senderHandler) {
			lastFrame = senderHandler.snapshotFrame == null ? null : senderHandler.snapshotFrame.clone();
		}
		Camera.Size previewSizeRaw = this.previewSizeRaw;
		if (lastFrame == null || lastFrame.length == 0 || previewSizeRaw == null) {
			return null;
		}
		YuvImage yuvImage = new YuvImage(lastFrame, ImageFormat.NV21, previewSizeRaw.width, previewSizeRaw.height, null);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		yuvImage.compressToJpeg(new Rect(0, 0, previewSizeRaw.width, previewSizeRaw.height), 100, outputStream);
		byte[] imageBytes = outputStream.toByteArray();
		Utils.closeSilently(outputStream);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

		if (internalCorrection == 90 || internalCorrection == 180 || internalCorrection == 270) {
			Matrix matrix = new Matrix();
			matrix.postRotate(internalCorrection);
			originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
		}

		ViewParent parent = getParent();
		if (!(parent instanceof MyVideoProducerWrapper)) {
			return originalBitmap;
		}

		Canvas canvas = new Canvas(originalBitmap);
		StatsOverlay debugOverlayStats = ((MyVideoProducerWrapper) parent).statsOverlay;
		debugOverlayStats.draw(canvas, new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()));

		return originalBitmap;
	}

	/* PRIVATE */

	@WorkerThread
	private synchronized void doPause() {
		log.d("doPause()");
		Camera camera = this.camera;
		SenderHandler senderHandler = this.senderHandler;
		if (!isCapturing || senderHandler == null || camera == null) {
			return;
		}

		isPaused = true;
		camera.stopPreview();
		senderHandler.pushPausedFrame();

		CameraUtils.setFlashEnabled(this.camera, false);

		DataChannelAction.STARTED_HOLD.send(dataChannel);

		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraCallback != null) {
					cameraCallback.onCameraPause();
				}
			}
		});
	}

	@WorkerThread
	private synchronized void doResume() {
		log.d("doResume()");
		Camera camera = this.camera;
		SenderHandler senderHandler = this.senderHandler;
		if (!isCapturing || senderHandler == null || camera == null) {
			return;
		}

		isPaused = false;
		// a intencao de remover todos os eventos agendados para o senderHandler
		// eh limpar o pushPausedFrame() se tiver um em andamento
		senderHandler.removeCallbacksAndMessages(null);

		try {

			camera.addCallbackBuffer(senderHandler.lastFrame);

			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();

			if (parameters.cameraFlash()) {
				CameraUtils.setFlashEnabled(this.camera, true);
			}

			DataChannelAction.STOPPED_HOLD.send(dataChannel);

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (cameraCallback != null) {
						cameraCallback.onCameraResume();
					}
				}
			});
		} catch (Exception e) {
			log.e("Error while resuming the preview", e);
			isCapturing = false;
			this.camera = null;
			this.previewSize = null;
			this.previewSizeRaw = null;
			camera.release();
		}
	}

	@WorkerThread
	private synchronized void doSnapshot(@NonNull final Context context) {
		log.d("doSnapshot()");
		SenderHandler senderHandler = this.senderHandler;
		if (!isCapturing || isPaused || senderHandler == null || camera == null) {
			return;
		}
		final VideoModule.CameraSource source = parameters.cameraSource();
		if (source == null) {
			return;
		}

		Camera.PictureCallback callback = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(final byte[] bytes, Camera camera) {
				final File file = saveSnapshot(context, source, bytes, camera);
				if (file != null) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (cameraCallback != null) {
								cameraCallback.onSnapshot(file);
							}
						}
					});
				}
				doResume();
			}

		};

		try {
			camera.takePicture(emptyShutterCallback(), emptyPictureCallback(), callback);
		} catch (Exception e) {
			Universal.logger().e(e);
		}

	}

	@SuppressLint("WrongThread")
	@WorkerThread
	private synchronized void doStart() {
		log.d("doStart()");
		if (!isStarted || !isSurfaceAvailable || isCapturing) {
			return;
		}
		VideoModule.CameraSource source = parameters.cameraSource();

		if (source == null) {
			return;
		}

		isCapturing = true;
		isPaused = false;

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		Camera camera = null;
		try {
			camera = CameraUtils.initCamera(parameters, display);
		} catch (final RuntimeException e) {
			log.e("Unable to init Camera", e);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.universal_error_camera_unavailable, Toast.LENGTH_LONG).show();
				}
			});

		}

		if (camera == null) {
			isCapturing = false;
			log.e("Invalid Camera");
			return;
		}

		Camera.Size previewSizeRaw;
		try {
			previewSizeRaw = camera.getParameters().getPreviewSize();
			camera.setPreviewTexture(getSurfaceTexture());
			Pair<ByteBuffer, ByteBuffer> pair = buffers.get(call);
			// Buffers are shared per call and reused across restarts while they are large enough.
			// Example: 640x480 NV21 at 12 bits per pixel needs 640*480*12/8 = 460,800 bytes.
			if (pair == null || pair.first.capacity() < previewSizeRaw.width * previewSizeRaw.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8) {
				pair = Pair.create(CameraUtils.createYuvByteBuffer(previewSizeRaw.width, previewSizeRaw.height),
						CameraUtils.createYuvByteBuffer(previewSizeRaw.width, previewSizeRaw.height));
				buffers.put(call, pair);
			}
			// Two buffers let the camera fill one while the other is being pushed.
			camera.addCallbackBuffer(pair.first.array());
			camera.addCallbackBuffer(pair.second.array());
			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();
		} catch (Exception e) {
			log.e("Error while starting the preview", e);
			isCapturing = false;
			camera.release();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.universal_error_camera_unavailable, Toast.LENGTH_LONG).show();
				}
			});

			return;
		}

		this.camera = camera;
		this.previewSizeRaw = previewSizeRaw;

		internalCorrection = CameraUtils.getInternalPreviewCorrection(source, display);

		// Example: a display at ROTATION_0 with a source orientation of 90 swaps 640x480 to
		// 480x640. At ROTATION_90 the same source keeps 640x480.
		boolean isWindowPortrait = display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180;
		boolean isHorizontal = source.orientation % 180 == 0;
		if ((isHorizontal && isWindowPortrait) || (!isHorizontal && !isWindowPortrait)) {
			this.previewSize = new Point(previewSizeRaw.width, previewSizeRaw.height);
		} else {
			this.previewSize = new Point(previewSizeRaw.height, previewSizeRaw.width);
		}

		debug.setTransferSize(this.previewSize.x, this.previewSize.y, true);

		// Announces the start, torch availability and whether the light is already on.
		DataChannelAction.STARTED_CAMERA.send();

		if (isFlashAvailable()) {
			DataChannelAction.TORCH_AVAILABLE.send();
		} else {
			DataChannelAction.TORCH_UNAVAILABLE.send();
		}

		if (isFlashEnabled()) {
			DataChannelAction.STARTED_LIGHT.send();
		}



		// Layout and scaling must run on the UI thread, while this method runs on the sender
		// thread.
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
		orientationEventListener.enable();
	}

	@WorkerThread
	private synchronized void doStop() {
		log.d("doStop()");
		if (!isCapturing) {
			return;
		}

		orientationEventListener.disable();

		isCapturing = false;

		isCapturing = false;
		isPaused = false;
		previewSize = null;
		previewSizeRaw = null;

		DataChannelAction.STOPPED_CAMERA.send();

		Camera camera = this.camera;
		if (camera != null) {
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

	@AnyThread
	@NonNull
	private Camera.PictureCallback emptyPictureCallback() {
		return new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] bytes, Camera camera) {
				// just ignore this
			}
		};
	}

	@AnyThread
	@NonNull
	private Camera.ShutterCallback emptyShutterCallback() {
		return new Camera.ShutterCallback() {
			@Override
			public void onShutter() {
				// just ignore this
			}
		};
	}

	/**
	 * Ajusta a matriz de transformacao do TextureView conforme o tamanho da
	 * preview e o scaleType.
	 */
	@UiThread
	private void updateScaling() {
		// Without a preview, a zero scale hides the texture. Otherwise the view rectangle is
		// mapped onto the destination rectangle chosen for the scale type.
		Point previewSize = this.previewSize;
		if (previewSize == null) {
			matrix.setScale(0f, 0f);
			setTransform(matrix);
			return;
		}

		this.src.right = getWidth();
		this.src.bottom = getHeight();

		float textureSourceWidth = previewSize.x;
		float textureSourceHeight = previewSize.y;

		net.midanex.sdk.util.ViewUtils.applyScalingTo(scaleType, dst, textureSourceWidth, textureSourceHeight, src.right, src.bottom);

		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		setTransform(matrix);
	}

	/**
	 * Not reached in the layout editor, where every field set here stays null.
	 */
	private void init() {
		if (isInEditMode()) {
			return;
		}
		uiHandler = new Handler();

		who = com.lanmezo.universal.util.ViewUtils.whoami(this);

		this.debug.attach(this);
		scaleDetector = new ZoomGestureHandler(getContext(), this);
		setSurfaceTextureListener(this);

		liveQrPrefs = getContext().getSharedPreferences("lanmezo_live_qr", Context.MODE_PRIVATE);

		orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

			private final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			private int lastRotation = display.getRotation();

			@Override
			public void onOrientationChanged(int orientation) {
				if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
					return;
				}

				int currentRotation = display.getRotation();
				// Surface rotations are numbered 0 to 3, so a difference of 2 is a 180-degree
				// flip, e.g. ROTATION_90 (1) to ROTATION_270 (3). The restart recomputes
				// internalCorrection.
				if (Math.abs(lastRotation - currentRotation) == 2) {
					restartOnlyIfAlreadyStarted();
				}
				lastRotation = currentRotation;
			}

		};
	}

	/**
	 * Stored codes belong to the call key saved with them, and a different key wipes them.
	 */
	private void loadQr() {
		String previousPin = liveQrPrefs.getString("pincode", "");
		if (!previousPin.equals(call.key())) {
			qrSet.clear();
			liveQrPrefs.edit().clear().apply();
		}
		// Copied because a set returned by getStringSet must not be modified.
		qrSet = new HashSet<> (liveQrPrefs.getStringSet("values", new HashSet<String>()));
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

	/**
	 * Se a camera já foi iniciada, ela deve resetar os parametros para aplicar
	 * efeito imediato. Basicamente é um stop e um start na camera, utilizado
	 * quando muda o CameraSource, o VideoProfile ou a rotacao da tela
	 */
	private void restartOnlyIfAlreadyStarted() {
		// Only a camera that is actually capturing is restarted. Otherwise the new parameters wait
		// for the next start.
		if (!isStarted || !isCapturing) {
			return;
		}
		SenderHandler senderHandler = this.senderHandler;
		if (senderHandler != null) {
			senderHandler.sendEmptyMessage(SenderHandler.MSG_RESTART);
		}
	}

	/**
	 * The call key is saved together with the set so loadQr can tell whether the codes belong to
	 * the current call. apply writes in the background.
	 */
	private void saveQr(String rawValue) {
		qrSet.add(rawValue);
		SharedPreferences.Editor editor = liveQrPrefs.edit();
		editor.putString("pincode", call.key());
		editor.putStringSet("values", qrSet);
		editor.apply();
	}

	@Nullable
	private static File saveSnapshot(@NonNull Context context, @NonNull VideoModule.CameraSource source, byte[] bytes, Camera camera) {
		Camera.Size sizeReceived;
		try {
			sizeReceived = camera.getParameters().getPictureSize();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		log.d("Snapshot PictureSize:" + sizeReceived.width + "x" + sizeReceived.height);
		log.d("Snapshot orientation:" + source.orientation);

		try {
			File file = Snapshots.saveBytes(context, bytes);
			Snapshots.fixOrientation(context, file, source);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Static and silent, unlike stopLiveQr, which also reports the change over the data channel.
	 */
	public static void shutdownLiveQr() {
		isLiveQrActivated = false;
	}

	public void startLiveQr() {
		isLiveQrActivated = true;
		DataChannelAction.LIVE_QR_STARTED.send();
	}

	public void stopLiveQr() {
		isLiveQrActivated = false;
		DataChannelAction.LIVE_QR_STOPPED.send();
	}

	/**
	 * Adds onSnapshot, which is called on the UI thread with the file saved by doSnapshot.
	 */
	public interface CameraCallback extends VideoProducerCameraView.OnCameraCallback {

		void onSnapshot(File file);

	}

}
