/*
 * Builds JSON arrays of nearby Bluetooth devices for requests and reports from the deque that
 * BleScanner fills. Each public getter funnels into collectBeaconArray; they differ only in the
 * cap for its first pass, which comes from ReportConfig or LocateReporter. All methods are
 * synchronized on the single lazily created instance, so calls on this manager never interleave,
 * though the scanner can still add devices meanwhile.
 */
package com.meituan.android.common.locate.ble;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.provider.ErrorLogger;
import com.meituan.android.common.locate.reporter.LocateReporter;
import com.meituan.android.common.locate.reporter.ReportConfig;

import java.util.List;

import org.json.JSONArray;

public class BleScanManager {

    public enum BleSource {
        POST,
        FINGERPRINT,
        STORE
    }

    /**
     * The nested holder class defers creating the instance until first use and relies on class
     * initialization for thread safety.
     */
    public static class InstanceHolder {
        private static final BleScanManager INSTANCE = new BleScanManager();
        public static BleScanManager getInstance() {
            return INSTANCE;
        }
    }

    public static BleScanManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private BleScanManager() {

    }

    public synchronized int getBeaconCount() {
        return BleScanner.getInstance().getBeaconCount();
    }

    public synchronized JSONArray getBeaconArray(@NonNull BleSource source) {
        return collectBeaconArray(source, ReportConfig.getInstance(AppContextHolder.getContext()).getBeaconMaxCount());
    }

    public synchronized JSONArray getReportBeaconArray(@NonNull BleSource source) {
        return collectBeaconArray(source, LocateReporter.getInstance().getBeaconReportCount());
    }

    /**
     * Runs two passes over the RSSI-sorted snapshot from BleScanner and appends both to one array,
     * so a device can appear once per pass. The first pass keeps only entries younger than the
     * configured valid time. It skips null entries and, when the filter flag is on, entries with
     * no uuid and with major and minor both -1, and stops after maxCount kept entries. The second
     * pass ignores age and uses the per-source cap from getBleMaxCount instead.
     */
    public synchronized JSONArray collectBeaconArray(@NonNull BleSource source, int maxCount) {
        JSONArray beaconArray = new JSONArray();
        try {
            long current = System.currentTimeMillis();
            List<BeaconInfo> storeList = BleScanner.getInstance().getBeacons();
            int count = 0;
            for (int i = 0; i < storeList.size(); i++) {
                if(current - storeList.get(i).timestamp < ReportConfig.getInstance(AppContextHolder.getContext()).getBeaconValidTime()) {
                    if (count >= maxCount) {
                        // don't collect more
                        break;
                    }
                    BeaconInfo beaconInfo = storeList.get(i);
                    if (beaconInfo == null || (ReportConfig.getInstance(AppContextHolder.getContext()).isFilterEmptyBeacon()
                            && beaconInfo.minor == -1 && beaconInfo.major == -1 && TextUtils.isEmpty(beaconInfo.uuid))
                    ) {
                        continue;
                    }
                    beaconArray.put(storeList.get(i).toJson());
                    count++;
                }
            }
            // maxCount is reused for the second cap: with a cap of 5 and 8 non-null entries, the
            // five strongest are added.
            maxCount = ReportConfig.getInstance(AppContextHolder.getContext()).getBleMaxCount(source);
            List<BeaconInfo> scanList = BleScanner.getInstance().getBeacons();
            count = 0;
            for (int i = 0; i < scanList.size(); i++) {
                if (count >= maxCount) {
                    // don't collect more
                    break;
                }
                BeaconInfo beaconInfo = scanList.get(i);
                if (beaconInfo != null) {
                    beaconArray.put(beaconInfo.toJson());
                    count++;
                }
            }
            return beaconArray;
        } catch (Exception e) {
            ErrorLogger.log("addBeaconInfoForLocate exception", Log.getStackTraceString(e));
        }
        return beaconArray;
    }

    /** The beacons a request carries for this source (getBeaconArray). */
    public synchronized JSONArray getBeacons(@NonNull BleSource source) {
        return getBeaconArray(source);
    }
}
