/*
 * Base for sources that return bitmaps by frame time: subclasses implement prepare and getFrame,
 * can cache finished frames in bitmaps, mark requested times in pendingFrames, and report
 * readiness, failure or a frame index through the listener.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

public abstract class FrameProvider {

    public FrameListener listener = null;
    public final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    public final HashSet<Integer> pendingFrames = new HashSet<>();
    public final Handler handler = new Handler();

    public final void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public abstract void prepare();

    public abstract Bitmap getFrame(int frameTime);

    public interface FrameListener {
        void onReady();

        void onFailed();

        void onFrame(int index);
    }
}
