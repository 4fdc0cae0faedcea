/*
 * Forwards HttpManager results to native code. Each result is handed to the matching native method
 * only when NativeChecker.check accepts the stored nativePtr; otherwise the result is silently
 * dropped.
 */
package com.sankuai.meituan.location.core.network;

import com.sankuai.meituan.location.core.utils.NativeChecker;

class RequestCallback implements HttpManager.Callback {
    public RequestCallback(long nativePtr) {
        // Fixed at construction; no Java method here changes it, so every later result is checked
        // against this same value.
        this.nativePtr = nativePtr;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override // com.sankuai.meituan.location.core.network.HttpManager.Callback
    public void onFailure(String data) {
        if (NativeChecker.check(this.nativePtr)) {
            nativeOnFailure(data);
        }
    }

    @Override // com.sankuai.meituan.location.core.network.HttpManager.Callback
    public void onSuccess(String data) {
        if (NativeChecker.check(this.nativePtr)) {
            nativeOnSuccess(data);
        }
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    private native void nativeOnFailure(String data);

    private native void nativeOnSuccess(String data);

    private long nativePtr;
}
