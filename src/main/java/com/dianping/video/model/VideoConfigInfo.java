/*
 * Holds the video encode settings of a media task: the bitrate, the output size and two async
 * flags that start false. toString reports these among constants such as frame rate 30 and max
 * resolution 720.
 */
package com.dianping.video.model;

public final class VideoConfigInfo {

    public int bitRate;
    public int outputVideoWidth;
    public int outputVideoHeight;
    public boolean isEncoderAsync = false;
    public boolean enableAsyncProcessor = false;

    /**
     * Leaves the bitrate and the output size at zero.
     */
    public VideoConfigInfo() {
    }

    public VideoConfigInfo(int outputVideoWidth, int outputVideoHeight) {
        this.outputVideoWidth = outputVideoWidth;
        this.outputVideoHeight = outputVideoHeight;
        // The bitrate is width times height times 30 times 0.15, cut to int. For 1280 by 720,
        // 921600 × 30 = 27648000, and times 0.15 that is 4147200. The first three factors multiply
        // in int, so above about 71.5 million pixels the product overflows before 0.15 is applied.
        bitRate = (int) (outputVideoHeight * outputVideoWidth * 30 * 0.15);
    }

    @Override
    public String toString() {
        return "VideoConfigInfo{" +
                "lat=" + 91.0 +
                ", lng=" + 181.0 +
                ", frameRate=" + 30 +
                ", bitRate=" + bitRate +
                ", iFrameInternal=" + 1 +
                ", outputVideoWidth=" + outputVideoWidth +
                ", outputVideoHeight=" + outputVideoHeight +
                ", isEncoderProfileHigh=" + false +
                ", isEncoderUseHevc=" + false +
                ", highProfileBitrateRatio=" + 1.0 +
                ", enableSoftDecode=" + false +
                ", encoderCodecName='" + null + '\'' +
                ", decoderCodecName='" + null + '\'' +
                ", maxResolution=" + 720 +
                ", isRetryEncode=" + false +
                ", isEncoderAsync=" + isEncoderAsync +
                ", enableAsyncProcessor=" + enableAsyncProcessor +
                ", enableNoProcessVideo=" + false +
                '}';
    }
}
