/*
 * Holds a file's size as a long and a digest string.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class FileInfo extends BaseBean {
    //文件大小
    public long size;
    //文件摘要
    public String digest;
}
