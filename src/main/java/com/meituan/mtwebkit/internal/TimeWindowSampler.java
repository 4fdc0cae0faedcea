/*
 * Decides per launch whether a sampling check passes, using time windows parsed from a JSON config
 * and one random value fixed for the process. isSampledNow reads the persisted launch count and
 * limit, checks the current local time of day against windows from parseTimeWindows, and stores
 * either an incremented count or zero. A config that fails to parse passes the check.
 */
package com.meituan.mtwebkit.internal;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TimeWindowSampler {

    /**
     * 进程内固定的随机采样值
     */
    public static final double randomSample = new Random().nextDouble();

    /**
     * Created lazily on first parse and reused by later calls.
     */
    public static SimpleDateFormat timeFormat;

    /**
     * 启动次数未达上限时，按时间窗口配置随机采样；命中则累加启动次数，否则清零
     */
    public static boolean isSampledNow() {
        boolean isSampled = false;
        /** now 为当天 (本地时区) 已过的毫秒数 */
        long current = System.currentTimeMillis();
        // Shifting by the zone offset before taking the modulo gives local time of day. With an
        // offset of +8h and current = 0, now = 28800000, which is 08:00.
        long now = (current + TimeZone.getDefault().getOffset(current)) % 86400000L;

        /** 启动次数没超过设置的总量 */
        int launchCount = MTWebViewConfigManager.getTimeWindowLaunchCount();
        int countLimit = MTWebViewConfigManager.getTimeWindowLaunchLimit();
        // Once the count reaches the limit, isSampled stays false, so the count below is reset to
        // 0.
        if (launchCount < countLimit) {
            try {
                ArrayList<TimeWindow> timeWindows = parseTimeWindows();
                if (timeWindows != null) {
                    // There is no break, so when windows overlap the last matching one decides. A
                    // time outside every window leaves isSampled false.
                    for (TimeWindow window : timeWindows) {
                        if (window.startMillis <= now && window.endMillis > now) {
                            /** 当前时间在时间窗口范围 */
                            if (randomSample > window.passRatio) {
                                isSampled = true;
                            } else {
                                isSampled = false;
                            }
                        }
                    }
                }
            } catch (ConfigParseException exception) {
                /** 配置解析出错时放行 */
                isSampled = true;
            }
        }
        // A pass adds one to the count, and any miss starts it over at 0.
        int newLaunchCount = isSampled ? launchCount + 1 : 0;
        MTWebViewConfigManager.setTimeWindowLaunchCount(newLaunchCount);
        return isSampled;
    }

    public static ArrayList<TimeWindow> parseTimeWindows() throws ConfigParseException {
        String config = MTWebViewConfigManager.getTimeWindowConfig();
        if (TextUtils.isEmpty(config)) {
            // An empty config yields no windows, so isSampledNow returns false even under the
            // limit.
            return null;
        }

        try {
            if (timeFormat == null) {
                // Parsing in UTC turns "08:00:00" into 28800000 ms, the same scale as the local
                // time-of-day value in isSampledNow.
                timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            JSONArray jarr = new JSONArray(config);
            ArrayList<TimeWindow> windows = new ArrayList<>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                TimeWindow window = new TimeWindow();
                window.startMillis = timeFormat.parse(jobj.getString("start_time")).getTime();
                window.endMillis = timeFormat.parse(jobj.getString("end_time")).getTime();
                window.passRatio = jobj.getDouble("pass_ratio");
                windows.add(window);
            }
            return windows;
        } catch (Throwable e) {
            throw new ConfigParseException(e);
        }
    }

    public static final class ConfigParseException extends Exception {
        public ConfigParseException(Throwable cause) {
            super(cause);
        }
    }

    public static final class TimeWindow {
        /**
         * 时间窗口开始的毫秒数
         */
        public long startMillis;

        /**
         * 时间窗口结束的毫秒数
         */
        public long endMillis;

        /**
         * 窗口内随机采样值需大于该值才放行
         */
        public double passRatio;
    }
}
