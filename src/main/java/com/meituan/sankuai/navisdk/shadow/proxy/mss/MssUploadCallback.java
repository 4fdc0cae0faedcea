package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectResultProxy;

/**
 * Bridges untyped results to the proxy callback. onFailure expects an MssError and onSuccess UploadParams;
 * any other type makes the cast throw ClassCastException.
 */
public final class MssUploadCallback implements MssCallback {
    public final MssCompletedCallbackProxy callback;

    public MssUploadCallback(MssCompletedCallbackProxy callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Object o) {
        MssError bizMssError = (MssError) o;
        MssErrorProxy proxy = new MssErrorProxy(bizMssError);
        callback.onFailure(proxy);
    }

    @Override
    public final void onSuccess(Object o) {
        com.meituan.android.mss.upload.UploadParams uploadParams = (com.meituan.android.mss.upload.UploadParams) o;
        PutObjectResultProxy proxy = new PutObjectResultProxy(uploadParams);
        callback.onSuccess(proxy);
    }
}
