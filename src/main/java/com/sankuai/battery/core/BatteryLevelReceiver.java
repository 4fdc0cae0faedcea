/*
 * Measures how fast the battery drains while the app is unplugged and in the foreground, and
 * reports that rate. onReceive handles power connect, power disconnect and battery-changed
 * broadcasts. CipStorage keys hold the baseline level and the elapsed-realtime when it was taken,
 * plus the level and wall-clock time of the last report. Once the level falls at least the remote
 * batteryLimit below the baseline, it computes seconds per percent and moves the baseline. It then
 * hands a tag map to a shared executor, which logs at most once a minute and reports. Plugging,
 * unplugging, battery-changed while plugged or backgrounded, and going to the background reset the
 * baseline and the report record; register must run before any of these so this.context is set.
 */
package com.sankuai.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.bean.EnvironmentBean;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.CipStorageUtils;

import java.util.HashMap;
import java.util.Map;

public final class BatteryLevelReceiver extends BroadcastReceiver implements AppBus.OnBackgroundListener {
    /**
     * Storage keys are global, not per process, so every process that receives the broadcast reads
     * and writes the same baseline and report record.
     */
    private static final String CIP_KEY_LEVEL_REPORT_RECORD_TIME = "level_report_record_time";
    private static final String CIP_KEY_LEVEL_REPORT_RECORD_VALUE = "level_report_record_value";
    private static final String CIP_KEY_LAST_BATTERY_LEVEL = "last_battery_level";
    private static final String CIP_KEY_LAST_ELAPSED_REAL_TIME = "last_elapsed_real_time";
    /**
     * Milliseconds of elapsedRealtime between two log lines from the report task.
     */
    private static final int TRIGGERING_MEASURING_DURATION = 60000;

    /**
     * Written only inside getInstance's locked block; volatile so the unlocked first check sees a
     * fully built object.
     */
    public static volatile BatteryLevelReceiver instance;

    /**
     * Set by register; onReceive and onBackground write some keys through this field rather than
     * the broadcast's context, so it must be non-null first.
     */
    public Context context;
    /**
     * Updated on every ACTION_BATTERY_CHANGED, including the ones that return early; false until
     * the first one arrives.
     */
    public boolean plugged;
    /**
     * elapsedRealtime of the last log line, or -1 before any log; written from the executor
     * thread.
     */
    public long lastReportTime = -1;

    private BatteryLevelReceiver() {
    }

