/*
 * Base for record configs: three record-type codes, a preferred preview of 720 rows at 16:9 (1280
 * wide), and a type that defaults to video.
 */
package com.meituan.banma.matrix.record.config;

public abstract class AbsRecordConfig {
    public static final int RECORD_VIDEO = 1;
    public static final int RECORD_PIC = 2;
    public static final int RECORD_FRAME_VIDEO = 3;

    // 预览大小
    public static final int DEFAULT_PREFERRED_HEIGHT = 720; // 期望的预览尺寸，高，用于界面显示
    public static final float DEFAULT_PREFERRED_ASPECT = 16f/9; // 期望的预览尺寸，宽高比，默认16:9

    public int mType = RECORD_VIDEO;
}
