/*
 * Names the string keys for a location sample's time, step count, magnetic vector and accuracy,
 * screen state and phone pose, and sets integer codes 1 to 5 for phone posture.
 */
package com.sankuai.meituan.location.collector.locator.megrez;

public class Constant {
    public static final String LOC_KEY_TIME = "time";
    public static final String LOC_KEY_STEP_COUNT = "step_count";
    public static final String LOC_KEY_MAGVECTOR = "magVector";
    public static final String LOC_KEY_MAGACCURACY = "magAccuracy";
    public static final String LOC_KEY_ISSCREENON = "isScreenOn";

    /**
     * The posture codes below run from 1 to 5, with no code for zero.
     */
    public static final String LOC_KEY_PHONEPOSE = "phonePose";
    //正常
    public static final int POSTURE_NORMAL = 1;
    //平放朝上
    public static final int POSTURE_LAY_FLAT_UP = 2;
    //平放背向
    public static final int POSTURE_LAY_FLAT_DOWN = 3;
    //侧放
    public static final int POSTURE_LAY_BODY_SIDE = 4;
    //其他
    public static final int POSTURE_OTHER = 5;
}
