/*
 * Collects snapshot options: an optional tag, output width and height defaulting to 0, file type
 * defaulting to png, and quality defaulting to 1.
 */
package com.meituan.banma.csi.bean.args;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class TakeSnapshotArgs {
    public TakeSnapshotArgs(@Nullable String tag) {
        this.tag = tag;
    }

    @Nullable
    public String tag;
    // 输出的图片宽度
    public int destWidth = 0;
    // 输出的图片高度
    public int destHeight = 0;
    // 目标文件的类型
    public String fileType = "png";
    // 图片的质量，取值范围为 0～1
    @FloatRange(from = 0, to = 1)
    public double quality = 1;
}