    /**
     * Double-checked lazy singleton; the lock is the BatteryExceptionMonitorInstance class object,
     * so it contends with any other code that synchronizes on that same class.
     */
    public static BatteryLevelReceiver getInstance() {
        if (instance == null) {
            synchronized (BatteryExceptionMonitorInstance.class) {
                if (instance == null) {
                    instance = new BatteryLevelReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Dropping both record keys makes the next qualifying drop pass the duplicate check at the
     * 5-second filter even if it has the same level.
     */
    public static void clearLevelReportRecord(Context context) {
        CipStorageUtils.remove(context, CIP_KEY_LEVEL_REPORT_RECORD_VALUE);
        CipStorageUtils.remove(context, CIP_KEY_LEVEL_REPORT_RECORD_TIME);
    }

    /**
     * Stores the context for later storage writes and subscribes to AppBus so onBackground is
     * called.
     */
    public final void register(Context context) {
        this.context = context;
        AppBus.getInstance().register(this, false);
    }

    public final boolean isPlugged() {
        return plugged;
    }

    @Override
    public final void onBackground() {
        // 进入后台清除 cipStorage 数据
        if (ProcessUtil.isAllProcessBg(context)) {
            // -1 is the "no baseline" marker that onReceive tests with lastLevel < 0.
            CipStorageUtils.setLong(context, CIP_KEY_LAST_BATTERY_LEVEL, -1);
            clearLevelReportRecord(context);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null or empty actions are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
                // 充电状态改变，清除 cipStorage 数据
                CipStorageUtils.setLong(this.context, CIP_KEY_LAST_BATTERY_LEVEL, -1);
                clearLevelReportRecord(context);
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                // EXTRA_PLUGGED is 0 when on battery and a nonzero power-source value otherwise; a
                // missing extra defaults to 0 and counts as unplugged.
                int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                plugged = status != 0;
                // Drain is only measured on battery with at least one process in the foreground;
                // otherwise the baseline is cleared so measurement restarts from the next eligible
                // broadcast.
                if (plugged || ProcessUtil.isAllProcessBg(context)) {
                    CipStorageUtils.setLong(this.context, CIP_KEY_LAST_BATTERY_LEVEL, -1);
                    clearLevelReportRecord(context);
                    return;
                }
                // Raw EXTRA_LEVEL, not divided by EXTRA_SCALE; a missing extra reads as 0.
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Remote threshold in level units; only the comparison below uses this copy.
                int batteryLimit = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getBatteryLimit();
                final long lastLevel = CipStorageUtils.getLong(context, CIP_KEY_LAST_BATTERY_LEVEL, -1);
                // 如果是第一次接收到广播或者是充电状态改变后未接收到广播，则记录数据后return
                if (lastLevel < 0 || level > lastLevel) {
                    CipStorageUtils.setLong(context, CIP_KEY_LAST_BATTERY_LEVEL, level);
                    CipStorageUtils.setLong(context, CIP_KEY_LAST_ELAPSED_REAL_TIME, SystemClock.elapsedRealtime());
                    clearLevelReportRecord(context);
                    return;
                }
                // 上报电量阈值
                if (level > lastLevel - batteryLimit) {
                    return;
                }
                // The baseline moves down before any later return, so each drop of batteryLimit is
                // measured from the previous qualifying level.
                CipStorageUtils.setLong(context, CIP_KEY_LAST_BATTERY_LEVEL, level);
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // 距上次记录的前台使用时间（秒）
                final long screenUseTime = (elapsedRealtime - CipStorageUtils.getLong(context, CIP_KEY_LAST_ELAPSED_REAL_TIME, elapsedRealtime)) / 1000;
                CipStorageUtils.setLong(context, CIP_KEY_LAST_ELAPSED_REAL_TIME, elapsedRealtime);
                // Negative when the stored start is ahead of the clock, for example after a
                // reboot, since elapsedRealtime restarts from zero while stored values persist;
                // the baseline and start have already been reset, so the next drop measures
                // cleanly.
                if (screenUseTime < 0) {
                    return;
                }
                // At least batteryLimit, given the check above.
                final long powerDown = lastLevel - level;
                // Seconds per level unit. Example: 600 seconds over a drop of 2 gives 300.0.
                final double rate = (double)screenUseTime / powerDown;
                //当前屏幕亮度
                final double brightness = Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                long lastReportValue = CipStorageUtils.getLong(context, CIP_KEY_LEVEL_REPORT_RECORD_VALUE, -1);
                long lastReportRecordTime = CipStorageUtils.getLong(context, CIP_KEY_LEVEL_REPORT_RECORD_TIME, -1);
                // 由于 BATTERY_CHANGED 会频繁更新，防止短时间内重复上报
                if (lastReportRecordTime == -1 || lastReportValue == -1 || System.currentTimeMillis() - lastReportRecordTime >= 5000 || level != lastReportValue) {
                    CipStorageUtils.setLong(context, CIP_KEY_LEVEL_REPORT_RECORD_VALUE, level);
                    CipStorageUtils.setLong(context, CIP_KEY_LEVEL_REPORT_RECORD_TIME, System.currentTimeMillis());
                } else {
                    return;
                }
                // The final locals are captured so the task reports the values computed for this
                // broadcast, not later ones.
                com.sankuai.android.jarvis.Jarvis.sharedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> tags = new HashMap<>();

                        //屏幕使用时间（以s为单位）
                        long tmpScreenUseTime = screenUseTime;
                        //前台使用耗电速率
                        double tmpRate = rate;
                        //屏幕亮度
                        double tmpBrightness = brightness;
                        // Read again on the worker thread, so the tag carries the limit current
                        // when the task runs, which may differ from the one used in the threshold
                        // check.
                        int tmpBatteryLimit = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getBatteryLimit();
                        long tmpPowerDown = powerDown;
                        int tmpLevel = level;
                        tags.put("screenUseTime", tmpScreenUseTime);
                        tags.put("batteryLimit", tmpBatteryLimit);
                        tags.put("screenBrightness", tmpBrightness);
                        tags.put("powerDown", tmpPowerDown);
                        // Wall-clock time formatted when the task runs, not when the broadcast
                        // arrived.
                        tags.put("time", TimeUtil.formatTimeStamp(System.currentTimeMillis()));
                        EnvironmentBean environmentBean = EnvironmentBean.readFromContext(context);
                        // Relies on BatteryMonitor.initCallback having been set by
                        // BatteryMonitor.init; the map is fetched even when environmentBean is
                        // null but merged only when it is not.
                        Map<String, Object> params2 = BatteryMonitor.initCallback.buildParams();
                        if (environmentBean != null) {
                            tags.put("capacity", environmentBean.capacity);
                            tags.put("scale", environmentBean.scale);
                            tags.put("status", environmentBean.status);
                            tags.put("health", environmentBean.health);
                            tags.put("voltage", environmentBean.voltage);
                            tags.put("temperature", environmentBean.temperature);
                            tags.put("technology", environmentBean.technology);
                            tags.put("plugged", environmentBean.plugged);
                            tags.put("charging", environmentBean.charging);
                            tags.put("currentActivityName", environmentBean.curActivity);
                            tags.put("model", Build.MODEL);
                            if (!params2.isEmpty()) {
                                // Added after the environment fields, so a provider key with the
                                // same name overwrites them.
                                tags.putAll(params2);
                            }
                        }
                        // Put last so no other source can overwrite the level tag.
                        tags.put("bLevel", tmpLevel);
                        long currentTime = SystemClock.elapsedRealtime();
                        // 一分钟内只打印一次日志，防止频繁打印
                        if (lastReportTime == -1 || (currentTime - lastReportTime) > TRIGGERING_MEASURING_DURATION) {
                            if (environmentBean != null) {
                                String health = "unknown";
                                // Health codes outside these cases, such as BATTERY_HEALTH_COLD,
                                // stay "unknown".
                                switch (environmentBean.health) {
                                    case BatteryManager.BATTERY_HEALTH_DEAD:
                                        health = "BATTERY_HEALTH_DEAD";
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_GOOD:
                                        health = "BATTERY_HEALTH_GOOD";
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                        health = "BATTERY_HEALTH_OVERHEAT";
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                        health = "BATTERY_HEALTH_OVER_VOLTAGE";
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                                        health = "BATTERY_HEALTH_UNKNOWN";
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                                        health = "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
                                        break;
                                    default:
                                        break;
                                }
                                // This local shadows the receiver's plugged field within the
                                // block; values other than the three single sources stay
                                // "unknown".
                                String plugged = "unknown";
                                switch (environmentBean.plugged) {
                                    case BatteryManager.BATTERY_PLUGGED_AC:
                                        plugged = "BATTERY_PLUGGED_AC";
                                        break;
                                    case BatteryManager.BATTERY_PLUGGED_USB:
                                        plugged = "BATTERY_PLUGGED_USB";
                                        break;
                                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                        plugged = "BATTERY_PLUGGED_WIRELESS";
                                        break;
                                    default:
                                        break;
                                }
                                XLog.i("BatteryLevelReceiverInstance",
                                        "report 掉电率指标上报，当前电量:", tmpLevel,
                                        "，掉电量:", tmpPowerDown,
                                        "，APP前台使用时间:", tmpScreenUseTime,
                                        "，掉电阈值:", tmpBatteryLimit,
                                        "，电池的最大电量值（百分比）:", environmentBean.scale,
                                        "，是否正在充电:", environmentBean.charging,
                                        "，电池当前温度:", environmentBean.temperature,
                                        "，电池当前电压:", environmentBean.voltage,
                                        "，电池当前健康状况:", health,
                                        "，设备连接方式:", plugged
                                );
                            } else {
                                XLog.i("BatteryLevelReceiverInstance",
                                        "report 掉电率指标上报，EnvironmentBean为空，当前电量:", tmpLevel,
                                        "，tags:", tags
                                );
                            }
                            // Advanced only when a line is actually logged, so the minute counts
                            // from the last log.
                            lastReportTime = currentTime;
                        }
                        // 发起上报
                        BatteryReportUtils.reportPowerDownStats(tags, tmpRate);
                    }
                });
                break;
            default:
                break;

        }
    }

}
