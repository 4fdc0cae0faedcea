package com.meituan.banma.bluetoothota;

import com.meituan.banma.base.common.log.LogUtils;

import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;

public abstract class BMDfuListener implements DfuProgressListener, DfuLogListener {
    private static final String TAG = "BMDfuService";

    @Override
    public void onDeviceConnected(String s) {
        LogUtils.e(TAG, "onDeviceConnected " + s);
    }

    @Override
    public void onDeviceConnecting(String s) {
        LogUtils.e(TAG, "onDeviceConnecting " + s);
    }

    @Override
    public void onDeviceDisconnected(String s) {
        LogUtils.e(TAG, "onDeviceDisconnected " + s);
    }

    @Override
    public void onDeviceDisconnecting(String s) {
        LogUtils.e(TAG, "onDeviceDisconnecting " + s);
    }

    @Override
    public void onDfuAborted(String s) {
        LogUtils.e(TAG, "onDfuAborted " + s);
        onDfuFail("Dfu Aborted");
    }

    @Override
    public void onDfuCompleted(String s) {
        LogUtils.e(TAG, "onDfuCompleted " + s);
        onDfuSuccess();
    }

    @Override
    public void onDfuProcessStarted(String s) {
        LogUtils.e(TAG, "onDfuProcessStarted " + s);
    }

    @Override
    public void onDfuProcessStarting(String s) {
        LogUtils.e(TAG, "onDfuProcessStarting " + s);
    }

    @Override
    public void onEnablingDfuMode(String s) {
        LogUtils.e(TAG, "onEnablingDfuMode " + s);
    }

    @Override
    public void onError(String s, int i, int i1, String s1) {
        LogUtils.e(TAG, "onError " + s + " error" + i + " errorType" + i1 + " message" + s1);
        onDfuFail(s1);
    }

    @Override
    public void onFirmwareValidating(String s) {
        LogUtils.e(TAG, "onFirmwareValidating " + s);
    }

    @Override
    public void onLogEvent(String s, int i, String s1) {
        LogUtils.e(TAG, s1);
    }

    @Override
    public void onProgressChanged(String s, int i, float v, float v1, int i1, int i2) {
        LogUtils.e(TAG, "onProgressChanged " + s + " percent" + i + " speed" + v);
    }

    public abstract void onDfuSuccess();

    public abstract void onDfuFail(String message);
}
