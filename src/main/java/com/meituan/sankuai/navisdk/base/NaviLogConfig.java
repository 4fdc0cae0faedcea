/*
 * Holds the settings for navigation logging: an enable switch, upload flag and directory, upload
 * types, size limit, retry count and file-style flags, with defaults set in the field
 * initializers. fromInstance copies every field from another config, so one shared instance can be
 * refreshed in place.
 */
package com.meituan.sankuai.navisdk.base;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 导航日志配置
 *
 */
@Keep
public class NaviLogConfig {

    // 默认日志大小上限
    private static final int DEFAULT_LOG_SIZE_LIMIT = 128;

    private boolean enable = true;

    private boolean isS3Upload = false;

    private String s3Dir = "v1";

    /**
     * Stays null until fromInstance copies a map in, so readers of getUploadTypes must handle
     * null.
     */
    private Map<String, Integer> uploadTypes;

    /**
     * Defaults to 128; the unit is not defined in this class.
     */
    private int logSizeLimit = DEFAULT_LOG_SIZE_LIMIT;

    private int retryTimes = 10;

    private boolean isMinuteFile = false;

    private boolean isLogWriteNewStyle = false;

    public boolean enable() {
        return enable;
    }

    public void fromInstance(@NonNull NaviLogConfig naviLogConfig) {
        this.enable = naviLogConfig.enable;
        this.isS3Upload = naviLogConfig.isS3Upload;
        // The map reference is shared with the source config, not copied.
        this.uploadTypes = naviLogConfig.uploadTypes;
        this.s3Dir = naviLogConfig.s3Dir;
        this.logSizeLimit = naviLogConfig.logSizeLimit;
        this.retryTimes = naviLogConfig.retryTimes;
        this.isMinuteFile = naviLogConfig.isMinuteFile;
        this.isLogWriteNewStyle = naviLogConfig.isLogWriteNewStyle;
    }

    public int getLogSizeLimit() {
        return logSizeLimit;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getS3Dir() {
        return s3Dir;
    }

    public Map<String, Integer> getUploadTypes() {
        return uploadTypes;
    }

    public boolean isLogWriteNewStyle() {
        return isLogWriteNewStyle;
    }

    public boolean isMinuteFile() {
        return isMinuteFile;
    }

    public boolean isS3Upload() {
        return isS3Upload;
    }
}
