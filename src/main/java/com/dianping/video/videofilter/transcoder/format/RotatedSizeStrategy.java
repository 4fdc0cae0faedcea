/*
 * Builds the output format from the input video's size, swapping width and height for 90 or 270
 * degree rotations before FormatFactory.createScaledFormat sets the output size.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

import com.dianping.video.util.VideoMetaUtil;

public final class RotatedSizeStrategy extends FormatStrategy {
    @Override
    public final MediaFormat transform(MediaFormat inputFormat, int rotation) {
        int[] size = VideoMetaUtil.getSizeFromFormat(inputFormat);
        int inputWidth = size[0];
        int inputHeight = size[1];
        // a 90 or 270 degree rotation swaps width and height
        if (rotation == 90 || rotation == 270) {
            int temp = inputWidth;
            inputWidth = inputHeight;
            inputHeight = temp;
        }
        MediaFormat outputFormat = FormatFactory.createScaledFormat(inputWidth, inputHeight);
        int outputWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int outputHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        String.format("input: %dx%d => output: %dx%d", inputWidth, inputHeight, outputWidth, outputHeight);
        return outputFormat;
    }
}
