package com.sankuai.xm.integration.mediapicker;

/**
 * pick 参数
 */
public final class PickerOptions {

    /**
     * 是否可选多个图片，0为不限制, 1 为不允许多选
     */
    public int maxCount = 0;
    /**
     * 选照片还是拍照: 1 为拍照, 0 为选照片
     */
    public int mode = 1;
}
