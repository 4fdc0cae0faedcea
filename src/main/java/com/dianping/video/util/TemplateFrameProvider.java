/*
 * Frame source whose prepare does nothing and whose getFrame serves bitmaps already cached, or
 * else starts one background request on a single-thread executor. That request always ends in
 * failure: it clears its pending mark and calls onFailed on the executor thread, while getFrame
 * has already returned null.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;

import com.dianping.video.log.GlideModelCache;

import java.util.concurrent.ExecutorService;

public final class TemplateFrameProvider extends FrameProvider {

    public final ExecutorService executor;

    public TemplateFrameProvider(int width, int height) {
        // The width and height arguments are not stored.
        this.executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("TemplateVideoFrameProvider");
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final Bitmap getFrame(final int frameTime) {
        if (bitmaps.containsKey(frameTime)) {
            return bitmaps.get(frameTime);
        } else {
            // Only one request may be pending: while any time is pending, further uncached
            // requests return null and are not queued, so callers must ask again after a callback.
            if (pendingFrames.isEmpty()) {
                pendingFrames.add(frameTime);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // no frame source is available, so extraction always fails
                            throw new NullPointerException();
                        } catch (Exception e) {
                            setLog(e);
                            pendingFrames.remove(Integer.valueOf(frameTime));

                            // The listener is read once so the null check and the call use the
                            // same reference.
                            final FrameListener listener = TemplateFrameProvider.this.listener;
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                });
                return null;
            } else {
                return null;
            }
        }
    }

    private void setLog(Exception e) {
        GlideModelCache.getInstance().logError(TemplateFrameProvider.class, DiagnosticUtils.stackTraceToString(e));
    }
}
