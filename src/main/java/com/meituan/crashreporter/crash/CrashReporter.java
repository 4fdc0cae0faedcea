/*
 * Connects the app to the crash-report manager and sends caught exceptions as log entries. init
 * must run first: it stores the application in a new callback, configures the manager from the
 * outer reporter's Snare config, and registers four callbacks, or three on 64-bit builds.
 * reportCrash then builds a CrashRecord from the Throwable and the app environment, assembles a
 * JSON option string and hands a tagged log to Babel. Calls made before init, or with a null
 * exception, return without reporting.
 */
package com.meituan.crashreporter.crash;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.crashreporter.container.ContainerInfoProvider;
import com.meituan.crashreporter.container.VmSizeInfoProvider;
import com.meituan.crashreporter.CrashEnvironment;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.CrashReportManager;
import com.meituan.snare.CrashConfig2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public final class CrashReporter {
    public CrashCallback crashCallback;
    public boolean initialized;
    /**
     * Volatile, so with the double-checked locking below the finished instance is visible to other
     * threads.
     */
    public static volatile CrashReporter instance;

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public final void init(Application context) {
        // The flag alone does not let reportCrash proceed, because reportCrash also needs the
        // crashCallback set a few lines below.
        initialized = true;
        CrashCallback cb = new CrashCallback();
        new Random();
        cb.application = context;
        this.crashCallback = cb;
        // The config comes from the reporter class of the same name in the parent package, not
        // from this class.
        CrashConfig2 crashConfig2 = com.meituan.crashreporter.CrashReporter.getInstance().getCrashConfig().getSnareConfig();
        CrashReportManager.getInstance().init(context, crashConfig2);
        CrashReportManager.getInstance().registerCallback(cb);
        CrashReportManager.getInstance().registerCallback(new CrashCallback.ExtraCallback());
        CrashReportManager.getInstance().registerCallback(ContainerInfoProvider.getInstance());
        // The VM-size provider is registered only when the outer reporter says the process is not
        // 64-bit.
        if (!com.meituan.crashreporter.CrashReporter.sIs64Bit) {
            CrashReportManager.getInstance().registerCallback(VmSizeInfoProvider.getInstance());
        }
    }

    public final void reportCrash(String activityName, Throwable exception) {
        CrashEnvironment environment;
        // Without init there is no stored application to pass to Babel, and a null exception gives
        // nothing to report.
        if (!initialized
                || crashCallback == null
                || exception == null) {
            return;
        }

        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the full trace, including causes, into the string buffer.
        exception.printStackTrace(new PrintWriter(stringWriter));

        CrashCallback callback = crashCallback;
        String stackTraceInfo = stringWriter.toString();
        environment = com.meituan.crashreporter.CrashReporter.getEnvironment();
        // Without an environment there is no extra JSON or crash info to build from, so reporting
        // stops here.
        if (environment == null) {
            return;
        }

        CrashRecord record = new CrashRecord();
        record.setTimestamp(TimeUtil.currentTimeMillisSNTP());
        record.setStackTrace(stackTraceInfo);
        // The tested value is null, so isEmpty is true and the guid is always a fresh random UUID.
        record.setGuid(TextUtils.isEmpty(null) ? UUID.randomUUID().toString() : null);
        record.setCrashVersion(Internal.getAppEnvironment().getAppVersion());
        record.setUuid(Internal.getAppEnvironment().getUuid());
        // The user-action trail comes first, followed by the given activity name, or by the last
        // resumed activity when the argument is null or empty.
        record.setActivityName(new StringBuilder().append(UserActionsProvider.getInstance().getActions(false))
                .append(TextUtils.isEmpty(activityName) ? UserActionsProvider.getInstance().getLastResumeActivityName() : activityName)
                .toString());

        String apkHash = Internal.getAppEnvironment().getApkHash();
        String appVersion = Internal.getAppEnvironment().getAppVersion();
        String buildVersion = Internal.getAppEnvironment().getBuildVersion();
        JSONObject option = environment.getExtraJson();
        // Empty version fields are left out, while fdCount, the "sql" source and the thread count
        // are always added; any exception from these puts is swallowed so the report still goes
        // out.
        try {
            if (!TextUtils.isEmpty(apkHash)) {
                option.put("apkHash", apkHash);
            }
            if (!TextUtils.isEmpty(appVersion)) {
                option.put("appVersion", appVersion);
            }
            if (!TextUtils.isEmpty(buildVersion)) {
                option.put("buildVersion", buildVersion);
            }
            option.put("fdCount", ProcessUtil.getFdCount());
            option.put("from", "sql");
            option.put("active_thread_count", ProcessUtil.getThreadCount());
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty("")) {
                option.put("tem_thread_name", "");
            }
        } catch (Throwable ignored) {
        }
        record.setOption(option.toString());
        record.setChannel(Internal.getAppEnvironment().getChannel());
        record.setCityId(Internal.getAppEnvironment().getCityId());
        // Crash info is requested under the same "catchexception" tag that the log below uses.
        record.setExtraData(environment.getCrashInfo("catchexception", false).toString());
        record.setNet(environment.getNetworkType());

        if (com.meituan.crashreporter.CrashReporter.getEnvironment() != null) {
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            // The stack trace becomes the log body, and the other record fields travel in the
            // optional map.
            Log.Builder builder = new Log.Builder(record.getStackTrace());
            builder.tag("catchexception");
            builder.lv4LocalStatus(true);
            // Uses the SNTP-based time taken when the record was built, not the time of sending.
            builder.ts(record.getTimestamp());
            builder.reportChannel("");
            HashMap<String, Object> map = new HashMap<>();
            map.put("guid", record.getGuid());
            map.put("c_activity_name", record.getActivityName());
            map.put("crashVersion", record.getCrashVersion());
            map.put("", record.getChannel());
            map.put("cityid", record.getCityId());
            map.put("net", record.getNet());
            map.put("option", record.getOption());
            if (!TextUtils.isEmpty("")) {
                map.put("message", "");
            }
            if (!TextUtils.isEmpty(null)) {
                map.put("lastPage", null);
            }
            if (!TextUtils.isEmpty("")) {
                map.put("buildVersion", "");
            }
            builder.token(Internal.getAppEnvironment().getToken());
            builder.optional(map);
            // Babel is initialized with the application stored by init right before the log is
            // sent.
            Babel.init(callback.application);
            Babel.log(builder.build());
        }
    }
}
