package com.meituan.banma.csi.bean.args;

import androidx.annotation.FloatRange;

/**
 * FloatRange on quality is a lint check only; nothing here rejects values outside 0 to 1.
 */
public class CanvasToTempFilePathArgs {
    // 起点 x 坐标
    public int x = 0;
    // 起点 y 坐标
    public int y = 0;
    // 从画布上裁剪的矩形区域宽度
    public int width = 0;
    // 从画布上裁剪的矩形区域高度
    public int height = 0;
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
