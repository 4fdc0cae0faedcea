package com.meituan.banma.bluetooth.callback;

import com.meituan.banma.bluetooth.scan.ScanResult;

import java.util.List;

/**
 * BLE扫描回调
 * 接收用于扫描BLE设备的回调.
 * */
public interface BleScanCallback {
    /**
     * 扫描成功的回调
     */
    void onSuccess(int resultType, List<ScanResult> results);

    /**
     * 扫描失败的回调
     */
    void onError(int errorCode);
}
