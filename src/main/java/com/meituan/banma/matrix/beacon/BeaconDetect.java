/*
 * Lets callers watch BLE scan results for beacons identified by a name and a uuid string. Each
 * startDetect stores its callback under the key "name@@uuid" and registers one shared scan
 * listener with BleTracker. For each non-empty scan result, that listener checks every stored key
 * against the scanned items. stopDetect drops the key and unregisters the listener once no keys
 * remain.
 */
package com.meituan.banma.matrix.beacon;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.ble.BleScanCallback;
import com.meituan.banma.matrix.collect.ble.BleScanItem;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BeaconDetect {

    private static final String TAG = "BeaconDetect";
    private BleScanCallback mBleScanCallback;
    /**
     * Keyed by beaconName + "@@" + uuid; starting the same pair again replaces its callback.
     */
    private final Map<String, BeaconDetectCallback> mBeaconDetectCallbackMap = new HashMap<>();

    private BeaconDetect() {
    }

    public static BeaconDetect getInstance() {
        return BeaconDetect.SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final BeaconDetect INSTANCE = new BeaconDetect();

        private SingletonHolder() {
        }
    }

    public void startDetect(String beaconName, String uuid, BeaconDetectCallback beaconDetectCallback) {
        String unionKey = beaconName + "@@" + uuid;
        mBeaconDetectCallbackMap.put(unionKey, beaconDetectCallback);
        if (null == mBleScanCallback) {
            // Built once and kept after stopDetect, so a later startDetect registers this same
            // listener again.
            mBleScanCallback = new BleScanCallback() {
                @Override
                public void onScanResult(BleScanResult result) {
                    // A null or empty result fires no callbacks at all.
                    if (null == result || null == result.bleInfoList || result.bleInfoList.size() == 0) {
                        MatrixLog.e(TAG, "ble scan result is empty");
                        return;
                    }
                    for (Map.Entry<String, BeaconDetectCallback> entry : mBeaconDetectCallbackMap.entrySet()) {
                        // The key is split back on "@@": the first part is the name and the second
                        // is the uuid.
                        String detectName = entry.getKey().split("@@")[0];
                        String detectUuid = entry.getKey().split("@@")[1];
                        BeaconDetectCallback callback = entry.getValue();
                        Iterator<BleScanItem> iterator = result.bleInfoList.iterator();
                        while (iterator.hasNext()) {
                            BleScanItem item = iterator.next();
                            // A match needs an equal name (TextUtils.equals also treats two nulls
                            // as equal) and the uuid as a substring of advData; the first matching
                            // item wins.
                            if (TextUtils.equals(detectName, item.name) && item.advData.contains(detectUuid)) { // 找到beacon
                                callback.onBeaconFound(item);
                                MatrixLog.d(TAG, "beaconName:" + detectName + ",uuid:" + detectUuid + " found.");
                                break;
                            }
                            // Reached with a miss only on the last item, because a match breaks
                            // out first, so each key gets exactly one call per result, with either
                            // the item or null; e.g. for items [A, B] where B matches, A fails but
                            // has a next item, then B matches and the one call gets B.
                            if (!iterator.hasNext()) { // 最后一个也不匹配
                                callback.onBeaconFound(null); // 没有找到beacon
                                MatrixLog.d(TAG, "beaconName:" + detectName + ",uuid:" + detectUuid + " not found.");
                            }
                        }
                    }
                }
            };
        }
        BleTracker.getInstance().addScanListener(mBleScanCallback);
        MatrixLog.d(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " start detect.");
    }

    public void stopDetect(String beaconName, String uuid) {
        String unionKey = beaconName + "@@" + uuid;
        mBeaconDetectCallbackMap.remove(unionKey);
        // The listener stays registered while any pair is still watched.
        if (mBeaconDetectCallbackMap.size() == 0) {
            BleTracker.getInstance().removeScanListener(mBleScanCallback);
        }
        MatrixLog.d(TAG, "beaconName:" + beaconName + ",uuid:" + uuid + " stop detect.");
    }
}
