/*
 * GLSurfaceView renderer that forwards surface-created, surface-changed and draw callbacks to the
 * attached R5Stream, and clears the color and depth buffers when no stream is attached. It keeps
 * the last surface size, so attachStream can replay the created and changed callbacks to a stream
 * attached after the surface already exists.
 */
package com.veldano.streaming.view;

import android.opengl.GLSurfaceView;

import com.veldano.streaming.R5Stream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererWrapper implements GLSurfaceView.Renderer {

  protected R5Stream stream = null;
  protected int width, height;

  public boolean debugView = false;

  private long lastDrawTime = System.currentTimeMillis();

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config){
    if(stream != null){
      stream.on_surface_created();
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height){
    this.width = width;
    this.height = height;
    if(stream != null){
      stream.on_surface_changed(width, height);
    }
    // The viewport is set whether or not a stream is attached, so a later stream draws over the
    // full surface.
    gl.glViewport(0, 0, width, height);
  }

  @Override
  public void onDrawFrame(GL10 glUnused) {
    lastDrawTime = System.currentTimeMillis();
    if(stream != null) stream.on_draw_frame();
    else glUnused.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
  }

  /**
   * Replays surface setup so a newly attached stream behaves as though the surface had just been
   * created. If no onSurfaceChanged has happened yet, width and height are still 0 and the stream
   * gets on_surface_changed(0, 0).
   */
  public void attachStream(R5Stream stream){
    this.stream = stream;
    if(this.stream != null) {
      this.stream.on_surface_created();
      this.stream.on_surface_changed(this.width, this.height);
    }
  }
}
