/*
 * Wraps getScaledFrameAtTime, which MediaMetadataRetriever has only from API 27, so callers keep
 * that call behind a version check.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public final class ScaledFrameUtils {
    public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, long timeUs, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }
}
