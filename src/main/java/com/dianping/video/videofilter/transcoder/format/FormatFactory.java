package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Builds the AVC output formats of the transcode strategies: surface input, 30 fps, a key frame
 * every second, even sizes.
 */
public final class FormatFactory {
    /** The shorter side of a scaled output is at most this (720p). */
    public static final int MAX_SHORT_SIDE = 720;

    private FormatFactory() {
    }

    /**
     * Keeps the aspect ratio and brings the shorter side down to 720 when it is larger, e.g.
     * 1080x1920 becomes 720x1280; smaller inputs keep their size.
     */
    public static MediaFormat createScaledFormat(int width, int height) {
        int shortSide = Math.min(width, height);
        if (shortSide > MAX_SHORT_SIDE) {
            width = (int) ((long) width * MAX_SHORT_SIDE / shortSide);
            height = (int) ((long) height * MAX_SHORT_SIDE / shortSide);
        }
        return createFormatOfSize(width, height);
    }

    /** Odd sizes round down to even ones; the bitrate is 4 bits per pixel per second. */
    public static MediaFormat createFormatOfSize(int width, int height) {
        width -= width % 2;
        height -= height % 2;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }
}
