/*
 * Turns the detector's raw float results into one ratio, or -1. A ratio comes back only after a
 * one-second warm-up, once codes have been seen for 500 ms and while their average clarity exceeds
 * 0.4. setSize needs non-zero dimensions first; reset restarts the warm-up, and resetStableTime
 * restarts only the 500 ms window.
 */
package com.meituan.android.edfu.mbar.camera.decode;

public final class FocusStabilityTracker {
    public int width = 0;
    public int height = 0;
    public long lastStartTime;
    public long stableSince = 0L;

    public final float evaluateFrame(float[] values) {
        if (lastStartTime == 0L) {
            lastStartTime = System.currentTimeMillis();
            return -1.0f;
        }
        if (System.currentTimeMillis() - lastStartTime < 1000L) {
            return -1.0f;
        }
        if (width != 0 && height != 0) {
            // values[0] holds the code count; code i then uses values[6i+1..6i+4] as the box's x1,
            // y1, x2, y2 and values[6i+5] as its clarity.
            final int count = (int) values[0];
            if (count == 0) {
                return -1.0f;
            }
            final long now = System.currentTimeMillis();
            if (stableSince == 0L) {
                stableSince = System.currentTimeMillis();
            }
            float minRatio = 999.0f;
            float avgClarity = 0.0f;
            // each detected code takes 6 floats after the leading count
            for (int i = 0; i < count; i++) {
                float centerXDiff = Math.abs((values[i * 6 + 1] + values[i * 6 + 3]) / 2.0f - (float) (width / 2));
                float centerYDiff = Math.abs((values[i * 6 + 2] + values[i * 6 + 4]) / 2.0f - (float) (height / 2));
                float widthRatio = Math.abs((values[i * 6 + 3] - values[i * 6 + 1]) / 2.0f);
                float heightRatio = Math.abs((values[i * 6 + 4] - values[i * 6 + 2]) / 2.0f);
                float sizeRatio = Math.max((widthRatio * 2.0f) / width, (heightRatio * 2.0f) / height);

                // Keeps the smallest value, over all codes, of how far each box can grow before
                // its edge passes 90% of the half frame, and of 0.3 over the box's share of the
                // frame; e.g. frame 1000x800 with box (400,300)-(600,500) gives 4.5, 3.6 and 1.2,
                // so 1.2.
                minRatio = Math.min(minRatio, Math.min(Math.min((((float) width) * 0.9f) / 2.0f / (widthRatio + centerXDiff), (((float) height) * 0.9f) / 2.0f / (heightRatio + centerYDiff)), 0.3f / sizeRatio));
                avgClarity = (values[i * 6 + 5] + (avgClarity * i)) / (i + 1);
            }
            if (now - stableSince >= 500L && avgClarity > 0.4f) {
                stableSince = System.currentTimeMillis();
                return minRatio;
            }
        }
        return -1.0f;
    }

    public final void resetStableTime() {
        stableSince = 0L;
    }

    public final void reset() {
        lastStartTime = 0L;
        stableSince = 0L;
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }
}
