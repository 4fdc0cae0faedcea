/*
 * Describes one image by local path, size, width, height, orientation and format type; it is a
 * separate class from ChooseImageInfo.ImageInfo.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ImageInfo extends BaseBean {
    // 图片本地路径
    public String path;
    // 文件大小
    public long size;
    // 图片宽度
    public long width;
    // 图片高度
    public long height;
    // 图片方向
    public String orientation;
    // 图片格式
    public String type;
}
