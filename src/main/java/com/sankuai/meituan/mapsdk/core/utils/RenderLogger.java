/*
 * Receives alarm records from the render engine, filters them by severity and event, and hands the
 * kept ones to the reporter's executor as AlarmTask jobs. Each task pulls a map key out of the
 * message and builds one report line. It then updates per-key counts of tile loads and tile render
 * errors, and sends errors and debug-selected levels to MapReporter. The counts live in the static
 * alarmCounts map, which countAlarm fills and reportAlarmCounts drains per key.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mtmap.rendersdk.LogRecord;
import com.sankuai.meituan.mapsdk.mapcore.MapConfigManager;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class RenderLogger extends LogRecord {
    /**
     * Maps a map key to a two-item list: index 0 counts finished tile loads, index 1 tile render
     * errors.
     */
    public static final HashMap<String, List<Integer>> alarmCounts = new HashMap<>();

    /**
     * Plain records are dropped; only alarm records are reported.
     */
    @Override
    public void onRecord(int severity, int event, long code, String codeString) {

    }

    @Override
    public void onAlarmRecord(int severity, int event, long code, String codeString, String message) {
        MapConfig.MapDebugInfo mapDebugInfo = MapConfig.getMapDebugInfo(null);
        boolean uploadAlways = false;
        if (mapDebugInfo != null) {
            int uploadLevel = mapDebugInfo.getRenderUploadLevel();
            // Each decimal digit of the level picks one severity: thousands Error, hundreds
            // Warning, tens Info, ones Debug; for example, 1010 always uploads Error and Info
            // records.
            int uploadLevel3 = uploadLevel / 1000;
            int uploadLevel2 = uploadLevel % 1000 / 100;
            int uploadLevel1 = uploadLevel % 100 / 10;
            int uploadLevel0 = uploadLevel % 10;
            uploadAlways = uploadLevel3 == 1 && severity == EventSeverity.Error.ordinal()
                    || uploadLevel2 == 1 && severity == EventSeverity.Warning.ordinal()
                    || uploadLevel1 == 1 && severity == EventSeverity.Info.ordinal()
                    || uploadLevel0 == 1 && severity == EventSeverity.Debug.ordinal();
        }
        // && binds tighter than ||, so tile Info or Error, any Warning or Error, and anything
        // uploadAlways selects are queued; Info from other events and all Debug records pass only
        // through uploadAlways.
        if (event == Event.Tile.ordinal() && (severity == EventSeverity.Info.ordinal() || severity == EventSeverity.Error.ordinal()) || severity == EventSeverity.Warning.ordinal() || severity == EventSeverity.Error.ordinal() || uploadAlways) {
            MapReporter.getExecutor().execute(new AlarmTask(severity, event, code, codeString, message, uploadAlways));
        }
    }

    public static final class AlarmTask implements Runnable {
        public final int severity;
        public final int event;
        public final long code;
        public final String codeString;
        public final String message;
        public final boolean uploadAlways;

        public AlarmTask(int severity, int event, long code, String codeString, String message, boolean uploadAlways) {
            this.severity = severity;
            this.event = event;
            this.code = code;
            this.codeString = codeString;
            this.message = message;
            this.uploadAlways = uploadAlways;
        }

        /**
         * 简单的增减计数器，不考虑多线程访问
         *
         * @param key          摘要key
         * @param isFinishLoad true 时计加载完成数，否则计渲染错误数
         */
        public static void countAlarm(String key, boolean isFinishLoad) {
            if (key == null) {
                return;
            }
            List<Integer> list = alarmCounts.get(key);
            // A new key starts at zero loads and zero errors.
            if (list == null) {
                list = new ArrayList<>();
                list.add(0);
                list.add(0);
                alarmCounts.put(key, list);
            }
            // Index 0 counts loads and index 1 errors, matching the order reportAlarmCounts reads
            // them in.
            if (isFinishLoad) {
                list.set(0, list.get(0) + 1);
            } else {
                list.set(1, list.get(1) + 1);
            }
        }

        @Override
        public void run() {
            Context context = MapConfigManager.getContext();
            String mapKey = "no_key";
            String msg = message;
            if (msg != null) {
                // The key is read from the text after this marker, parsed as an encoded URI query;
                // when that text or its key is absent or empty, mapKey stays "no_key".
                String keyPrefix = "userURLParameters]:";
                String[] strings = null;
                try {
                    strings = msg.split(keyPrefix);
                } catch (Throwable throwable) {
                    String errorMessage = "throwable msg: " + throwable.getMessage() + "; render log split error content:" + msg;
                    MapLog.logToCenter(errorMessage);
                    MapReporter.reportLog(MapConfigManager.getContext(), 3, "no_key", "findMapKey", 667, errorMessage);
                }
                if (strings != null && strings.length >= 2) {
                    Uri uri = new Uri.Builder().encodedQuery(strings[1]).build();
                    if (uri != null) {
                        String key = uri.getQueryParameter("key");
                        if (!TextUtils.isEmpty(key)) {
                            mapKey = key;
                        }
                    }
                }
            }
            // severity and event are used as indices into the enum values, so they must be valid
            // ordinals.
            String severityStr = String.format(Locale.getDefault(), EventSeverity.values()[severity].name());
            String eventStr = String.format(Locale.getDefault(), Event.values()[event].toString());
            String messageStr = "severity:" + severityStr + ",event:" + eventStr + ",code:" + code +
                    ",codeString:" + codeString + ",message:" + message + ",renderVer:4.1218.4.18-X,mtdMapVer:4.1218.4.18-X,mapKey:" + mapKey;

            if (event == Event.Tile.ordinal()) {
                if (severity == EventSeverity.Error.ordinal() && code == 1400004 && TextUtils.equals(codeString, "EnumToStringUnknown")) {
                    // 渲染问题，摘要统计
                    countAlarm(mapKey, false);
                } else if (severity == EventSeverity.Info.ordinal() && code == 1400002 && TextUtils.equals(codeString, "TileFinishLoad")) {
                    // 摘要统计配合加载数统计
                    countAlarm(mapKey, true);
                }
            }

            // Warnings are only logged here; they reach the reporter below only when uploadAlways
            // is set.
            if (severity == EventSeverity.Warning.ordinal()) {
                MapLog.debugAndCenter(messageStr);
            }
            if (severity == EventSeverity.Error.ordinal()) {
                // Two error kinds get their own metric names and report categories; every other
                // error is reported only when MapReporter.shouldReport allows it for this key.
                if (event == Event.General.ordinal() && code == 1500002) {
                    MapReporter.reportLogWithMetrics(context, 3, mapKey, "onAlarmRecord", 3003L,
                            messageStr, "MTMapAndroidMapsExceptionStatus", 1.0f);
                    return;
                }
                if (event == Event.Style.ordinal() && code == 1600001) {
                    MapReporter.reportLogWithMetrics(context, 3, mapKey, "onAlarmRecord", 2002L,
                            messageStr, "MTMapAndroidOverlayExceptionStatus", 1.0f);
                    return;
                }
                if (MapReporter.shouldReport(100000L, mapKey)) {
                    // 其它渲染错误，摘要上报
                    MapReporter.reportLogWithMetrics(context, 3, mapKey, "onAlarmRecord", code, messageStr, null, 1.0f);
                }
                // All errors return here, so the uploadAlways upload below applies only to
                // non-error records.
                return;
            }
            if (uploadAlways) {
                // 调试配置中开启的级别日志，直接上报
                MapReporter.reportLog(context, 3, mapKey, "onAlarmRecord", (int) code, messageStr);
            }
        }
    }

    /**
     * 异步上报该 key 的加载完成数与渲染错误数
     */
    public static void reportAlarmCounts(final Platform platform, final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MapReporter.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Removing the entry both reads and resets the key's counts, so each call reports
                // only what was counted since the previous one.
                List<Integer> list = alarmCounts.remove(key);
                if (list != null && list.size() == 2) {
                    float sum = list.get(0);
                    // Loads go out under metric 21400002 and render errors under 21400004.
                    MapReporter.reportMetric(platform, key, sum, 21400002);
                    MapReporter.reportMetric(platform, key, list.get(1), 21400004);
                }
            }
        });
    }
}
