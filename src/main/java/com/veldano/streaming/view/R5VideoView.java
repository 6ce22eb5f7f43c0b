/*
 * FrameLayout that displays an R5Stream. Attaching a stream gives it a fresh SurfaceView. For
 * subscribe-mode streams it also adds a GLSurfaceView whose RendererWrapper forwards GL callbacks
 * to the stream. Meanwhile a Timer runs DebugTimerTask every 250 ms. The timer restarts whenever a
 * stream is attached or the view is re-attached to a window with a stream, and it stops on detach
 * or when a null stream is attached.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.Timer;

public class R5VideoView extends FrameLayout {

  private static final String TAG = "R5VideoView";

  private RendererWrapper renderer;
  GLSurfaceView glView;
  private SurfaceView surfaceView;
  private Timer timer;
  TextView debugText;

  private boolean zOrderOnTop = false;
  private boolean initialized = false;

  R5Stream stream;
  boolean debugViewEnabled = false;

  public R5VideoView(Context context) {
    super(context);
  }

  public R5VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public R5VideoView(Context context, R5Stream.StreamMode streamMode) {
    super(context);
    // No stream exists yet, so initGlView only creates the GLSurfaceView. The renderer and the
    // view's place in the layout wait until a stream is attached.
    initGlView();
  }

  public R5VideoView(Context context, R5Stream stream) {
    super(context);
    attachStream(stream);
  }

  private void createSurfaceView(){
    if(surfaceView != null){
      removeView(surfaceView);
    }
    // Any previous SurfaceView is removed first, so each attach leaves exactly one SurfaceView
    // child.
    surfaceView = new SurfaceView(getContext());
    surfaceView.setZOrderOnTop(this.zOrderOnTop);
    // Index -1 appends at the end, drawing the surface above earlier children.
    addView(surfaceView, -1);
  }

  final void initGlView(){
    if(glView == null) {
      glView = new GLSurfaceView(getContext());
      // Requests an OpenGL ES 2 context with 8-bit RGBA and no depth or stencil buffer.
      glView.setEGLContextClientVersion(2);
      glView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
      glView.setZOrderOnTop(this.zOrderOnTop);
    }
    // A GLSurfaceView accepts setRenderer only once, so the renderer == null guard limits creation
    // and addView to the first call that has a stream. Later streams are handed to the existing
    // renderer in attachStream.
    if(renderer == null && stream != null){
      renderer = new RendererWrapper();
      glView.setRenderer(renderer);
      addView(glView, -1);
      renderer.attachStream(stream);
    }
  }

  private void restartDebugTimer(){
    if(timer != null){
      timer.cancel();
    }
    if(debugText != null){
      removeView(debugText);
      debugText = null;
    }
    timer = new Timer();
    // Any old timer is cancelled and the debug text dropped first, so only one DebugTimerTask
    // runs. It first fires after 250 ms, then every 250 ms.
    timer.scheduleAtFixedRate(new DebugTimerTask(this, this), 250, 250);
  }


  public void attachStream(R5Stream stream){
    this.stream = stream;
    // An existing renderer is retargeted before the new surface is created, so GL callbacks go to
    // the new stream.
    if(this.renderer != null){
      this.renderer.attachStream(stream);
    }
    if(this.stream != null){
      createSurfaceView();
      this.stream.setView(this.surfaceView);
      // Only subscribe-mode streams get the GL view; others render through the SurfaceView alone.
      if(stream.getStreamMode() == R5Stream.StreamMode.Susbscribe){
        if(glView == null || renderer == null) initGlView();
      }
      restartDebugTimer();
    }
    else{
      // A null stream stops the debug timer but leaves the existing surface and GL views in the
      // layout.
      if(timer != null) timer.cancel();
      timer = null;
    }
  }

  @Override
  protected void onAttachedToWindow(){
    super.onAttachedToWindow();
    // The timer == null check restarts debugging only when a detach cancelled it, not when
    // attachStream already started one.
    if(stream != null && timer == null){
      restartDebugTimer();
    }
  }

  @Override
  protected void onDetachedFromWindow(){
    if(timer != null) timer.cancel();
    timer = null;
    super.onDetachedFromWindow();
  }

  public boolean getZOrderOnTop(){
    return this.zOrderOnTop;
  }

  public void setZOrderOnTop(boolean value){ this.zOrderOnTop = value; }

  public void showDebugView(boolean enabled){
    this.debugViewEnabled = enabled;
  }
}
