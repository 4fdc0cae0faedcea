package com.dianping.video.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.dianping.video.videofilter.render.FrameRenderer;

/**
 * The video views' GL surface: its frame renderer, once set, draws on the view's render thread.
 */
public class DPVideoBaseView extends GLSurfaceView {
    public FrameRenderer renderer;

    public DPVideoBaseView(Context context) {
        super(context);
    }

    public DPVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the task on the render thread (GL calls are only valid there). */
    public void runOnRenderThread(Runnable task) {
        queueEvent(task);
    }
}
