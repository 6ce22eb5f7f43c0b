/*
 * Shows frames from a UvcProducer in a TextureView and keeps the on-screen content placed to match
 * the producer's preview size. attachProducer reuses a SurfaceTexture the producer already holds;
 * if it holds none, it calls startPreview. startPreview hands this view's texture to the producer,
 * but only once the texture is available. onSurfaceTextureAvailable also calls startPreview, so
 * the preview starts whichever of the two happens second. Measuring and the content transform
 * follow getPreviewSize, scaled by scaleType. A StatsOverlay helper is attached at construction,
 * receives the scene size and is passed to the producer as its debugger.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;

import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ScaleType;

public class UvcPreview extends TextureView implements TextureView.SurfaceTextureListener, DeviceListener {

  private static final Logger logger = Logger.get(Logger.Internal.VIDEO_PRODUCER);

  @NonNull
  final StatsOverlay helper = new StatsOverlay();
  private String identity;

  private UvcProducer producer;
  private ScaleType scaleType = ScaleType.FIT;
  private final Matrix transform = new Matrix();
  private final RectF viewRect = new RectF();
  private final RectF contentRect = new RectF();
  @NonNull
  private final Dimension measuredSize = new Dimension();

  public UvcPreview(Context context) {
    super(context);
    init();
  }

  public UvcPreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UvcPreview(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // In the layout editor no listener, identity or overlay is set up.
    if (isInEditMode()) {
      return;
    }

    setSurfaceTextureListener(this);
    identity = com.lanmezo.universal.util.ViewUtils.whoami(this);
    helper.attach(this);
  }

  private void updateTransform() {
    final Point producerSize = getPreviewSize();
    viewRect.right = getWidth();
    viewRect.bottom = getHeight();
    // contentRect becomes the area the producer's frame occupies inside the view for the current
    // scaleType. viewRect keeps left and top at 0.
    net.midanex.sdk.util.ViewUtils.applyScalingTo(scaleType, contentRect, producerSize.x, producerSize.y, viewRect.right, viewRect.bottom);
    // TextureView stretches the texture over the whole view, so mapping the full view rectangle
    // onto contentRect places the frame in contentRect.
    transform.setRectToRect(viewRect, contentRect, Matrix.ScaleToFit.FILL);
    setTransform(transform);
  }

  public void attachProducer(@NonNull UvcProducer producer) {
    Log.d("UvcPreview", "restore() called with: producer = [" + producer + "]");
    // The check compares references, so attaching the same producer again does not reset its
    // texture or restart the preview.
    if (this.producer == producer) {
      Log.d("UvcPreview", "restore: ignore same producer");
      return;
    }
    producer.setDebugger(helper);
    this.producer = producer;
    // A texture the producer already holds is moved onto this view so the producer keeps drawing
    // into it. setSurfaceTexture needs API 16; on older versions nothing happens. Exceptions are
    // only logged.
    final SurfaceTexture texture = this.producer.getSurfaceTexture();
    if (texture != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        Log.d("UvcPreview", "restore: override texture [" + texture + "]");
        try {
          setSurfaceTexture(texture);
        } catch (Exception e) {
          logger.e(e);
        }
      }
    } else {
      startPreview();
    }
  }

  @NonNull
  public Point getPreviewSize() {
    if (producer == null) {
      // With no producer, or no size from it yet, layout and transform use 640 by 480.
      return new Point(640, 480);
    }
    final Point size = producer.getPreviewSize();
    if (size == null) {
      return new Point(640, 480);
    }
    return size;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.d("UvcPreview", "onAttachedToWindow() called");
    if (isInEditMode()) {
      return;
    }
    // Registers with the shared DeviceManager through the application context for as long as the
    // view is attached. onDetachedFromWindow removes the registration.
    DeviceManager.instance(getContext().getApplicationContext()).addDeviceListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Log.d("UvcPreview", "onDetachedFromWindow() called");
    if (isInEditMode()) {
      return;
    }
    DeviceManager.instance(getContext().getApplicationContext()).removeDeviceListener(this);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measuring depends on the producer's preview size, which is why startPreview calls
    // requestLayout once the producer has a texture.
    net.midanex.sdk.util.ViewUtils.measureWithPreviewSize(measuredSize, getPreviewSize(), widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(measuredSize.width, measuredSize.height);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    helper.setSceneSize(width, height);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    Log.d("UvcPreview", "onSurfaceTextureAvailable() called with: surface = [" + surface + "], width = [" + width + "], height = [" + height + "]");
    startPreview();
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Log.d("UvcPreview", "onSurfaceTextureDestroyed() called with: surface = [" + surface + "]");
    // Returning false tells TextureView not to release the texture. It is kept while the producer
    // is started, so the producer can keep using it and a later attachProducer can move it onto
    // another view.
    final boolean release = (producer == null) || !producer.isStarted();
    Log.d("UvcPreview", "onSurfaceTextureDestroyed: release surface = " + release);
    return release;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {

  }

  public void setDebugEnabled(boolean enabled) {
    logger.d("setDebugEnabled(%b) %s", enabled, identity);
    helper.setEnabled(enabled);
  }

  @Override
  public void onDeviceAttached(@NonNull Device device) {

  }

  @Override
  public void onDeviceDetached(@NonNull Device device) {

  }

  @Override
  public void onDevicePermissionDenied(@NonNull Device device) {

  }

  @Override
  public void onDevicePermissionGranted(@NonNull Device device) {

  }

  public void startPreview() {
    Log.d("UvcPreview", "trigger() called");
    if (producer != null) {
      if (isAvailable()) {
        // The producer gets the texture first, so the relayout and transform that follow can use
        // the preview size it reports.
        producer.onTextureAvailable(this, getSurfaceTexture());
        requestLayout();
        updateTransform();
      }
    } else {
      Log.w("UvcPreview", "onSurfaceTextureAvailable: producer == null");
    }
  }

}
