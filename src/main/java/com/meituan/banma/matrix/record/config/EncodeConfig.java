/*
 * Settings that VideoEncoder.start reads. colorFormat goes straight into KEY_COLOR_FORMAT, bitrate
 * is in bits per second, and supportCbr asks for constant-bitrate mode. videoPath is the MP4
 * output file.
 */
package com.meituan.banma.matrix.record.config;

public class EncodeConfig {
    public int colorFormat;
    public int bitrate;
    public int frameRate;
    public int videoWidth;
    public int videoHeight;
    public String videoPath;
    public boolean supportCbr;

    public EncodeConfig(int colorFormat, int bitrate, int frameRate, int videoWidth,
                        int videoHeight, String videoPath, boolean supportCbr) {
        this.colorFormat = colorFormat;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoPath = videoPath;
        this.supportCbr = supportCbr;
    }
}
