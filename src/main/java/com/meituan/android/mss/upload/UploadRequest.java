/*
 * Describes one upload: bucket and objectKey come from the constructor, md5Enabled starts false,
 * and startUpload fills in filePath.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.BaseRequest;

public final class UploadRequest extends BaseRequest {
    /**
     * 是否计算文件的md5值  默认关闭
     */
    public boolean md5Enabled;
    /**
     * 上传文件路径
     */
    public String filePath;

    public UploadRequest(String bucket, String objectKey) {
        this.md5Enabled = false;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }
}
