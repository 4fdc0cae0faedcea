/*
 * Describes a chosen video by its URI, its thumbnail URI and its file size in bytes-as-long, all
 * set by the single constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ChooseVideoInfo extends BaseBean {

    public ChooseVideoInfo(String videoUri, String thumbnailUri, long videoFileSize) {
        this.videoUri = videoUri;
        this.thumbnailUri = thumbnailUri;
        this.videoFileSize = videoFileSize;
    }

    public String videoUri;
    public String thumbnailUri;
    public long videoFileSize;
}
