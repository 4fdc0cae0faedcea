/*
 * Abstract camera settings: a camera id string that defaults to "1" and a record config, with
 * subclasses choosing a preview size and an FPS range from camera characteristics.
 */
package com.meituan.banma.matrix.record.bean;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

import com.meituan.banma.matrix.record.config.AbsRecordConfig;

public abstract class CameraParams {
    public String mCameraId = "" + 1;
    public AbsRecordConfig mRecordConfig;

    // 预览大小
    public abstract Size previewSize(CameraCharacteristics characteristics);

    // 帧率
    public abstract Range<Integer> fps(CameraCharacteristics characteristics);

}
