/*
 * Supplies video frames on demand for a FrameProvider. getFrame returns a stored bitmap when there
 * is one; otherwise it marks the index pending, queues a FrameDecodeTask on a background executor
 * and returns null. The task extracts the frame at startOffset plus index times interval, scales
 * it to the configured width, and posts back through handler to store it, clear the pending mark
 * and notify the listener. prepare releases the retriever and shuts down the executor, after which
 * getFrame queues no more work.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.dianping.video.log.GlideModelCache;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;

public final class LocalVideoFrameProvider extends FrameProvider {
    public final MediaMetadataRetriever retriever;

    /**
     * When greater than 0, onReady is sent once a post leaves exactly this many frames stored; 0
     * turns that signal off.
     */
    public int maxCacheSize = 0;
    public final ExecutorService executor = JarvisExecutors.createUnboundedExecutor("LocalVideoFrameProvider");
    public final int interval;
    public final int height;
    public final int width;
    public final int startOffset;

    public LocalVideoFrameProvider(Context context, int interval, int height, int width, int startOffset, int maxCacheSize) {
        retriever = new MediaMetadataRetriever();
        this.interval = interval;
        this.height = height;
        this.width = width;
        this.startOffset = startOffset;

        String path = null;

        // A failure to set the data source is only logged, so the object is still built and later
        // decodes report the failure.
        try {
            if (URLUtil.isContentUrl(path)) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
        } catch (Exception e) {
            GlideModelCache.getInstance().logNormal(LocalVideoFrameProvider.class, DiagnosticUtils.stackTraceToString(e));
        }

        this.maxCacheSize = maxCacheSize;
    }

    @Override
    public void prepare() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // since API 29 release may throw; the retriever is given up either way
            }
        }

        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    public final class FrameDecodeTask implements Runnable {

        public final int frameIndex;

        public FrameDecodeTask(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        @Override
        public void run() {
            int index = frameIndex;
            int interval = LocalVideoFrameProvider.this.interval;
            MediaMetadataRetriever retriever = LocalVideoFrameProvider.this.retriever;
            int w = LocalVideoFrameProvider.this.width;
            try {
                Bitmap bitmap;
                // The terms are widened to long before multiplying so large indices do not
                // overflow int; the ×1000 gives the microseconds the retriever takes. For example,
                // offset 500, interval 1000 and index 3 give 3,500,000.
                long startTime = ((long) startOffset + (long) interval * index) * 1000L;
                // From API 27 the retriever scales during extraction; older releases return the
                // full-size frame. Both take the nearest sync frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    bitmap = ScaledFrameUtils.getScaledFrame(retriever, startTime, w, height);
                } else {
                    bitmap = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }

                final int bmpWidth = bitmap.getWidth();
                final int bmpHeight = bitmap.getHeight();
                // The scale depends on width only, so the aspect ratio is kept; for example, a
                // 1920x1080 frame with width 192 gives scale 0.1 and a 192x108 bitmap. A null
                // frame fails here and ends up in the catch.
                float scale = w / (bmpWidth * 1.0f);
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                final Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, m, true);

                // Storage and callbacks go through handler, so bitmaps and pendingFrames are
                // changed from the handler's thread rather than the executor's.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmaps.put(index, scaled);
                        pendingFrames.remove(index);
                        if (listener != null) {
                            listener.onFrame(index);
                        }

                        if (maxCacheSize > 0 && bitmaps.size() == maxCacheSize && listener != null) {
                            listener.onReady();
                        }
                    }
                });
            } catch (Throwable e) {
                GlideModelCache.getInstance().logError(LocalVideoFrameProvider.class, DiagnosticUtils.stackTraceToString(e));
                // On failure the listener is called directly on the executor thread, unlike the
                // success path, and the index stays in pendingFrames.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }

    @Override
    public Bitmap getFrame(int index) {
        Bitmap b = bitmaps.get(index);
        if (b != null) {
            return b;
        }

        // A decode is already queued for this index, so no second task is submitted.
        if (pendingFrames.contains(index)) {
            return null;
        }

        // The index is marked before submitting so that repeat calls during decoding stop at the
        // check above.
        pendingFrames.add(index);
        if (executor != null && !executor.isShutdown()) {
            executor.submit(new FrameDecodeTask(index));
        }
        return null;
    }
}
