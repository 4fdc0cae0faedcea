/*
 * Base for strategies that turn an input video format and rotation into an output MediaFormat,
 * plus a shared helper that caps the output bitrate.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

public abstract class FormatStrategy {
    public abstract MediaFormat transform(MediaFormat inputFormat, int rotation);

    /**
     * Caps the bitrate of the output format at twice the given bitrate.
     */
    public final void limitBitrate(MediaFormat outputFormat, int bitRate) {
        // For example, bitRate 1,000,000 gives a cap of 2,000,000. A zero, negative or overflowing
        // doubled value becomes 0, which leaves the format unchanged.
        bitRate = Math.max(bitRate * 2, 0);
        if (outputFormat.containsKey(MediaFormat.KEY_BIT_RATE)
                && bitRate > 0 && outputFormat.getInteger(MediaFormat.KEY_BIT_RATE) > bitRate) {
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        }
    }

}
