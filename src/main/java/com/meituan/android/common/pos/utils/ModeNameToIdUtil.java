/*
 * Translates a model name string into a small integer id for the locate models. Each known name is
 * the prefix "navilocatemodels_" plus a fixed suffix, and each maps to its own id from 1 to 19,
 * every id used exactly once. Null or empty input returns -1 straight away, and any other
 * unmatched name also returns -1. Every non-empty lookup, matched or not, is written to the log
 * together with its result.
 */
package com.meituan.android.common.pos.utils;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

public class ModeNameToIdUtil {
    /**
     * Every case constant below is built from this prefix, so a bare suffix such as "yaw_ms_xgb"
     * matches no case and yields -1.
     */
    private static final String PREFIX_TAG = "navilocatemodels_";
    private static final String ACTIVITY_ACC_LR = PREFIX_TAG + "activity_acc_lr";
    private static final String ACTIVITY_ACC_GYRO_LR = PREFIX_TAG + "activity_acc_gyro_lr";
    private static final String ACTIVITY_ACC_XGB = PREFIX_TAG + "activity_acc_xgb";
    private static final String ACTIVITY_ACC_GYRO_XGB = PREFIX_TAG + "activity_acc_gyro_xgb";
    private static final String ACTIVITY_ELEVATED_CLASSIFY_XGB = PREFIX_TAG + "elevated_classify_xgb";
    private static final String YAW_MS_XGB = PREFIX_TAG + "yaw_ms_xgb";
    private static final String SPEED_ESTIMATION_XGB = PREFIX_TAG + "speed_estimation_xgb";
    private static final String PARKING_POS_ACC_LR = PREFIX_TAG + "parking_pos_acc_lr";
    private static final String PARKING_POS_ACC_GYRO_LR = PREFIX_TAG + "parking_pos_acc_gyro_lr";
    private static final String YAW_2FORKCROSS_XGB = PREFIX_TAG + "yaw_2forkcross_xgb";
    private static final String SENSOR_STABILITY_LR = PREFIX_TAG + "sensor_stability_lr";
    private static final String MOTION_ACC_LR = PREFIX_TAG + "motion_acc_lr";
    private static final String MOTION_ACC_GYRO_LR = PREFIX_TAG + "motion_acc_gyro_lr";
    private static final String PARKING_POS_LR = PREFIX_TAG + "parking_pos_lr";
    private static final String BIKE_SPEED_ESTIMATION_XGB = PREFIX_TAG + "bike_speed_estimation_xgb";
    private static final String ACTIVITY_POS_ACC_LR = PREFIX_TAG + "activity_pos_acc_lr";
    private static final String ACTIVITY_POS_ACC_GYRO_LR = PREFIX_TAG + "activity_pos_acc_gyro_lr";
    private static final String ACTIVITY_POS_ACC_XGB = PREFIX_TAG + "activity_pos_acc_xgb";
    private static final String ACTIVITY_POS_ACC_GYRO_XGB = PREFIX_TAG + "activity_pos_acc_gyro_xgb";

    /**
     * Example: "navilocatemodels_yaw_ms_xgb" returns 1 and "navilocatemodels_activity_acc_xgb"
     * returns 18. A caller cannot tell empty input from an unknown name, because both give -1.
     */
    public static int modeName2Id(String modelName) {
        int ret;
        // The early return does more than save work. TextUtils.isEmpty accepts null, while a
        // switch on a null String throws NullPointerException. Empty input also returns before the
        // log call, so it is never logged.
        if (TextUtils.isEmpty(modelName)) {
            return -1;
        }

        // A String switch compares with equals, so matching is exact and case-sensitive. The
        // labels are legal only because each constant is a compile-time constant built from
        // literals.
        switch (modelName) {
            case ACTIVITY_ACC_LR :
                ret = 7;
                break;
            case ACTIVITY_ACC_GYRO_LR :
                ret = 6;
                break;
            case ACTIVITY_ACC_XGB :
                ret = 18;
                break;
            case ACTIVITY_ACC_GYRO_XGB :
                ret = 17;
                break;
            case ACTIVITY_ELEVATED_CLASSIFY_XGB :
                ret = 19;
                break;
            case YAW_MS_XGB :
                ret = 1;
                break;
            case YAW_2FORKCROSS_XGB :
                ret = 2;
                break;
            case SPEED_ESTIMATION_XGB :
                ret = 3;
                break;
            case SENSOR_STABILITY_LR :
                ret = 8;
                break;
            case MOTION_ACC_LR:
                ret = 10;
                break;
            case MOTION_ACC_GYRO_LR:
                ret = 9;
                break;
            case PARKING_POS_LR:
                ret = 13;
                break;
            case PARKING_POS_ACC_LR:
                ret = 12;
                break;
            case PARKING_POS_ACC_GYRO_LR:
                ret = 11;
                break;
            case BIKE_SPEED_ESTIMATION_XGB:
                ret = 14;
                break;
            case ACTIVITY_POS_ACC_LR:
                ret = 5;
                break;
            case ACTIVITY_POS_ACC_GYRO_LR:
                ret = 4;
                break;
            case ACTIVITY_POS_ACC_XGB:
                ret = 16;
                break;
            case ACTIVITY_POS_ACC_GYRO_XGB:
                ret = 15;
                break;
            default:
                ret = -1;
        }
        // Example log text for a match is "log: navilocatemodels_motion_acc_lr 10". An unknown
        // name is logged with -1.
        String logStr = "" + modelName + " " + ret;
        LoganProxy.w("log: " + logStr, 3);
        return ret;
    }
}
