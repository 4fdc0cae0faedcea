/*
 * Describes what one video codec supports: its name plus Integer ranges for width, height, frame
 * rate and bitrate. Every field starts null, and toString prints each one as it stands, null
 * included.
 */
package com.dianping.video.model;

import android.util.Range;

public final class MediaCodecVideoInfo {

    public String codecName;
    public Range<Integer> supportedWidths;
    public Range<Integer> supportedHeights;
    public Range<Integer> supportedFrameRates;
    public Range<Integer> bitrateRange;

    @Override
    public String toString() {
        return "MediaCodecVideoInfo{" +
                "codecName='" + codecName + '\'' +
                ", supportedWidths=" + supportedWidths +
                ", supportedHeights=" + supportedHeights +
                ", supportedFrameRates=" + supportedFrameRates +
                ", bitrateRange=" + bitrateRange +
                '}';
    }
}
