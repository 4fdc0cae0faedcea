/*
 * Builds a sensor fingerprint as a JSONObject from light, pressure, Wi-Fi, cell, last-point, BLE
 * and strategy-mode data, trims it to a configured size, then gzips, transforms and Base64-encodes
 * it into a cached string. limitFingerprintSize sits between buildFingerprintObject and every
 * string output. When a caller passes a map, each stage writes result codes and millisecond
 * timestamps into it. The compressed string and its timestamp are shared static state:
 * refreshFingerprint rebuilds both under lock and may persist and forward them, while
 * updateGzipFingerPrintMsg accepts an external fingerprint only if its timestamp is not older.
 */
package com.meituan.android.common.locate.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.common.locate.controller.ControllerDispatcher;
import com.meituan.android.common.locate.controller.LocationStrategyManager;
import com.meituan.android.common.locate.loader.BaseLoader;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ErrorLogger;
import com.meituan.android.common.locate.provider.LocationProvider2;
import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.LocateReporter;
import com.meituan.android.common.locate.reporter.PrivacyHornConfig;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.locate.util.GzipUtils;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerceptionFingerPrintUtils {
    /**
     * Guards the writes to fingerprintCache and fingerprintTimestamp; reads go through the
     * volatile fields without locking.
     */
    private static final Object lock = new Object();
    // 指纹缓存
    private static volatile String fingerprintCache = "";
    // 指纹时间戳
    private static volatile long fingerprintTimestamp = -1L;
    // gzip压缩缓存数据存储
    private static volatile SharedPreferences preferences;

    /**
     * Returns whatever generateGzipFingerprint, refreshFingerprint or updateGzipFingerPrintMsg
     * last stored, without rebuilding. It is the empty string until one of them has run.
     */
    public static String getFingerprint() {
        return fingerprintCache;
    }

    /**
     * 获取最新指纹的JSON字符串
     */
    public static String generateFingerprint() {
        // Rebuilds and trims on each call and returns plain JSON, or "{}" when building fails. It
        // neither compresses nor touches the cache.
        return getFingerprintJson(null);
    }

    /**
     * 生成最新指纹
     */
    public static JSONObject buildFingerprintObject() {
        // Unlike the string methods, this result is not size-trimmed and records no diagnostics.
        return buildFingerprintObject(null);
    }

    // 精简Finger体积
    private static JSONObject limitFingerprintSize(Map<String, String> fingerInfo) {
        // When the size limit is enabled, entries are removed until the serialized length is at
        // most getFingerprintMaxSize. Each pass drops only the last element of the first non-empty
        // array among cell_towers, beacons and wifi_towers, then re-serializes the whole object to
        // test again. Example: with a limit of 1000, a 1200-character object and three cell
        // towers, the towers go one at a time. If the text is still too long once cell_towers is
        // empty, beacons are trimmed next.
        JSONObject fingerObject = buildFingerprintObject(fingerInfo);
        boolean isLimitSize = LocateReporter.getInstance().isFingerprintSizeLimitEnabled();
        boolean fingerIsNull = fingerObject == null;
        // Taken after building, so limitStart and limitEnd time only the trimming.
        long fingerStartTime = System.currentTimeMillis();
        if (LocateReporter.getInstance().isFingerprintSizeLimitEnabled() && fingerObject != null) {
            long fingerprintMaxSize = LocateReporter.getInstance().getFingerprintMaxSize();
            int del_before = fingerObject.toString().length();
            while (fingerObject.toString().length() > fingerprintMaxSize) {
                // 依次优先删除基站、ble、wifi的数据，直至符合阈值或删除完毕
                JSONArray reduceArray = fingerObject.optJSONArray("cell_towers");
                if (reduceArray == null || reduceArray.length() == 0) {
                    reduceArray = fingerObject.optJSONArray("beacons");
                }
                if (reduceArray == null || reduceArray.length() == 0) {
                    reduceArray = fingerObject.optJSONArray("wifi_towers");
                }
                if (reduceArray != null && reduceArray.length() > 0) {
                    reduceArray.remove(reduceArray.length() - 1);
                } else {
                    // 基站、wifi及ble删除完毕后，finger仍大于最大值，则不再删除
                    LogUtils.log("FingerprintSizeLimit:基站、wifi、ble都已删除完毕或者版本太低无法删除（Android<=18）");
                    break;
                }
            }
            LogUtils.log("FingerprintSizeLimit:del_before:" + del_before + " del_after:" + fingerObject.toString().length() + " fingerprintMaxSize:" + fingerprintMaxSize);
        }

        long fingerEndTime = System.currentTimeMillis();
        // fingerIsNull explains a "{}" result from getFingerprintJson, since a null build is what
        // produces it.
        if (fingerInfo != null) {
            fingerInfo.put("isLimitSize", String.valueOf(isLimitSize));
            fingerInfo.put("fingerIsNull", String.valueOf(fingerIsNull));
            fingerInfo.put("limitStart", String.valueOf(fingerStartTime));
            fingerInfo.put("limitEnd", String.valueOf(fingerEndTime));
        }
        LogUtils.log("getLocationFingerprint:" + fingerObject);
        return fingerObject;
    }

    /**
     * 将指纹信息压缩
     */
    private static String compressFingerprint(String fingerprint) {
        // Gzip, then LocationUtils.transformBytes, then Base64. A null or empty gzip result
        // returns the empty string, and nothing is transformed or encoded.
        byte[] gzipBytes = GzipUtils.gzipString(fingerprint);  // gzip压缩
        if (gzipBytes == null || gzipBytes.length == 0) {
            return "";
        }
        byte[] finalGzipBytes = LocationUtils.transformBytes(gzipBytes);  // gzip压缩后二次处理
        return GzipUtils.encodeBase64(finalGzipBytes);        // gzip压缩后编码
    }

    /**
     * 生成新的GZIP 指纹
     */
    public static String generateGzipFingerprint(Map<String, String> fingerInfo) {
        // A failed build reaches here as "{}", is compressed, and still replaces the cache.
        String fingerprintString = getFingerprintJson(fingerInfo);
        long compressFingerStartTime = System.currentTimeMillis();
        // gzip压缩
        String newFinger = compressFingerprint(fingerprintString);
        // Only the string is replaced. Unlike refreshFingerprint, fingerprintTimestamp keeps its
        // old value and nothing is persisted.
        synchronized (lock) {
            fingerprintCache = newFinger;
        }
        long compressFingerEndTime = System.currentTimeMillis();
        if (fingerInfo != null) {
            fingerInfo.put("originLength", String.valueOf(fingerprintString.length()));
            fingerInfo.put("fingerPrint", String.valueOf(newFinger.length()));
            fingerInfo.put("startGzip", String.valueOf(compressFingerStartTime));
            fingerInfo.put("endGzip", String.valueOf(compressFingerEndTime));
        }
        return newFinger;
    }

    public static JSONObject buildFingerprintObject(Map<String, String> fingerInfo) {
        // Returns null with code -1 when there is no application context, -2 when the report
        // switch is not 1, and -3 when Wi-Fi, cell or dispatcher readiness is missing. The checks
        // run in that order and stop at the first failure.
        Context context = AppContextHolder.getContext();
        if (context == null) {
            if (fingerInfo != null) {
                fingerInfo.put("code", String.valueOf(-1));
            }
            return null;
        }

        // 判断开关
        if (ReportConfig.getInstance().switchState != 1) {
            if (fingerInfo != null) {
                fingerInfo.put("code", String.valueOf(-2));
            }
            return null;
        }

        // prepare runs even when a readiness check below then returns null.
        ControllerDispatcher.prepare(context);

        if (!WifiInfoProvider.ready) {
            if (fingerInfo != null) {
                fingerInfo.put("code", String.valueOf(-3));
            }
            return null;
        }

        if (!CellInfoProvider.ready) {
            if (fingerInfo != null) {
                fingerInfo.put("code", String.valueOf(-3));
            }
            return null;
        }

        if (!ControllerDispatcher.ready) {
            if (fingerInfo != null) {
                fingerInfo.put("code", String.valueOf(-3));
            }
            return null;
        }

        if (fingerInfo != null) {
            fingerInfo.put("hasStartLoading", String.valueOf(BaseLoader.hasStartLoading));
        }

        // A marker stays -1 when its step is never reached, so a -1 in the map shows where the
        // outer catch cut collection short.
        long addFingerStartTime = -1;
        long addLightEndTime = -1;
        long addPressureEndTime = -1;
        long addWifiEndTime = -1;
        long addCellEndTime = -1;
        long addLastPEndTime = -1;
        long addBleEndTime = -1;
        long addModeEndTime = -1;
        long addFingerEndTime = -1;

        JSONObject coord = new JSONObject();
        addFingerStartTime = System.currentTimeMillis();
        // Each source has its own try, so a failing provider is logged and skipped while the
        // others still write into coord.
        try {
            try {
                // 光照
                LocationProvider2.getInstance(context).addLightInfo(coord);
            } catch (Exception error) {
                ErrorLogger.logError("light exception", error.toString());
            }
            addLightEndTime = System.currentTimeMillis();

            try {
                // 压力
                NetworkInfoProvider.getInstance(context).addPressureInfo(coord);
            } catch (Exception error) {
                ErrorLogger.logError("pressure exception", error.toString());
            }
            addPressureEndTime = System.currentTimeMillis();

            try {
                // wifi
                WifiInfoProvider.getInstance(context).addWifiInfo(coord);
            } catch (Exception error) {
                ErrorLogger.logError("wifi exception", error.toString());
            }
            addWifiEndTime = System.currentTimeMillis();

            try {
                // cell
                CellInfoProvider.getInstance(context).addCellInfo(coord);
            } catch (Exception error) {
                ErrorLogger.logError("cell exception", error.toString());
            }
            addCellEndTime = System.currentTimeMillis();

            try {
                // last points
                ControllerDispatcher.getInstance().addLastPoints(coord, false);
            } catch (Exception error) {
                ErrorLogger.logError("lastPoints exception", error.toString());
            }
            addLastPEndTime = System.currentTimeMillis();

            try {
                JSONArray beaconArray = BleScanManager.getInstance().getReportBeaconArray(BleScanManager.BleSource.FINGERPRINT);
                // ble
                if (beaconArray != null && beaconArray.length() > 0) {
                    coord.put("beacons", beaconArray);
                }
            } catch (Exception error) {
                ErrorLogger.logError("beacons exception", error.toString());
            }
            addBleEndTime = System.currentTimeMillis();

            try {
                //mode
                coord.put("mode", LocationStrategyManager.getInstance().getStrategyState());
            } catch (Exception error) {
                ErrorLogger.logError("mode exception", error.toString());
            }
            addModeEndTime = System.currentTimeMillis();
        } catch (Exception e) {
            // 记录异常日志失败时，后续步骤不再执行
            LocateLogger.logWithLevel("getLocationFingerprintObject Exception: " + e.toString(), 3);
        }

        addFingerEndTime = System.currentTimeMillis();

        if (fingerInfo != null) {
            // Code 0 means the readiness checks passed, not that every source contributed data.
            fingerInfo.put("code", String.valueOf(0));
            fingerInfo.put("addFingerStart", String.valueOf(addFingerStartTime));
            fingerInfo.put("addLightEnd", String.valueOf(addLightEndTime));
            fingerInfo.put("addPressureEnd", String.valueOf(addPressureEndTime));
            fingerInfo.put("addWifiEnd", String.valueOf(addWifiEndTime));
            fingerInfo.put("addCellEnd", String.valueOf(addCellEndTime));
            fingerInfo.put("addLastPEnd", String.valueOf(addLastPEndTime));
            fingerInfo.put("addBleEnd", String.valueOf(addBleEndTime));
            fingerInfo.put("addModeEnd", String.valueOf(addModeEndTime));
            fingerInfo.put("addFingerEnd", String.valueOf(addFingerEndTime));
        }
        return coord;
    }


    // 返回场 finger, 没有直接返回{}
    public static String getFingerprintJson(Map<String, String> fingerInfo) {
        JSONObject fingerJsonObject = limitFingerprintSize(fingerInfo);

        if (fingerJsonObject == null) {
           return "{}";
        } else {
            return fingerJsonObject.toString();
        }
    }

    private static void saveFingerprintCache(String gzipFingerprint) {
        // Persisting is optional; when it is disabled, only the in-memory cache changes. Callers
        // hold lock here, so saves are issued in the same order as the cache updates.
        if (!LocateReporter.getInstance().isFingerprintCacheEnabled()) {
            return;
        }
        try {
            SharedPreferences pref = getPreferences();
            if (pref != null) {
                SharedPreferences.Editor edit = pref.edit();
                if (edit != null) {
                    edit.putString("gZipFingerCache", gzipFingerprint);
                    edit.apply();
                }
            }
        } catch (Exception e) {
            LocateLogger.log("PerceptionFingerPrintUtils save GZIP_FINGER_CACHE  Exception: " + Log.getStackTraceString(e));
        }
    }

    public static void refreshFingerprint() {
        String gzipString;
        long timestamp;
        synchronized (lock) {
            // Reset first, so the timestamp is positive afterwards only if
            // buildTimestampedFingerprint stamped this build. A failed or empty build leaves -1,
            // which also lets any later external update pass the age check.
            fingerprintTimestamp = -1L;
            JSONObject timestampedFingerprint = buildTimestampedFingerprint();
            // A null result is compressed as "{}" and still replaces and persists the cache.
            String fingerprintStr = (timestampedFingerprint == null) ? "{}" : timestampedFingerprint.toString();
            gzipString = compressFingerprint(fingerprintStr);
            fingerprintCache = gzipString;
            timestamp = fingerprintTimestamp;
            saveFingerprintCache(gzipString);
        }
        // The outward sync runs outside lock and is skipped when no timestamp was set, so only
        // fingerprints with Wi-Fi, cell or beacon keys are forwarded.
        if (PrivacyHornConfig.getInstance().isSyncOldFinger()) {
            if (timestamp > 0) {
                InnerMTLocationManager.updateNewGzipFingerPrintMsg(gzipString, timestamp);
            }
        }
    }

    // 成功场景返回：JSONObject，且包含wifi_towers、cell_towers或beacons字段
    private static JSONObject buildTimestampedFingerprint() {
        // A fingerprint with none of the three array keys counts as a failure. has() tests only
        // for the key, so an array emptied by trimming still counts as content.
        JSONObject fp = limitFingerprintSize(null);
        if (fp != null) {
            try {
                if (!fp.has("wifi_towers") && !fp.has("cell_towers") && !fp.has("beacons")) {
                    return null;
                }
                // The same stamp goes into the JSON as ts and into fingerprintTimestamp, which
                // refreshFingerprint reads back.
                long timestamp = System.currentTimeMillis();
                fp.put("ts", timestamp);
                fingerprintTimestamp = timestamp;
            } catch (Exception e) {
            }
        }
        return fp;
    }

    private static SharedPreferences getPreferences() {
        // Returns null without a context. Otherwise the instance is created once through
        // double-checked locking, which depends on the field being volatile.
        if(AppContextHolder.getContext() == null) {
            return null;
        }
        if (preferences == null) {
            synchronized (LocationCacheUtils.class) {
                if (preferences == null) {
                    preferences = LocateSharedPreferences.getPrefs("gZipFingerCache");
                }
            }
        }
        return preferences;
    }

    public static void updateGzipFingerPrintMsg(String newGzipFingerprint, long timestamp) {
        // Accepts an external compressed fingerprint only when new-finger sync is enabled and the
        // value is neither empty nor "{}". Under lock, an older timestamp is dropped, while an
        // equal or newer one replaces both cache fields and is persisted. Example: with
        // fingerprintTimestamp at 1000, an update stamped 999 is ignored and one stamped 1000
        // overwrites.
        if (PrivacyHornConfig.getInstance().isSyncNewFinger()) {
            if (!TextUtils.isEmpty(newGzipFingerprint) && !"{}".equals(newGzipFingerprint)) {
                synchronized (lock) {
                    if (timestamp < fingerprintTimestamp) {
                        return;
                    }
                    fingerprintCache = newGzipFingerprint;
                    fingerprintTimestamp = timestamp;
                    saveFingerprintCache(newGzipFingerprint);
                }
            }
        }
    }
}
