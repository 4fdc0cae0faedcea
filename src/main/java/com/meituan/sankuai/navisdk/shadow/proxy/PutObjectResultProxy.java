package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.mss.upload.UploadParams;

/**
 * The object store's answer to an upload.
 */
@Keep
public class PutObjectResultProxy {
    private final UploadParams result;

    public PutObjectResultProxy(UploadParams result) {
        this.result = result;
    }
}
