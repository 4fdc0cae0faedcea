/*
 * Produces an output format of a fixed size whose dimensions are made even at construction;
 * transform ignores the input format and rotation.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

public final class EvenSizeStrategy extends FormatStrategy {
    public final int width;
    public final int height;

    /**
     * Only positive odd values change (1281 becomes 1280); a negative odd value has remainder -1
     * and stays as it is.
     */
    public EvenSizeStrategy(int width, int height) {
        // odd sizes are rounded down to even ones
        if (width % 2 == 1) {
            width--;
        }
        if (height % 2 == 1) {
            height--;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final MediaFormat transform(MediaFormat inputFormat, int rotation) {
        MediaFormat outputFormat = FormatFactory.createFormatOfSize(width, height);
        return outputFormat;
    }
}
