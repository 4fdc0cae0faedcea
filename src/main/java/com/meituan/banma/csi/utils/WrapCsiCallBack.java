package com.meituan.banma.csi.utils;

import androidx.annotation.Nullable;

import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;

/**
 * The callback every CSI call answers through: it reports the call's start, success or failure to CsiMonitor and
 * hands the result on to the caller's callback, if any.
 */
public class WrapCsiCallBack<T> implements Callback<T> {
    private final CsiMonitor monitor;
    private final Callback<T> callback;

    public WrapCsiCallBack(CsiRequest request, @Nullable Callback<T> callback) {
        this.monitor = new CsiMonitor(request);
        this.callback = callback;
        monitor.reportStart();
    }

    @Override
    public void onSuccess(@Nullable T t) {
        monitor.reportSuccess(t);
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onFail(CsiError error) {
        monitor.reportFail(error);
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
