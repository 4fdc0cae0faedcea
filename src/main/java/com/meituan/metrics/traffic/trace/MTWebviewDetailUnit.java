/*
 * Webview traffic unit that, in addition to the parent's totals, keeps a running byte count for
 * each key in mtWebviewRefererMap.
 */
package com.meituan.metrics.traffic.trace;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * webview里面的具体流所属的供应方的流量统计
 */
public class MTWebviewDetailUnit extends BusinessDetailUnit {

    HashMap<String, Long> mtWebviewRefererMap;

    public MTWebviewDetailUnit(long firstTrafficTime, long timeStamp, boolean isBackground,
                               @NonNull String key, boolean isWifi,String loadUrl) {
        // The category is fixed to "mtWebview", with the two boolean flags set to false and true.
        super(firstTrafficTime, timeStamp, isBackground, isWifi, loadUrl, "mtWebview",false,true);
        mtWebviewRefererMap = new HashMap<>();
        // The key's entry is seeded with the sum of the two constructor times.
        mtWebviewRefererMap.put(key, firstTrafficTime + timeStamp);
    }

    /**
     * Updates the parent totals through its five-argument overload, then adds rx+tx to this key's
     * entry. Example: an entry at 1000 with rx 300 and tx 200 becomes 1500, and a new key starts
     * at 500.
     */
    public void updateNewTraffic(long rxBytes, long txBytes, boolean isIncrement,
                                 @NonNull String key, boolean isWiFi) {
        updateNewTraffic(rxBytes, txBytes, isIncrement, isWiFi, true);
        Long preValue = mtWebviewRefererMap.get(key);
        if (preValue != null){
            mtWebviewRefererMap.put(key,preValue+rxBytes + txBytes);
        } else {
            mtWebviewRefererMap.put(key, rxBytes + txBytes);
        }
    }
}
