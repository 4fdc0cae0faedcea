package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.mss.upload.UploadRequest;

/**
 * An object-store upload: the file at filePath, stored under objectKey in bucket.
 */
@Keep
public class PutObjectRequestProxy {
    private final UploadRequest request;

    public PutObjectRequestProxy(String bucket, String objectKey, String filePath) {
        request = new UploadRequest(bucket, objectKey);
        request.filePath = filePath;
    }

    public UploadRequest getPutObjectRequest() {
        return request;
    }
}
