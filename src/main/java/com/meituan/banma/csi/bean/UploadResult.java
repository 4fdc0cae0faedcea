/*
 * Describes an uploaded file by channel, file key, account, bucket and a string named xfUrl, all
 * set by the constructor.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class UploadResult extends BaseBean {
    // 渠道来源
    public int channel;
    // 文件唯一标识key
    public String fileKey;
    public String account;
    public String bucket;
    public String xfUrl;

    public UploadResult(int channel, String fileKey, String account, String bucket, String xfUrl) {
        this.channel = channel;
        this.fileKey = fileKey;
        this.account = account;
        this.bucket = bucket;
        this.xfUrl = xfUrl;
    }
}
