/*
 * Tracks how long Wi-Fi access points and cell towers have been seen with an unchanged signal
 * level. updateWifiCache and updateCellCache merge each scan with the previous cache, carrying
 * creation times forward while a BSSID or matching cell keeps its signal. They save the cache as
 * JSON in the "fingerprint_age" preferences, which the singleton's constructor reloads. The age
 * getters turn those times into whole seconds against SystemClock.elapsedRealtime. Wi-Fi cache
 * updates and lookups synchronize on WifiCache.class and cell updates on CellCache.class, while
 * FingerprintAgeConfig flags choose between timestamp-based and accumulated ages.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.locate.util.GsonHolder;
import com.meituan.android.common.locate.util.KeyChecker;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.meituan.android.common.locate.wifi.WifiScanResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAgeController {

    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully built instance.
     */
    private static volatile FingerprintAgeController instance = null;

    private WifiCache wifiCache;
    private CellCache cellCache;
    /**
     * Initialized before the constructor body runs, which reads the saved caches from it.
     */
    private final SharedPreferences prefs = LocateSharedPreferences.getPrefs("fingerprint_age");
    /**
     * Read once at construction; when false, caller-supplied caches are ignored in favor of the
     * controller's own.
     */
    private boolean wifiNewAgeEnabled;
    private WifiInfo lastWifiInfo;
    private long lastWifiTime;
    /**
     * Smallest createTimeStamp seen by updateCellCache, 0 before the first update.
     */
    private long earliestCellTime;

    /**
     * Returns whole seconds since the BSSID's cached createTime, or since the scan timestamp
     * (microseconds since boot, hence /1000) when there is no cache or no entry. Example: a clock
     * of 100000 ms and a createTime of 40000 ms give 60.
     */
    public int getWifiAge(ScanResult scanResult, WifiCache wifiCache) {
        if (!wifiNewAgeEnabled || wifiCache == null) {
            wifiCache = this.wifiCache;
        }
        synchronized (WifiCache.class) {
            long nowTime;
            long startTime;
            if (wifiCache == null) { //内存缓存数据为空
                nowTime = SystemClock.elapsedRealtime();
                startTime = scanResult.timestamp / 1000;
            } else {
                MtWifiInfo mtWifiInfo = wifiCache.getWifiInfo(scanResult.BSSID);
                if (mtWifiInfo == null) { // 没找到对应wifi
                    nowTime = SystemClock.elapsedRealtime();
                    startTime = scanResult.timestamp / 1000;
                } else { //找到对应wifi
                    nowTime = SystemClock.elapsedRealtime();
                    startTime = mtWifiInfo.createTime;
                }
            }
            // Cache times are elapsedRealtime values reloaded from preferences, so after a reboot
            // they can exceed the clock; a negative age is then recomputed from the scan
            // timestamp.
            int scanResultAge = (int) ((nowTime - startTime) / 1000);

            // 保护：若结果为负，改用scanResult的时间戳重新计算
            if (scanResultAge < 0) {
                scanResultAge = (int) ((SystemClock.elapsedRealtime() - scanResult.timestamp / 1000) / 1000);
            }

            return scanResultAge;
        }
    }

    /**
     * 计算第一次出现时间
     */
    public int getFirstCellAge(MTCellInfo mtCellInfo) {
        boolean openCellNewAge = FingerprintAgeConfig.getInstance().isOpenCellNewAge();
        // New-age mode counts from firstTimeStamp; the old mode uses the firstAge duration
        // accumulated by updateCellCache. Both are ms truncated to seconds.
        return (int) ((openCellNewAge ? SystemClock.elapsedRealtime() - mtCellInfo.firstTimeStamp : mtCellInfo.firstAge) / 1000);
    }

    //此处计算的是内存中的WifiInfo存活时间
    public int getWifiStableAge(WifiInfo wifiInfo) {
        // Uses wall-clock ms and the connected network's BSSID and RSSI: the first call or any
        // change restarts the timer and returns 0. An unchanged pair returns seconds since the
        // restart, e.g. 7 after 7.5 s.
        long now = System.currentTimeMillis();
        if (lastWifiInfo == null) { // 第一次
            lastWifiInfo = wifiInfo;
            lastWifiTime = now;
        } else {
            //此处判断当前内存中的wifi信息与之前内存中的wifi信息是否一致，一致则直接计算存活时间，不一致则更新wifi信息和时间
            if (TextUtils.equals(wifiInfo.getBSSID(), lastWifiInfo.getBSSID()) && wifiInfo.getRssi() == lastWifiInfo.getRssi()) {
                return (int) (now - lastWifiTime) / 1000;
            } else {
                lastWifiTime = now;
                lastWifiInfo = wifiInfo;
            }
        }
        return 0;
    }

    /**
     * 某小区第一次出现时间
     */
    public int recordCellAge(MTCellInfo cellInfo, JSONObject cellJSONObject) {
        long nowTime = SystemClock.elapsedRealtime();
        // Both age variants are written into cellJSONObject for comparison; a JSON failure is
        // ignored, and the returned age, chosen by getCellAge, is unaffected.
        int scanResultAge = (int) ((nowTime - cellInfo.createTimeStamp) / 1000);
        int cgiage = (int) (cellInfo.cgiage / 1000);
        boolean openCellNewAge = FingerprintAgeConfig.getInstance().isOpenCellNewAge();
        try {
            cellJSONObject.put("new_age", scanResultAge);
            cellJSONObject.put("old_age", cgiage);
            cellJSONObject.put("isOpenCellNewAge", openCellNewAge);
        } catch (JSONException e) {
        }
        return getCellAge(cellInfo);
    }

    public int getCellAge(MTCellInfo cellInfo) {
        boolean openCellNewAge = FingerprintAgeConfig.getInstance().isOpenCellNewAge();
        // New mode gives seconds since createTimeStamp, which updateCellCache keeps while the
        // cell's rss is unchanged; old mode gives cgiage, the ms accumulated across updates.
        return openCellNewAge ? (int) ((SystemClock.elapsedRealtime() - cellInfo.createTimeStamp) / 1000) : (int) (cellInfo.cgiage / 1000);
    }

    public long getEarliestCellTime() {
        return earliestCellTime;
    }

    /**
     * 所有小区第一次出现时间
     */
    public int recordFirstCellAge(MTCellInfo cellInfo, JSONObject cellJSONObject) {
        long nowTime = SystemClock.elapsedRealtime();
        // Same pattern for the first-seen age of all cells, with firstTimeStamp set against
        // firstAge and the return value chosen by getFirstCellAge.
        int scanResultAge = (int) ((nowTime - cellInfo.firstTimeStamp) / 1000);
        int firstAge = (int) (cellInfo.firstAge / 1000);
        try {
            cellJSONObject.put("new_s_age", scanResultAge);
            cellJSONObject.put("old_s_age", firstAge);
        } catch (JSONException e) {
        }
        return getFirstCellAge(cellInfo);
    }

    /**
     * 获取有效期刷新时间
     *
     * @param wifiScanResult wi-fi扫描结果
     * @return 有效期刷新时间
     */
    public long getWifiRefreshTime(WifiScanResult wifiScanResult) {
        // refreshTime is the newest createTime in the chosen cache, or 0 without one; a scan's own
        // cache is preferred only in new-age mode.
        WifiCache cache = this.wifiCache;
        if (wifiNewAgeEnabled && wifiScanResult != null && wifiScanResult.getWifiCache() != null) {
            cache = wifiScanResult.getWifiCache();
        }
        synchronized (WifiCache.class) {
            return cache == null ? 0 : cache.refreshTime;
        }
    }

    public static FingerprintAgeController getInstance() {
        if (instance == null) {
            synchronized (FingerprintAgeController.class) {
                if (instance == null) {
                    instance = new FingerprintAgeController();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new cache from this scan, so BSSIDs not in it drop out, then persists it and
     * attaches it to the scan result.
     */
    public void updateWifiCache(WifiScanResult wifiScanResult) {
        if (wifiScanResult == null) {
            return;
        }
        List<ScanResult> scanResults = wifiScanResult.getScanResults();
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        WifiCache curWifiCache = new WifiCache();
        curWifiCache.mtWifiInfos = new ArrayList<>(scanResults.size());
        synchronized (WifiCache.class) {
            long nowTime = SystemClock.elapsedRealtime();
            for (int index = 0; index < scanResults.size(); index++) {
                ScanResult scanResult = scanResults.get(index);
                MtWifiInfo mtWifiInfo;
                // Without a previous cache, every entry starts at its scan timestamp.
                if (wifiCache == null) {
                    mtWifiInfo = new MtWifiInfo(scanResult);
                } else {
                    mtWifiInfo = wifiCache.getWifiInfo(scanResult.BSSID);
                    // refreshIntervalMs counts from the previous cache's refreshTime, its newest
                    // createTime. A new BSSID, or a known one whose RSSI changed, restarts at now
                    // if that interval is within the configured effective time, else at its scan
                    // timestamp. An unchanged RSSI keeps the entry and its createTime.
                    long refreshIntervalMs = SystemClock.elapsedRealtime() - wifiCache.refreshTime;
                    if (mtWifiInfo == null) {
                        mtWifiInfo = new MtWifiInfo(scanResult);
                        if (refreshIntervalMs <= FingerprintAgeConfig.getInstance().getWifiCacheEffectiveTimeMillis()) {
                            /*createTime用当前的 nowTime(SystemClock.elapsedRealtime())*/
                            mtWifiInfo.createTime = nowTime;
                        }
                    } else if (mtWifiInfo.rssi != scanResult.level) {
                        // The previous cache's entry object is reused and updated in place rather
                        // than copied.
                        mtWifiInfo.rssi = scanResult.level;
                        if (refreshIntervalMs > FingerprintAgeConfig.getInstance().getWifiCacheEffectiveTimeMillis()) {
                            mtWifiInfo.createTime = scanResult.timestamp / 1000;
                        } else {
                            mtWifiInfo.createTime = nowTime;
                        }
                    }
                }
                // createTime 晚于当前时间时兜底，改用扫描时间戳
                if (SystemClock.elapsedRealtime() < mtWifiInfo.createTime) {
                    mtWifiInfo.createTime = scanResult.timestamp / 1000;
                }
                curWifiCache.mtWifiInfos.add(mtWifiInfo);
                // refreshTime starts at 0 and ends as the newest createTime in this scan.
                curWifiCache.refreshTime = Math.max(curWifiCache.refreshTime, mtWifiInfo.createTime);
            }
            if (prefs != null) {
                // apply writes asynchronously; the in-memory swap happens under the same lock
                // right after.
                prefs.edit().putString("wifi_cache", GsonHolder.getGson().toJson(curWifiCache)).apply();
            }
            wifiCache = curWifiCache;//此处更新wifiCache
            wifiScanResult.setWifiCache(curWifiCache);
        }
    }

    /**
     * Fills in ages on the caller's MTCellInfo objects, then keeps that same list as the cache, so
     * callers see the derived fields directly.
     */
    public void updateCellCache(List<MTCellInfo> cellInfos) {
        if (cellInfos == null || cellInfos.size() == 0) {
            return;
        }
        synchronized (CellCache.class) {
            long nowTime = SystemClock.elapsedRealtime();
            Iterator<MTCellInfo> iterator = cellInfos.iterator();
            while (iterator.hasNext()) {
                MTCellInfo curMTCellInfo = iterator.next();
                MTCellInfo cacheCellInfo = cellCache == null ? null : cellCache.getMatchedCellInfo(curMTCellInfo);
                if (cacheCellInfo != null) {
                    // timeDiff is the ms since the previous cell update. With unchanged rss,
                    // cgiage grows by it, e.g. 3000 cached plus 2000 gives 5000; a changed rss or
                    // a negative diff resets it to 0.
                    int timeDiff = (int) (nowTime - cellCache.refreshTime);
                    if (curMTCellInfo.rss == cacheCellInfo.rss && timeDiff >= 0) {
                        curMTCellInfo.cgiage = cacheCellInfo.cgiage + timeDiff;
                    } else {
                        curMTCellInfo.cgiage = 0;
                    }
                    // firstAge grows regardless of rss and resets only on a negative diff.
                    // createTimeStamp is kept only while rss matches, and firstTimeStamp whenever
                    // the cached one is set.
                    curMTCellInfo.firstAge = timeDiff >= 0 ? cacheCellInfo.firstAge + timeDiff : 0;
                    curMTCellInfo.createTimeStamp = curMTCellInfo.rss == cacheCellInfo.rss && cacheCellInfo.createTimeStamp > 0 ? cacheCellInfo.createTimeStamp : curMTCellInfo.nanoTimeStamp / 1000000;
                    curMTCellInfo.firstTimeStamp = cacheCellInfo.firstTimeStamp > 0 ? cacheCellInfo.firstTimeStamp : curMTCellInfo.createTimeStamp;
                    if (curMTCellInfo.createTimeStamp > nowTime || curMTCellInfo.firstTimeStamp > nowTime) {
                        // 当前时间可能小于startTime，这里做下兜底，重置startTime，AGE重置为0
                        curMTCellInfo.createTimeStamp = curMTCellInfo.nanoTimeStamp / 1000000;
                        curMTCellInfo.firstTimeStamp = curMTCellInfo.nanoTimeStamp / 1000000;
                    }
                } else {
                    // A cell absent from the cache starts at age 0 from its nanoTimeStamp divided
                    // down to ms; its firstAge is left as received.
                    curMTCellInfo.cgiage = 0;
                    curMTCellInfo.createTimeStamp = curMTCellInfo.nanoTimeStamp / 1000000;
                    curMTCellInfo.firstTimeStamp = curMTCellInfo.createTimeStamp;
                }
                // earliestCellTime only moves earlier, and 0 is treated as unset.
                earliestCellTime = earliestCellTime > 0 ? Math.min(earliestCellTime, curMTCellInfo.createTimeStamp) : curMTCellInfo.createTimeStamp;
            }

            if (cellCache == null) {
                cellCache = new CellCache();
            }
            cellCache.cellInfos = cellInfos;
            cellCache.refreshTime = nowTime;
            if (prefs != null) {
                prefs.edit().putString("cell_cache", GsonHolder.getGson().toJson(cellCache)).apply();
            }
        }
    }

    //初始化WifiCache和CellCache
    private FingerprintAgeController() {
        // A missing key leaves that cache null. A parse error is logged and leaves any cache not
        // yet parsed null, so ages fall back to scan timestamps.
        try {
            String wifiJson = prefs.getString("wifi_cache", null);//初始化WifiCache
            String cellJson = prefs.getString("cell_cache", null);//初始化CellCache
            if (wifiJson != null) {
                wifiCache = GsonHolder.getGson().fromJson(wifiJson, WifiCache.class);
            }
            if (cellJson != null) {
                cellCache = GsonHolder.getGson().fromJson(cellJson, CellCache.class);
            }
        } catch (Exception e) {
            LocateLogger.log("FingerprintAgeController::parseFinger:e=" + e.getLocalizedMessage());
        }

        // Read only here, so later config changes don't reach this singleton's Wi-Fi choice.
        wifiNewAgeEnabled = FingerprintAgeConfig.getInstance().isOpenWifiNewAge();
        LocateLogger.log("FingerprintAgeController::isOpenWifiNewAge:" + wifiNewAgeEnabled, 1);
    }

    //存储缓存中WIFI的列表
    public static class WifiCache {
        long refreshTime;
        List<MtWifiInfo> mtWifiInfos;

        public MtWifiInfo getWifiInfo(String bssid) {
            if (mtWifiInfos == null || mtWifiInfos.isEmpty()) {
                return null;
            }
            // Matches by the BSSID converted with KeyChecker.macToLong; a linear scan where the
            // first match wins.
            long mac = KeyChecker.macToLong(bssid);
            for (int i = 0; i < mtWifiInfos.size(); i++) {
                MtWifiInfo item = mtWifiInfos.get(i);
                if (item.mac == mac) {
                    return item;
                }
            }
            return null;
        }
    }

    //存储缓存中WIFI的信息
    public static class MtWifiInfo {
        long mac;
        int rssi;
        long systemCreateTime;
        long createTime;

        public MtWifiInfo(ScanResult scanResult) {
            mac = KeyChecker.macToLong(scanResult.BSSID);
            rssi = scanResult.level;
            // Both times start at the scan timestamp in ms; updateWifiCache only ever changes
            // createTime.
            systemCreateTime = createTime = scanResult.timestamp / 1000;
        }
    }

    //储存缓存中Cell的信息
    public static class CellCache {
        long refreshTime;
        List<MTCellInfo> cellInfos;

        private CellCache() {}

        public MTCellInfo getMatchedCellInfo(MTCellInfo mtCellInfo) {
            if (cellInfos != null && cellInfos.size() > 0) {
                for (MTCellInfo item : cellInfos) {
                    // compareCellEqual decides identity; the first equal entry wins.
                    if (MTCellInfo.compareCellEqual(mtCellInfo, item)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
