/*
 * Shared codes for feature detection: bit flags for the check operations, abnormal-type strings
 * for reports, and the report key used with IotEngineMonitorNew.
 */
package com.meituan.banma.matrix.feature.detector;

public class FeatureDetectConstant {

    /**
     * Each OP value is a distinct power of two, from 1 to 32, so checks can be combined with OR
     * and tested with AND. For example, OP_NULL | OP_RANGE is 10.
     */
    public static final int OP_FREQUENCY = 1; //频率
    public static final int OP_NULL = 1 << 1; //null or empty
    public static final int OP_FORMAT = 1 << 2; //不符合常规格式
    public static final int OP_RANGE = 1 << 3; //超出max或min范围
    public static final int OP_VARIANCE = 1 << 4; //方差
    public static final int OP_REPEAT = 1 << 5; //重复值

    public static final String FEATURE_FREQUENCY_EXCEED = "featureExceed";
    public static final String FEATURE_FREQUENCY_MISS = "featureMiss";
    public static final String FEATURE_HAS_NULL = "featureHasNull";
    public static final String FEATURE_FORMAT_ERROR = "featureFormatError";
    public static final String FEATURE_RANGE_ERROR = "featureRangeError";
    public static final String FEATURE_VARIANCE = "featureVariance";
    public static final String FEATURE_REPEAT = "featureRepeat";
    public static final String FEATURE_CLOUD_REQUEST = "featureCloudRequest";

    /**
     * parseConfig reports this type when the rule JSON cannot be parsed.
     */
    public static final String FEATURE_CONFIG_ERROR = "featureConfigError";

    public static final String KEY_FEATURE_MONITOR_REPORT_RAPTOR = "matrix_feature_monitor";
}
