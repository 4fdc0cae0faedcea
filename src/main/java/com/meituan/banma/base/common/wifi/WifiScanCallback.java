/*
 * Receives a BmWifiScanModel outcome: onSuccess with code 0 or 1, onError with a negative code.
 */
package com.meituan.banma.base.common.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanCallback {

    void onSuccess(int errorCode, List<ScanResult> wifiScanResultList);

    void onError(int errorCode);
}
