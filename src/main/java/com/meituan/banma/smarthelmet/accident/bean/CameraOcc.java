/*
 * Holds occlusion results for the front and back cameras, each starting as CAMERA_UNKNOWN (2)
 * until it is set.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class CameraOcc extends BaseBean {
    public static final int CAMERA_UN_OCC = 0;
    public static final int CAMERA_OCC = 1;
    public static final int CAMERA_UNKNOWN = 2;
    /**
     * 未传图片数据异常码
     */
    public static final int OCC_ERROR_NO_PIC_DATA = -1;
    /**
     * 调用遮挡算法数据为null异常码
     */
    public static final int OCC_ERROR_EXECUTE_OCC_EMPTY_DATA = -2;
    /**
     * 调用遮挡算法异常码
     */
    public static final int OCC_ERROR_EXECUTE_OCC_EXCEPTION = -3;

    public int fontCameraCccCode = CAMERA_UNKNOWN;
    public int backCameraCccCode = CAMERA_UNKNOWN;
}
