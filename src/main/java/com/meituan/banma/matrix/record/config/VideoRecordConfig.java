/*
 * Video record settings with FPS bounds and defaults. BASE_BIT_RATE works out to 4,608,000, and
 * recordSample keeps one frame in six unless changed. The int constructor lets callers pick any
 * type, such as RECORD_FRAME_VIDEO.
 */
package com.meituan.banma.matrix.record.config;

public class VideoRecordConfig extends AbsRecordConfig {
    public static final int MIN_FPS = 6;
    public static final int MAX_FPS = 30;
    public static final int DEFAULT_FPS = 15;
    public static final int DEFAULT_SAMPLE_FPS = 30;
    public static final int FRAME_TO_VIDEO_SAMPLE = 6; // 每6帧取1帧

    public static final int BASE_BIT_RATE = (1280 * 720 * 5); // 1280 * 720 * 5 = 4.61mbps

    public boolean isRecordAudio = false;
    public int bitRate = BASE_BIT_RATE;
    public int mVideoDuration;
    public String mVideoFilePath;
    public int recordSample = FRAME_TO_VIDEO_SAMPLE; // 默认每6帧取1帧

    public VideoRecordConfig() {
        super();
        mType = AbsRecordConfig.RECORD_VIDEO;
    }

    public VideoRecordConfig(int type) {
        super();
        mType = type;
    }
}
