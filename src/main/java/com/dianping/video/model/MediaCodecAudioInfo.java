/*
 * Describes what one audio codec accepts: its name, its bitrate range, sample rates both as single
 * values and as ranges, and its most input channels. All fields start null or zero, and toString
 * prints the arrays element by element through Arrays.toString.
 */
package com.dianping.video.model;

import android.util.Range;

import java.util.Arrays;

public final class MediaCodecAudioInfo {
    public String codecName;
    public Range<Integer> bitrateRange;

    public int[] supportedSampleRates;
    public Range<Integer>[] supportedSampleRateRanges;

    public int maxInputChannelCount;

    public MediaCodecAudioInfo() {
    }

    @Override
    public String toString() {
        return "MediaCodecAudioInfo{" +
                "codecName='" + codecName + '\'' +
                ", bitrateRange=" + bitrateRange +
                ", supportedSampleRates=" + Arrays.toString(supportedSampleRates) +
                ", supportedSampleRateRanges=" + Arrays.toString(supportedSampleRateRanges) +
                ", maxInputChannelCount=" + maxInputChannelCount +
                '}';
    }
}
