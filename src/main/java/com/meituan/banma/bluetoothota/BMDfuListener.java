/*
 * Turns the Nordic DFU progress and log callbacks into two outcomes for subclasses. Every callback
 * is logged at error level under one tag. An abort or an error becomes onDfuFail, and completion
 * becomes onDfuSuccess. Subclasses implement only those two methods, and this class covers the
 * rest of both library interfaces.
 */
package com.meituan.banma.bluetoothota;

import com.meituan.banma.base.common.log.LogUtils;

import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;

public abstract class BMDfuListener implements DfuProgressListener, DfuLogListener {
    private static final String TAG = "BMDfuService";

    @Override
    public void onDeviceConnected(String deviceAddress) {
        LogUtils.e(TAG, "onDeviceConnected " + deviceAddress);
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LogUtils.e(TAG, "onDeviceConnecting " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        LogUtils.e(TAG, "onDeviceDisconnected " + deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LogUtils.e(TAG, "onDeviceDisconnecting " + deviceAddress);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        LogUtils.e(TAG, "onDfuAborted " + deviceAddress);
        // The abort callback carries no message, so a fixed text is passed on as the failure
        // reason.
        onDfuFail("Dfu Aborted");
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        LogUtils.e(TAG, "onDfuCompleted " + deviceAddress);
        onDfuSuccess();
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        LogUtils.e(TAG, "onDfuProcessStarted " + deviceAddress);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        LogUtils.e(TAG, "onDfuProcessStarting " + deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LogUtils.e(TAG, "onEnablingDfuMode " + deviceAddress);
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        LogUtils.e(TAG, "onError " + deviceAddress + " error" + error + " errorType" + errorType + " message" + message);
        // Only the library's message text reaches onDfuFail; the numeric error and error type
        // appear only in the log line above.
        onDfuFail(message);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LogUtils.e(TAG, "onFirmwareValidating " + deviceAddress);
    }

    @Override
    public void onLogEvent(String deviceAddress, int level, String message) {
        // Only the message is logged; the device address and log level are dropped.
        LogUtils.e(TAG, message);
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        LogUtils.e(TAG, "onProgressChanged " + deviceAddress + " percent" + percent + " speed" + speed);
    }

    /**
     * Reached from onDfuCompleted once the library reports the transfer finished.
     */
    public abstract void onDfuSuccess();

    /**
     * Reached from onDfuAborted and onError, and also directly from BMDfuService.start when its
     * arguments are invalid or the firmware download or check fails.
     */
    public abstract void onDfuFail(String message);
}
