/*
 * Gathers the statistics SDK's own health data and sends it to a monitoring service, with some
 * events also written to the Logan log. Public entry points build a JSON payload and pass it down
 * the `monitor` overloads to the last one. That overload runs only in the main process and needs a
 * created `LxCatMonitorService`. It adds common parameters on a background executor and calls
 * `pv4`, flushing afterwards if asked. The singleton shares the service, the init timestamp, a log
 * sequence counter and per-type exception counters across all callers. `markInitTimestamp` should
 * run at SDK start so that `active_duration` is measured from then.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.impl.MonitorUrls;
import com.dianping.networklog.Logan;
import com.meituan.android.common.statistics.Lx;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.innerdatabuilder.GlobalSeqCounterBuilder;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LxMonitorManager {
    private static final String LX_NET_CMD = "lx_api";
    private static final String LX_COMPASS_ERROR = "lxsdk_compass_error";
    private static final String LX_SDK_EXCEPTION = "lxsdk_exception";
    private static final String LX_SDK_LOGAN_INITIALIZED = "lxsdk_initialized";
    private static final String LX_SDK_LOGAN_DEFAULT_CHANNEL = "lxsdk_default_channel";
    private static final String LX_SDK_UPLOAD_STAT = "lxsdk_upload_stat";

    /**
     * Created lazily by `initCat`; while it is null, `monitor` sends nothing and instead tries to
     * create it.
     */
    private LxCatMonitorService mLxMonitorService;
    /**
     * Stays 0 until `markInitTimestamp` runs, so durations taken before that are measured from
     * device boot.
     */
    private long mInitTimestamp;
    @NonNull
    private final Random mRandom = new Random();
    @NonNull
    private final AtomicInteger mRaptorLogSeq = new AtomicInteger(0);
    private static final int UNKNOWN_ERROR_CODE = -201;
    /**
     * Only the seven seeded types are rate limited; any other exception type has no entry here and
     * is never limited.
     */
    private final Map<String, Integer> mSDKExceptionTypeCntMap = new ConcurrentHashMap<String, Integer>() {{
        put("db_query", 0);
        put("db_insert", 0);
        put("db_delete", 0);
        put("db_rebuild", 0);
        put("db_upgrade", 0);
        put("db_downgrade", 0);
        put("cip_set", 0);
    }};
    /**
     * Each seeded type is sent at most this many times per process.
     */
    private static final int SDK_EXCEPTION_MAX_REPORT_CNT = 10;

    /**
     * Sending and payload building run here, off the caller's thread, so callers never wait on the
     * monitoring service.
     */
    private ExecutorService mCatExecutorService = JarvisExecutors.createUnboundedExecutor("cat_monitor");

    public static LxMonitorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates `INSTANCE` the first time `getInstance` touches this holder, which makes
     * creation lazy and thread safe without locking.
     */
    public static class SingletonHolder {
        private static final LxMonitorManager INSTANCE = new LxMonitorManager();

        private SingletonHolder() {
        }
    }

    private LxMonitorManager() {
    }

    /**
     * Uses the `elapsedRealtime` clock, which is not affected by wall-clock changes; an example is
     * now 15000 with init at 12000, giving 3000 ms.
     */
    public long getDeltaTimeFromLxInit() {
        return SystemClock.elapsedRealtime() - mInitTimestamp;
    }

    /**
     * A null response, such as when no reply arrived, maps to the sentinel -201 so callers never
     * have to check for null.
     */
    public static int getResponseCode(Response<?> response) {
        return response != null ? response.code() : UNKNOWN_ERROR_CODE;
    }

    public void markInitTimestamp() {
        mInitTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Written only to Logan, not sent to the monitoring service.
     */
    public void logDefaultChannelChange(String channel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", LX_SDK_LOGAN_DEFAULT_CHANNEL);
            jsonObject.put("channel", channel);
            jsonObject.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            Logan.w(jsonObject.toString(), 8);
        } catch (Exception ignore) {
        }
    }

    /**
     * Records the app name and default channel as of the moment this is called, together with the
     * launch id, in Logan only.
     */
    public void logFinishInit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", LX_SDK_LOGAN_INITIALIZED);
            jsonObject.put("appnm", LXAppUtils.getApplicationName(Statistics.getContext()));
            jsonObject.put("default_channel", Lx.getDefaultChannelName());
            jsonObject.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            Logan.w(jsonObject.toString(), 8);
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取tunnel值, 默认0, https是8
     *
     * @param url req url
     * @return tunnel
     */
    private int getTunnel(String url) {
        try {
            URL newUrl = new URL(url);
            if ("https".equalsIgnoreCase(newUrl.getProtocol()))
                return 8;
        } catch (Throwable ignore) {
        }
        return 0;
    }

    /**
     * 添加公参
     *
     * @param jsonObj 请求的json obj, 可以为null
     * @return 拼装了公参后的json obj, 不会为null
     */
    @NonNull
    private JSONObject addCommonParam(@Nullable JSONObject jsonObj) {
        // The passed object is changed in place, so a caller's `extra` ends up holding these
        // common fields too.
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        try {
            jsonObj.put("stm", SntpUtil.currentTimeMillis());
            jsonObj.put("lxVersion", "5.2.1-i18n");
            ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
            // Either the channel manager or its environment may be null; in that case `appName`
            // and `union_id` are left out.
            Map<String, String> dirtyTags = channelManager != null ? channelManager.getDefaultEnvironment() : null;
            if (dirtyTags != null) {
                JsonUtil.putStringIfNotEmpty(jsonObj, "appName", dirtyTags.get("appnm"));
                JsonUtil.putStringIfNotEmpty(jsonObj, "union_id", dirtyTags.get("union_id"));
            }
            jsonObj.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            jsonObj.put("reportId", UUID.randomUUID().toString());
            jsonObj.put("active_duration", getDeltaTimeFromLxInit());
            // `getAndIncrement` numbers payloads 0, 1, 2 and so on, across all commands, for the
            // life of the process.
            jsonObj.put("log_seq", mRaptorLogSeq.getAndIncrement());
            // Read from the same preference that `sendUploadStat` reports and then resets to 0.
            jsonObj.put("report_stage", SharedPreferencesHelper
                    .getInstance(Statistics.getContext())
                    .getInteger("stat_report_stage", 0));
        } catch (Exception ignore) {
        }
        return jsonObj;
    }


    /**
     * Empty or null code and message are left out, so an empty object can be logged and sent.
     */
    public void sendCompassException(String errorCode, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.putStringIfNotEmpty(jsonObject, "type", errorCode);
        JsonUtil.putStringIfNotEmpty(jsonObject, "msg", errorMessage);
        Logan.w(jsonObject.toString(), 8);
        monitor(LX_COMPASS_ERROR, jsonObject, 100);
    }

    /**
     * 避免同一类型上报过multi
     *
     * @param type exception type
     * @return true: 丢弃该exception
     * false: 可以正常上报exception
     */
    private boolean limitSDKExceptionReport(String type) {
        Integer reportCnt = null;
        if (type != null) {
            reportCnt = mSDKExceptionTypeCntMap.get(type);
        }
        // A null type, or one that was not seeded, finds no counter and is always allowed.
        if (reportCnt != null) {
            // The counts 0 through 9 pass and are each bumped by one; once a type reaches 10, all
            // further reports of that type are dropped.
            if (reportCnt >= SDK_EXCEPTION_MAX_REPORT_CNT) return true;
            mSDKExceptionTypeCntMap.put(type, reportCnt + 1);
        }
        return false;
    }

    public void sendSDKException(String type, String message) {
        sendSDKException(type, message, null);
    }

    public void sendSDKException(String type, JSONObject extra) {
        sendSDKException(type, "", extra);
    }

    public void sendSDKException(String type, String message, JSONObject extra) {
        // The limit is checked before `extra` is touched, so a dropped report leaves the caller's
        // object unchanged.
        if (limitSDKExceptionReport(type)) return;
        if (extra == null) {
            extra = new JSONObject();
        }
        // These keys overwrite any `type` or `msg` already in `extra`.
        JsonUtil.putStringIfNotEmpty(extra, "type", type);
        JsonUtil.putStringIfNotEmpty(extra, "msg", message);
        String logMsg = extra.toString();
        Logan.w(logMsg, 8);
        LogUtil.log(LX_SDK_EXCEPTION + "\n" + logMsg);
        monitor(LX_SDK_EXCEPTION, extra, 100);
    }

    /**
     * 上报上次的上传统计数据, 然后重置统计数据
     */
    public void sendUploadStat(Context context) {
        // Only the main process reports or resets, so other processes cannot clear counters they
        // did not report.
        if (!ProcessUtils.isMainProcess(context)) {
            LogUtil.log("not main process, sendUploadStat abort");
            return;
        }
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(context);
        // This holds the launch that produced the stored counters, which is the previous launch,
        // stored at the end of the last call.
        String preAppLaunchId = sp.getString("stat_launch_id", "");
        String appLaunchId = GlobalSeqCounterBuilder.getAppLauncherId();
        LogUtil.log("start sendUploadStat: pre " + preAppLaunchId + ", cur " + appLaunchId);
        JSONObject report = new JSONObject();
        String[] statisticsKeys = new String[]{
                "track_count",
                "all_upload_count",
                "upload_count",
                "request_success_count",
                "request_failed_count",
                "first_response_success",
                "db_query_success_count",
                "db_query_failed_count",
                "db_insert_success_count",
                "db_insert_failed_count",
                "db_delete_success_count",
                "db_delete_failed_count",
                "db_query_data_count",
                "db_delete_success_data_count",
                "db_delete_failed_data_count",
                "stat_report_stage",
                "database_log_status",
        };
        String[] durationKeys = new String[]{
                "request_rtt_duration",
                "first_request_active_duration",
                "first_response_active_duration",
                "last_upload_active_duration",
                "last_as_active_duration",
                "last_aq_active_duration",
                "stat_active_duration",
        };
        String[] metaKeys = new String[]{
                "stat_launch_id",
                "stat_app_version",
                "stat_sdk_version",
        };
        // An exception here leaves `report` partly filled; it is still sent, and the reset below
        // still runs.
        try {
            for (String statisticsKey : statisticsKeys) {
                report.put(statisticsKey, sp.getInteger(statisticsKey, 0));
            }
            for (String durationKey : durationKeys) {
                report.put(durationKey, sp.getLong(durationKey, 0L));
            }
            for (String metaKey : metaKeys) {
                report.put(metaKey, sp.getString(metaKey, ""));
            }
            LogUtil.log("lxsdk_upload_stat: \n" + report);
        } catch (Exception e) {
        }
        // Sent with the previous launch's metadata; if the service is not created yet, this report
        // is not sent, but the counters below are reset anyway.
        monitor(LX_SDK_UPLOAD_STAT, report, 100);

        // 清空统计数据
        for (String statisticsKey : statisticsKeys) {
            // `stat_report_stage` is in this list, so the stage is reset to 0 here as well.
            sp.setInteger(statisticsKey, 0);
        }

        for (String durationKey : durationKeys) {
            sp.setLong(durationKey, 0L);
        }
        // Tags the counters gathered from now on with the current launch, app version and SDK
        // version for the next call.
        sp.setString("stat_launch_id", appLaunchId);
        sp.setString("stat_app_version", LXAppUtils.getVersionName(context));
        sp.setString("stat_sdk_version", "5.2.1-i18n");
    }

    public void reportNetworkResult(String url, RequestBody2 body2, Response<NetworkController.RealResponse> response,
                                    long costMills, JSONObject extra, double sampleRate) {
        // The rate is scaled to per mille, so 5 becomes 50 out of 1000.
        sampleRate *= 10;
        // `nextInt(1001)` gives 0 to 1000 inclusive, which is 1001 possible values.
        int randNumInOneThousand = mRandom.nextInt(1001);
        // With a scaled rate of 50, the values 0 to 50 report, which is 51 of 1001, about 5.1%; a
        // rate of 0 still reports when the draw is 0.
        boolean mReport = randNumInOneThousand <= sampleRate;
        // `extra` must not be null, since it is read here before any check.
        LogUtil.log("reportNetworkResult report Raptor enabled: " + mReport +
                ", status=" + extra.optString("status") + ",randNumInOneThousand=" +
                randNumInOneThousand + ", adjustSampleRate=" + sampleRate);
        if (!mReport) return;
        int errorCode = LxMonitorManager.getResponseCode(response);
        NetworkController.RealResponse realResp = response != null ? response.body() : null;
        int reqBytes = 0;
        // The response size is estimated by the length of the body's `toString`, not by the bytes
        // received.
        int rspBytes = realResp != null ? realResp.toString().length() : 0;
        try {
            // A failing or unknown `contentLength` leaves the request size at 0; values above the
            // int range are truncated by the cast.
            reqBytes = body2 != null ? (int) body2.contentLength() : 0;
        } catch (Throwable ignore) {
        }
        // Once past the sampling above, the event is sent with a rate of 100.
        monitor(LX_NET_CMD,
                getTunnel(url), errorCode, reqBytes, rspBytes, (int) costMills, extra, 100);
    }

    /**
     * Used for non-network events, with defaults of tunnel 0, code 200, zero sizes and zero cost.
     */
    public void monitor(final String cmd, JSONObject jsonObj, int sampleRate) {
        monitor(cmd, 0, 200, 0, 0, 0, jsonObj, sampleRate);
    }

    public void monitor(final String cmd, JSONObject jsonObj, int sampleRate, final boolean flush) {
        monitor(cmd, 0, 200, 0, 0, 0, jsonObj, sampleRate, flush);
    }

    private void monitor(final String cmd, final int tunnel, final int retCode,
                         final int reqSize, final int rspSize, final int costMills,
                         final JSONObject jsonObj, final int sampleRate) {
        monitor(cmd, tunnel, retCode, reqSize, rspSize, costMills, jsonObj, sampleRate, false);
    }

    /**
     * Every overload ends here; `flush` is false unless the public four-argument form is used.
     */
    private void monitor(final String cmd, final int tunnel, final int retCode,
                         final int reqSize, final int rspSize, final int costMills,
                         final JSONObject jsonObj, final int sampleRate,
                         boolean flush) {
        if (!ProcessUtils.isMainProcess(Statistics.getContext())) {
            LogUtil.log("not main process, raptor report abort");
            return;
        }
        // The report that finds no service only starts its creation and is itself not sent; later
        // calls can send once creation succeeds.
        if (this.mLxMonitorService == null) {
            this.initCatIfNecessary();
            return;
        }
        Executor executor = mCatExecutorService;
        if (executor != null) {
            final boolean finalFlush = flush;
            // `addCommonParam` runs inside the task, so `stm`, `log_seq` and `active_duration`
            // reflect the time the task runs, not the time of the call.
            executor.execute(new Runnable() {
                public void run() {
                    LxMonitorManager.this.mLxMonitorService.pv4(System.currentTimeMillis(), cmd,
                            0, tunnel, retCode, reqSize, rspSize, costMills,
                            "", addCommonParam(jsonObj).toString(), sampleRate);
                    // Flushing follows `pv4` in the same task, so the event just queued is
                    // included in it.
                    if (finalFlush){
                        LxMonitorManager.this.mLxMonitorService.flush();
                    }
                }
            });
        }
    }

    private synchronized void initCatIfNecessary() {
        // A positive rate from `MonitorUrls` is used directly; otherwise an `appId` is read by
        // reflection from `CatMonitorService`'s static `monitorService` and passed on.
        int sampleRate = MonitorUrls.getSampleRate();
        if (sampleRate > 0) {
            this.initCat(sampleRate);
        } else {
            Object monitorService = LXAppUtils.reflectField("com.dianping.monitor.impl.CatMonitorService", "monitorService");
            if (monitorService != null) {
                try {
                    Field appIdField = monitorService.getClass().getDeclaredField("appId");
                    appIdField.setAccessible(true);
                    Object appIdObj = appIdField.get(monitorService);
                    if (appIdObj != null) {
                        // Any reflection failure, or a null field, is swallowed and leaves the
                        // service null, so the next `monitor` call tries again.
                        this.initCat((Integer) appIdObj);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Synchronized with `initCatIfNecessary`, so concurrent callers create at most one service.
     */
    public synchronized void initCat(int sampleRate) {
        Context context = Statistics.getContext();
        // Without a context or a positive rate nothing is created, and `monitor` keeps returning
        // early.
        if (context == null || sampleRate <= 0) {
            return;
        }
        // Once created, the service is kept, and later calls with other rates do not replace it.
        if (this.mLxMonitorService == null) {
            this.mLxMonitorService = new LxCatMonitorService(context, sampleRate);
        }
    }

}
