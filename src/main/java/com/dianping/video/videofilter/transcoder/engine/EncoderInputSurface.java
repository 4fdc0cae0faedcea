/*
 * Bridges a decoder's output Surface to a filtered GL draw. The constructor builds a FrameRenderer
 * from the model's size, time range and rotation, then wraps a new external OES texture in a
 * SurfaceTexture exposed as a Surface. Writes to that Surface trigger onFrameAvailable, which sets
 * a flag under frameLock. awaitFrame blocks on that flag, clears it and latches the image;
 * drawFrame then runs queued tasks, copies the texture transform into the shared matrix and asks
 * the renderer to draw. Each frame needs awaitFrame before drawFrame, on the thread that owns the
 * GL context, and filters can be inserted, removed or faded through the renderer.
 */
package com.dianping.video.videofilter.transcoder.engine;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.dianping.video.model.RenderConfigBuilder;
import com.dianping.video.model.TranscodeVideoModel;
import com.dianping.video.videofilter.gpuimage.AdjustableGpuFilter;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.FilterGroup;
import com.dianping.video.videofilter.gpuimage.GPUImageRotation;
import com.dianping.video.videofilter.render.FrameRenderer;
import com.dianping.video.videofilter.renderformat.VideoRenderStrategy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

/**
 * Receives decoded frames on a SurfaceTexture and draws them through the filter renderer.
 */
public final class EncoderInputSurface implements SurfaceTexture.OnFrameAvailableListener {

  /**
   * EGL handles default to the no-object constants, and release tears EGL down only when
   * eglDisplay holds a real display.
   */
  public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
  public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
  public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
  public Surface surface;
  public SurfaceTexture surfaceTexture;
  public final int width;
  public final int height;

  /**
   * Guards frameAvailable, which onFrameAvailable sets and awaitFrame clears, so at most one frame
   * is pending at a time.
   */
  public final Object frameLock = new Object();
  public boolean frameAvailable;

  public int textureId = -1;
  public final float[] transformMatrix = new float[16];
  public final LinkedList<Runnable> runQueue = new LinkedList<>();
  public final FrameRenderer renderer;
  public AdjustableGpuFilter filter;

  public EncoderInputSurface(TranscodeVideoModel model) {
    // These GL calls, like every GL call in the constructor, need a GL context current on the
    // calling thread.
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);

    RenderConfigBuilder builder = new RenderConfigBuilder();
    builder.prepare();
    builder.withDefaultOutput();
    builder.withDefaultRender();
    builder.setHeight(model.height);
    builder.setWidth(model.width);
    builder.setStartTime(model.startTimeMs);
    builder.setEndTime(model.endTimeMs);
    builder.setRotation(GPUImageRotation.fromDegrees(model.rotationDegree));
    if (builder.getRenderSource() == null) {
      builder.useDefaultRenderSource();
    }
    VideoRenderStrategy strategy = builder.build();

    renderer = new FrameRenderer(strategy);
    // The renderer gets the same array that drawFrame later refills in place with each frame's
    // SurfaceTexture transform.
    renderer.setTransformMatrix(transformMatrix);
    renderer.setup();

    // Keep the first adjustable filter of the group so its progress can be changed later
    FilterGroup filterGroup = renderer.getFilterGroup();
    if (filterGroup != null) {
      for (BaseFilter baseFilter : filterGroup.getFilters()) {
        if (baseFilter instanceof AdjustableGpuFilter) {
          filter = (AdjustableGpuFilter) baseFilter;
          break;
        }
      }
    }

    width = model.width;
    height = model.height;
    int[] textureList = new int[1];
    GLES20.glGenTextures(1, textureList, 0);
    // SurfaceTexture images must be sampled through the external OES target, and external textures
    // allow only CLAMP_TO_EDGE wrapping.
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureList[0]);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
        GLES20.GL_NEAREST);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
        GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
        GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
        GLES20.GL_CLAMP_TO_EDGE);
    surfaceTexture = new SurfaceTexture(textureList[0]);
    textureId = textureList[0];

    // Identity until the first drawFrame copies in the real transform.
    Matrix.setIdentityM(transformMatrix, 0);
    surfaceTexture.setOnFrameAvailableListener(this);
    surface = new Surface(surfaceTexture);

    ByteBuffer bb = ByteBuffer.allocateDirect(width * height * 4);
    bb.order(ByteOrder.LITTLE_ENDIAN);
  }

  public final void insertFilter(int filterIndex, BaseFilter filter) {
    renderer.addFilter(filterIndex, filter);
  }

  public final void awaitFrame() {
    synchronized (frameLock) {
      while (!frameAvailable) {
        try {
          // Wait for onFrameAvailable() to signal us; the timeout avoids
          // stalling if no frame arrives.
          frameLock.wait(10000);
          // A 10-second wait that ends without the flag set throws instead of looping again.
          if (!frameAvailable) {
            throw new RuntimeException("Surface frame wait timed out");
          }
        } catch (InterruptedException ie) {
          throw new RuntimeException(ie);
        }
      }
      // Clearing before latching lets the next onFrameAvailable set the flag without throwing;
      // updateTexImage then binds the newest image to textureId on this GL thread.
      frameAvailable = false;
    }
    surfaceTexture.updateTexImage();
  }

  public final void drawFrame() {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // Queued tasks run on the drawing thread before the frame, so their GL changes apply to it.
    if (!runQueue.isEmpty()) {
      synchronized (runQueue) {
        while (!runQueue.isEmpty()) {
          runQueue.poll().run();
        }
      }
    }

    surfaceTexture.getTransformMatrix(transformMatrix);
    renderer.draw(textureId, width, height);
  }

  public final Surface getSurface() {
    return surface;
  }

  public final void release() {
    // Renderer resources go first, while the context is still current; resetting textureId to -1
    // keeps a later call from deleting it twice.
    renderer.release();
    if (textureId != -1) {
      GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
      textureId = -1;
    }
    if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
      EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
          EGL14.EGL_NO_CONTEXT);
      EGL14.eglDestroySurface(eglDisplay, eglSurface);
      EGL14.eglDestroyContext(eglDisplay, eglContext);
      EGL14.eglReleaseThread();
      EGL14.eglTerminate(eglDisplay);
    }
    if (surface != null) {
      surface.release();
      surface = null;
    }
    eglDisplay = EGL14.EGL_NO_DISPLAY;
    eglContext = EGL14.EGL_NO_CONTEXT;
    eglSurface = EGL14.EGL_NO_SURFACE;
    if (surfaceTexture != null) {
      surfaceTexture.release();
    }
    surfaceTexture = null;
  }

  public final void removeFilter(BaseFilter filter) {
    renderer.removeFilter(filter);
  }

  public final void setFilterProgress(float filterProgress) {
    if (filter != null) {
      filter.setProgress(filterProgress);
      // A progress of 0 drops the filter from the renderer and forgets it, so later calls do
      // nothing.
      if (filterProgress == 0) {
        removeFilter(filter);
        filter = null;
      }
    }
  }

  @Override
  public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    synchronized (frameLock) {
      // A second frame arriving before awaitFrame consumed the first is an error rather than a
      // silent overwrite.
      if (frameAvailable) {
        throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
      }
      frameAvailable = true;
      frameLock.notifyAll();
    }
  }
}
