/*
 * Tracks each process launch in a private SharedPreferences file so the next launch can tell
 * whether the previous one finished, crashed, froze or exited for another reason, and reports
 * these outcomes. init copies the previous launch's record into lastInfo, reclassifies its exit
 * reason, then overwrites the record for the current launch. launchBegin, launchEnd, defendBegin
 * and defendEnd write state flags where 1 means started and 2 means finished, and later reads such
 * as isLastLaunchGood and isSelfCorruption depend on them. updateFailedCount yields a failure
 * count, and autoClean, safeMode, hotfix and selfCorruption are the recovery steps offered for it.
 * Remote switches from setHornConfig are stored as integers where 1 means on and 2 means off, and
 * most reports end in the private report method, which builds one JSON envelope and sends it
 * through Reporter.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in the preference file rather than in fields, so a new instance in a later
 * process sees what this one committed; the fields hold only per-process counters, guards and the
 * lastInfo snapshot.
 */
public class Stage implements IStage {

    // 自定义上报数量
    private int customReportCount = 0;
    // 自定义上报大小
    private int customReportSize = 0;
    // 自定义上报数量上限
    private int customReportCountLimit = 0;
    // 自定义上报大小上限
    private int customReportSizeLimit = 0;
    // hook 状态
    private boolean hasAddInstrument;
    // env 信息
    private Env env;
    // 持久化层
    private SharedPreferences sp;
    // 上次启动相关的信息
    private final LastInfo lastInfo = new LastInfo();
    /**
     * Once-only guards for launchBegin and launchEnd in this process; volatile so a guard set on
     * one thread is seen by callers on another.
     */
    private volatile boolean hasMarkLchBegin;
    private volatile boolean hasMarkLchEnd;
    /**
     * init and debug cache LaunchDefender's debug flag on the first logD call, so later changes to
     * that flag are not picked up.
     */
    private boolean init;
    private boolean debug;
    /**
     * Set only when mkdirs succeeds; after that logFile no longer checks whether the directory
     * exists.
     */
    private boolean hasMakeLogDir;
    // 日志目录
    private final File logDir;

    /**
     * Snapshot of the previous launch's record, filled by init from the preference file before
     * init overwrites those keys; until init runs the fields hold the defaults shown, and
     * determineLastExitReason may rewrite exitReason and exceptionStr afterwards.
     */
    public static class LastInfo {

        // 上次启动 pid
        public int pid;
        // 上次启动防护开始时间
        public long defendTime;
        // 是否异常
        public boolean exceptionOccur;

        // 启动异常信息
        public String exceptionStr = "";
        // 启动异常原因
        public String exitReason = "null";
        // 是否要补丁
        public boolean applyPatch;
        // 补丁应用时间
        public long applyTime;
        // 是否启动异常时做过清理工作
        public boolean doClean;
        // 是否卡死
        public boolean isFreeze;
        // 退出原因是否由 metrics 设置
        public boolean detectByMetrics;
        // 上次启动 id
        public String launchId = "";
        // 是否为保活模式
        public int pullAliveState;
        // 卡死的堆栈信息
        public String freezeDebug = "";
    }

    /**
     * Fails fast with IllegalStateException if either argument is null. The log directory is only
     * computed here, not created; logFile creates it on first use.
     */
    public Stage(Context context, Env env) {
        if (context == null || env == null) {
            logD("context is null");
            throw new IllegalStateException("context is null");
        }

        this.env = env;
        // whitelist lists this same file name, so cache cleaning never deletes the defender's own
        // state.
        this.sp = context.getSharedPreferences("sp_lch_defend_global_unique_v1", Context.MODE_PRIVATE);
        // This directory name and its absolute path are also whitelisted so cleaning keeps the
        // per-launch log files.
        this.logDir = new File(context.getFilesDir().getAbsolutePath(), "defender_20250313_1545");
    }

    /**
     * Builds the deletion blacklist from the safe-mode config's black list; returns an empty list
     * when the config or its list is null. Only doClean with block true, that is safeMode, passes
     * it to Cleaner.
     */
    private List<Pattern> blacklist() {
        List<Pattern> patterns = new ArrayList<>();
        SafeModeConfig safeModeConfig = LaunchDefender.instance().env().safeModeConfigInstance();
        if (safeModeConfig == null) {
            return patterns;
        }
        List<String> blacklist = new ArrayList<>();
        String[] black = safeModeConfig.blackList();
        if (black != null) {
            Collections.addAll(blacklist, black);
        }

        patterns = strList2PatternList(blacklist);
        return patterns;
    }

    /**
     * Called from init after lastInfo is loaded and before the record is reset. If a log file
     * named after the previous launch id exists, the previous exit is treated as a native crash;
     * otherwise a recorded freeze turns the reason into the empty string. Then, if launch_stat
     * shows the last launch began without ending and the reason is not crash or empty, it becomes
     * other. Example: default reason null, no log file, no freeze, launch_stat 1, giving other.
     * Any exception is swallowed and leaves lastInfo partly updated.
     */
    private void determineLastExitReason() {
        try {
            logD("lastInfo.exitReason>>> " + lastInfo.exitReason);
            // launchId still holds the previous launch's id here, because init writes the current
            // id only after this method returns.
            lastInfo.launchId = sp.getString("launchId", "null");
            File launchLogFile = logFile(lastInfo.launchId);
            if (!"".equalsIgnoreCase(lastInfo.exitReason) && !"crash".equalsIgnoreCase(lastInfo.exitReason)) {
                if (launchLogFile != null && launchLogFile.exists()) {
                    lastInfo.exitReason = "crash";
                    lastInfo.exceptionStr = "native crash";
                } else {
                    if (lastInfo.isFreeze) {
                        lastInfo.exitReason = "";
                    }
                }
            }
            if (!isLastLaunchGood() && !"".equalsIgnoreCase(lastInfo.exitReason) && !"crash".equalsIgnoreCase(lastInfo.exitReason)) {
                lastInfo.exitReason = "other";
            }
            // The log file is removed after inspection so it cannot reclassify a later launch;
            // logFile never returns null, so this call needs no check.
            launchLogFile.delete();
            logD("lastInfo.exitReason<<< " + lastInfo.exitReason);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * On the first run the default config decides whether to clean, otherwise the remote
     * enable_clean_cache switch does. block selects whether the safe-mode blacklist is applied.
     */
    private void doClean(boolean block) {
        logD("Do Clean Start");
        Context context = LaunchDefender.instance().app();
        boolean remoteSwitch = sp.getInt("enable_clean_cache", 0) == 1;
        if (LaunchDefender.instance().isFirst() ? env.defaultConfig().enableClean() : remoteSwitch) {

            // 执行了清理要标记
            sp.edit().putInt("do_clean", 1).commit();
            // The app's whole data directory is cleaned, including shared preferences, which is
            // why whitelist includes this class's own file names.
            File cacheDir = new File(context.getApplicationInfo().dataDir);
            File externalCacheDir = context.getExternalFilesDir(null);
            Cleaner cleaner = new Cleaner(whitelist(), block ? blacklist() : null, true);
            cleaner.clean(cacheDir);
            cleaner.clean(externalCacheDir);
        }
    }

    /**
     * Runs the safe-mode config init on the Utils.post queue and blocks the calling thread until
     * it finishes or the timeout passes (stored timeout, default 3000 ms). The await result is
     * ignored, so after a timeout safeMode goes on with whatever config is loaded.
     */
    private void fetchConfig() {
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    SafeModeConfig log = LaunchDefender.instance().env().safeModeConfigInstance();
                    if (log != null) {
                        // 获取配置池
                        log.init();
                    }
                    countDownLatch.countDown();
                }
            });

            int timeOutMillis = sp.getInt("timeout", 3000);
            countDownLatch.await(timeOutMillis, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
            logD(Log.getStackTraceString(e));
        }
    }

    /**
     * Prints to standard output only in debug builds, as judged by LaunchDefender.isDebug.
     */
    private void logD(String msg) {
        if (!init) {
            init = true;
            debug = LaunchDefender.instance().isDebug();
        } 
        if (debug) {
            System.out.println(msg + "");
        }
    }

    /**
     * Drops the report when type, info, the perf URL or the project is empty; otherwise the JSON
     * is built and sent on the Utils.post queue instead of the caller's thread.
     */
    private void report2Perf(final String type, final String info) {
        final Env env = LaunchDefender.instance().env();
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(info) || TextUtils.isEmpty(env.perfUrl()) || TextUtils.isEmpty(env.project())) {
            logD("report2Perf illegal params");
            return;
        }

        Utils.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = buildPerfJson("metrics-crash-android", type, info);
                Reporter.report(env.perfUrl(), json.toString());
                logD("report success to perf, type = " + type);
            }
        });
    }

    /**
     * Builds the perf-crash payload. For watchdog reports it tags the type and appends the saved
     * freeze stack to the log text; every other type gets a userInfo object instead. A failing put
     * is swallowed and the partly built object is still returned.
     */
    private JSONObject buildPerfJson(String category, String type, String info) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", category);
            json.put("type", type);
            json.put("project", env.project());
            json.put("token", env.token());
            json.put("platform", "Android");
            json.put("uploadTime", Utils.now());
            json.put("deviceManufacturer", Build.MANUFACTURER);
            json.put("deviceModel", Build.MODEL);
            json.put("deviceId", sp.getString("uuid", ""));
            json.put("userId", sp.getString("user_id", ""));
            json.put("appVersion", env.appVersion());
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("guid", LaunchDefender.instance().launchId());
            json.put("appLaunched", 0);
            if ("watchdog".equals(type)) {
                json.put("foomType","FANR");
                info = info + "";
                info = info + lastInfo.freezeDebug;
            } else {
                JSONObject usrInfoJson = new JSONObject();
                usrInfoJson.put("from", "Launch Defender");
                json.put("userInfo", usrInfoJson);
            }
            json.put("log", info);
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * ApplicationExitInfo exists only from Android 11 (R), so older devices report
     * mobile.launch.unfinish straight away without classifying the exit.
     */
    private void reportByExitReason() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            report("mobile.launch.unfinish", 0, null, null);
        } else {
            Utils.post(reportByExitReasonRunnable);
        }
    }

    /**
     * Classifies the previous process's exit from the system's exit history, only when
     * enable_history_exit_info is 1. It asks for at most one record for the previous pid and uses
     * it only if its process name matches the current process. User or self exits report
     * mobile.launch.exit, listed system reasons go through counterHistory, any other reason
     * reports unfinish. With no record it reports unfinish; with a record for another process
     * nothing is reported.
     */
    private final Runnable reportByExitReasonRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = LaunchDefender.instance().app();
            if (sp.getInt("enable_history_exit_info", 0) == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    int pid = lastInfo.pid;
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ApplicationExitInfo> aeis = am.getHistoricalProcessExitReasons(context.getPackageName(), pid, 1);
                    if (!aeis.isEmpty()) {
                        String currProcess = Utils.getCurrentProcessName(context);
                        for (ApplicationExitInfo ex : aeis) {
                            if (TextUtils.equals(currProcess, ex.getProcessName())) {
                                HashMap<String,String> map = new HashMap<>();
                                String desc = ex.getDescription();
                                map.put("", String.valueOf(ex.getPss()));
                                map.put("description", desc == null ? "" : desc);
                                map.put("exit_reason", String.valueOf(ex.getReason()));
                                map.put("importance", String.valueOf(ex.getImportance()));
                                map.put("status", String.valueOf(ex.getStatus()));
                                map.put("timestamp", String.valueOf(ex.getTimestamp()));
                                int reason = ex.getReason();
                                switch (reason) {
                                    // 预期内异常
                                    case ApplicationExitInfo.REASON_USER_REQUESTED:
                                    case ApplicationExitInfo.REASON_USER_STOPPED:
                                    case ApplicationExitInfo.REASON_EXIT_SELF: {
                                        // Expected exits reset the shadow counter, so
                                        // updateFailedCount returns 0 for the next launch whose
                                        // reason is other.
                                        sp.edit().putInt("shadow_exp_count", 0).commit();
                                        report("mobile.launch.exit", 0, map, null);
                                        break;
                                    }
                                    // 系统原因
                                    case ApplicationExitInfo.REASON_LOW_MEMORY:
                                    case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                                    case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                                    case ApplicationExitInfo.REASON_CRASH_NATIVE:
                                    case ApplicationExitInfo.REASON_SIGNALED:
                                    case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                                    case ApplicationExitInfo.REASON_OTHER: {
                                        counterHistory(ex.getImportance(), reason, "mobile.launch.system", map);
                                        break;
                                    }
                                    default: {
                                        sp.edit().putInt("shadow_exp_count", 0).commit();
                                        report("mobile.launch.unfinish", 0, map, null);
                                        break;
                                    }
                                }
                                // Stops at the first matching record so only one report is sent
                                // per launch.
                                return;
                            }
                        }
                        return;
                    }
                    sp.edit().putInt("shadow_exp_count", 0).commit();
                    report("mobile.launch.unfinish", 0, null, null);
                } catch (Throwable e) {

                }
            }
        }
    };

    /**
     * Counts consecutive system-caused deaths that hit the app in the foreground, excluding
     * low-memory kills, and resets the count for anything else. Example: two foreground native
     * crashes in a row raise shadow_exp_count from 0 to 1 to 2; a background kill then sets it
     * back to 0. updateFailedCount returns this count for launches whose reason is other.
     */
    private void counterHistory(int importance, int exitReason, String event, Map<String, String> extra) {
        boolean foreground = importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        boolean notLowMemory = exitReason != ApplicationExitInfo.REASON_LOW_MEMORY;
        if (foreground && notLowMemory) {
            int count = sp.getInt("shadow_exp_count", 0);
            sp.edit().putInt("shadow_exp_count", count + 1).commit();
        } else {
            sp.edit().putInt("shadow_exp_count", 0).commit();
        }
        report(event, 0, extra, null);
    }

    /**
     * Blank entries are skipped. An entry starting with a slash has its asterisks removed and is
     * compiled as a regex as it stands, so dots and other metacharacters stay active; any other
     * entry is wrapped so it matches anywhere. Example: cache becomes (.*)cache(.*) and /data/tmp*
     * becomes /data/tmp. Pattern.compile throws PatternSyntaxException for an invalid entry, and
     * that exception leaves this method.
     */
    private List<Pattern> strList2PatternList(List<String> ptStrList) {
        List<Pattern> patterns = new ArrayList<>();
        if (ptStrList == null) {
            return patterns;
        }
        Iterator<String> ptStrIt = ptStrList.iterator();
        while (ptStrIt.hasNext()) {
            String next = ptStrIt.next();
            if (!TextUtils.isEmpty(next) && !TextUtils.isEmpty(next.trim())) {
                Pattern pattern;
                if (next.startsWith("/")) {
                    next = next.replace("*", "");
                    pattern = Pattern.compile(next + "");
                } else {
                    pattern = Pattern.compile("(.*)" + next + "(.*)");
                }

                patterns.add(pattern);
            }
        }
        return patterns;
    }

    /**
     * Files the cleaner must keep: names from env.notCleanFiles plus this class's own preference
     * and log names and the log directory's absolute path, all turned into patterns the same way
     * as the blacklist.
     */
    private List<Pattern> whitelist() {
        // 配置文件白名单
        String[] files = env.notCleanFiles();
        List<String> whitelist = new ArrayList<>();
        if (files != null) {
            Collections.addAll(whitelist, files);
        }

        // 本身配置文件
        Collections.addAll(whitelist,
                "sp_lch_defend_global_unique_v1",
                "page_create_rm",
                "",
                "defender_20250313_1545"
        );

        // 本身日志文件
        if (logDir != null) {
            whitelist.add(logDir.getAbsolutePath());
        }
        return strList2PatternList(whitelist);
    }

    /**
     * Applies the saved patch at startup only when safe mode was entered and a patch fixed a
     * launch on this same app version. A missing app_version defaults to the current version and
     * so counts as a match. launchEnd resets both flags to 2 when the version changes. Otherwise
     * the preference file is dumped to the debug log.
     */
    @Override
    public void applyIfEverHotFixed() {

        int everSafeMode = sp.getInt("ever_safe_mode", 0);
        int hotfixByPatch = sp.getInt("ever_fix_by_patch", 0);

        String currentAppVersion = env.appVersion();
        String app_version = sp.getString("app_version", currentAppVersion);

        if (
                app_version != null &&
                app_version.equals(currentAppVersion) &&
                everSafeMode == 1 &&
                hotfixByPatch == 1
        ) {

            logD("Apply Patch On Startup");

            ILaunchDefender implLayer = LaunchDefender.instance().env().implLayerInstance();
            if (implLayer != null) {
                implLayer.applyPatchWhenLaunch();
            }
        } else {
            logD("Not Apply Patch On Startup");
            dump();
        }
    }

    /**
     * Cleans without the blacklist, then reports an exception of type cleanCache whose value is
     * the failure count.
     */
    @Override
    public void autoClean(int expCount) {

        logD("Clean Cache ...");
        doClean(false);

        Map<String, String> extra = new HashMap<>();
        extra.put("exit_count", "" + expCount);
        extra.put("launch_type", "cleanCache");

        report("mobile.launch.exception", expCount, extra, null);
    }

    /**
     * Caps custom reports per process by count and by an estimated size: two bytes per character
     * of type, key and the string form of extra, plus eight for the double. The size is added
     * before the limit check, so rejected calls still use up the budget.
     */
    @Override
    public void customReport(final String type, final String key, final double value, final Map<String, String> extra) {

        try {
            if (TextUtils.isEmpty(type)) {
                logD("empty type, return!");
                return;
            }

            customReportSize += type.length() * 2;
            if (!TextUtils.isEmpty(key)) {
                customReportSize += key.length() * 2;
            }
            customReportSize += 8;
            if (extra != null) {
                customReportSize += extra.toString().length() * 2;
            }

            // Limits are loaded lazily from remote values, falling back to the default config; if
            // either limit stays 0 they are read again on every call.
            if (customReportCountLimit == 0 || customReportSizeLimit == 0) {
                customReportCountLimit = sp.getInt("custom_report_count_limit",
                        env.defaultConfig().customReportCountLimit());
                customReportSizeLimit = sp.getInt("custom_report_size_limit",
                        env.defaultConfig().customReportSizeLimit());
            }

            // The check uses greater than, so a count limit of 5 lets six reports through: counts
            // 0 to 5 pass and are raised to 6, then count 6 is rejected.
            if (customReportCount > customReportCountLimit || customReportSize > customReportSizeLimit) {
                logD("customReport failed");
                return;
            }
            ++customReportCount;

            // Sent on a new thread because the private report sends synchronously on whatever
            // thread calls it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        report("mobile.launch.custom." + type, key, value, extra);
                    } catch (Throwable e) {
                    }
                }
            }).start();
        } catch (Throwable e) {
            logD(Log.getStackTraceString(e));
        }
    }

    /**
     * defend_stat 1 marks the defense window open. If the process dies before defendEnd or
     * launchEnd writes 2, the next launch's isSelfCorruption returns true and init keeps the saved
     * exception string. The freeze monitor started here is stopped by launchEnd or selfCorruption.
     */
    @Override
    public void defendBegin() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("defend_stat", 1);
        editor.commit();
        FreezeMonitor.startMonitorFreeze();
        logD("Launch Defend Begin");
    }

    @Override
    public void defendEnd() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("defend_stat", 2);
        editor.commit();
        logD("Launch Defend End");
    }

    /**
     * Registers one LchEndCallback for activity lifecycle events and posts a second instance after
     * 10000 ms; launchEnd's guard keeps repeated calls harmless.
     */
    @Override
    public void defineLaunchEnd() {
        LaunchDefender.instance().app().registerActivityLifecycleCallbacks(new LchEndCallback());
        Utils.postDelayed(new LchEndCallback(), 10000L);
    }

    /**
     * Logs the whole preference map; output appears only in debug builds.
     */
    @Override
    public void dump() {
        logD("--------Dump Begin--------");
        Map<String, ?> allInfo = sp.getAll();
        logD(allInfo.toString());
        logD("--------Dump End--------");
    }

    @Override
    public boolean enable() {
        // 远程开关
        return sp.getInt("enable", 0) == 1;
    }

    @Override
    public boolean enableSafeMode() {
        return sp.getInt("enable_safe_mode", 0) == 1;
    }

    /**
     * Returns -1 when no count was ever stored, so it can be told apart from a reset count of 0.
     */
    @Override
    public int exceptionCount() {
        return sp.getInt("launch_exp_count", -1);
    }

    /**
     * A reason of other is handed entirely to the exit-history path. Any other reason reports an
     * exception carrying the reason, plus the freeze stack for a freeze. Crash or watchdog details
     * go to perf only when enable_report_perf is 1 and the reason was not set through
     * setExitReason.
     */
    @Override
    public void findLchException(int expCount) {

        if ("other".equals(lastInfo.exitReason)) {
            reportByExitReason();
            return;
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("exit_count", "" + expCount);
        extra.put("launch_type", "normal");
        extra.put("reason", lastInfo.exitReason);

        if (lastInfo.isFreeze) {
            extra.put("sub_reason", "freeze");
            extra.put("freeze_debug", lastInfo.freezeDebug);
        }

        report("mobile.launch.exception", expCount, extra, null);

        if (sp.getInt("enable_report_perf", 0) == 1) {
            if (!lastInfo.detectByMetrics) {
                if(TextUtils.equals("crash", lastInfo.exitReason)) {
                    report2Perf("crash", lastInfo.exceptionStr);
                } else if (lastInfo.isFreeze) {
                    report2Perf("watchdog", lastInfo.exceptionStr);
                }
            }
        } else {
            logD("not enable report to perf");
        }
    }

    /**
     * True only after launchEnd, or its retry path, has written launch_stat 2.
     */
    @Override
    public boolean hasLaunchEnd() {
        return sp.getInt("launch_stat", 0) == 2;
    }

    /**
     * Injects the instrumentation hook if it is not ready, then adds SafeModeInstrumentation. The
     * flag is set even when the hook never became ready, so no later call retries; only an
     * exception leaves it false for another attempt.
     */
    @Override
    public void hookActivityLifecycle() {
        if (hasAddInstrument) {
            return;
        }

        try {
            Application app = LaunchDefender.instance().app();
            if (!ArbiterHook.isReady()) {
                ArbiterHook.injectInstrumentationHook(app);
            }
            if (ArbiterHook.isReady()) {
                ArbiterHook.addMTInstrumentation(new SafeModeInstrumentation());
            }
            
            logD("add Instrumentation");
            hasAddInstrument = true;
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Skips when lastInfo shows a patch applied less than 30 minutes ago (30 * 60 * 1000 = 1800000
     * ms), so with a patch applied 10 minutes ago this returns false. Also returns false when
     * offline, when no implementation layer exists, or on any exception; otherwise it returns the
     * synchronous safe-mode hotfix result.
     */
    @Override
    public boolean hotfix(boolean online) {

        try {
            logD("hotfix");

            long current = System.currentTimeMillis();
            if (lastInfo.applyPatch &&
                (current - lastInfo.applyTime) < 30 * 60 * 1000L
            ) {
                logD("< 30min, skip hotfix");
                return false;
            }

            if (!online) {
                logD("no network");
                return false;
            }

            logD("start hotfix");
            ILaunchDefender implLayer = LaunchDefender.instance().env().implLayerInstance();
            if (implLayer != null) {
                return implLayer.hotFixInSafeModeSync();
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Order matters: every previous-launch value is read first, the exit reason is reclassified,
     * and only then are the keys overwritten for this launch in one commit. Cleared flags are
     * written as 2, which stays distinct from 0 for a key that was never written.
     */
    @Override
    public void init() {
        // 获取上次的启动相关
        lastInfo.pid = sp.getInt("pid", -1);
        lastInfo.defendTime = sp.getLong("defend_time", 0L);
        lastInfo.exceptionOccur = sp.getInt("exception_occur", 0) == 1;
        lastInfo.exceptionStr = sp.getString("exception_str", "null");
        lastInfo.exitReason = sp.getString("reason", "null");
        lastInfo.applyPatch = sp.getInt("apply_patch", 0) == 1;
        lastInfo.applyTime = sp.getLong("last_patch_time", 0L);
        lastInfo.doClean = sp.getInt("do_clean", 0) == 1;
        lastInfo.isFreeze = sp.getInt("is_freeze", 0) == 1;
        lastInfo.freezeDebug = sp.getString("freeze_debug", "");
        lastInfo.detectByMetrics = sp.getInt("by_metrics", 0) == 1;
        lastInfo.launchId = sp.getString("launchId", "null");
        // MAX_VALUE stands for no stored state, so it never equals the value 1 that selfCorruption
        // checks.
        lastInfo.pullAliveState = sp.getInt("pull_alive", Integer.MAX_VALUE);

        determineLastExitReason();

        SharedPreferences.Editor editor = sp.edit();
        long now = System.currentTimeMillis();
        // 每次启动信息更新当前
        editor.putInt("first_start", 0);
        editor.putInt("pid", android.os.Process.myPid());
        editor.putLong("defend_time", now);
        editor.putInt("exception_occur", 2);

        // 容错逻辑，上次采集到了卡顿和 crash 信息，这里不能 reset
        int defendState = sp.getInt("defend_stat", 0);
        if (defendState != 1) {
            editor.putString("exception_str", "null");
        }

        editor.putString("reason", "null");
        editor.putInt("do_clean", 2);
        editor.putInt("is_freeze", 2);
        editor.putString("freeze_debug", "null");
        editor.putInt("by_metrics", 2);
        // From here on the stored id is the current launch's; determineLastExitReason has already
        // used the previous one.
        editor.putString("launchId", LaunchDefender.instance().launchId());

        editor.putInt("pull_alive", Utils.isPullAlive(LaunchDefender.instance().app()));

        editor.commit();

        JavaCrashCatcher javaCrash = new JavaCrashCatcher();
        javaCrash.install();
    }

    /**
     * True until init or setHornConfig writes first_start; the clear in setHornConfig writes it
     * again, so remote disabling does not bring back first-launch behavior.
     */
    @Override
    public boolean isFirstLaunch() {
        return !sp.contains("first_start");
    }

    /**
     * launch_stat 1 means launchBegin ran with no matching launchEnd; 0, absent and 2 all count as
     * good. init leaves launch_stat alone, so this shows the previous launch's state until
     * launchBegin runs in this one.
     */
    @Override
    public boolean isLastLaunchGood() {
        return sp.getInt("launch_stat", 0) != 1;
    }

    /**
     * A missing corruption_time defaults to now, giving an elapsed time of 0, and a missing
     * recovery window defaults to Long.MAX_VALUE, so neither case can recover. Recovery needs both
     * an elapsed time past the window and a different app version. Example: corruption at time T
     * on version A with a one-day window; two days later on version B the markers are cleared,
     * recover is reported and false is returned; still on version A, the result follows
     * defend_stat.
     */
    @Override
    public boolean isSelfCorruption() {
        long now = System.currentTimeMillis();
        int defendState = sp.getInt("defend_stat", 0);
        long corruptionTime = sp.getLong("corruption_time", now);
        long recoverMillis = sp.getLong("self_recover_millis", Long.MAX_VALUE);
        
        // 首次为了能尽快止损，第一次使用默认值
        if (LaunchDefender.instance().isFirst()) {
            recoverMillis = env.defaultConfig().recoverMillis();
        }

        String appVersion = env.appVersion();
        String cptVersion = sp.getString("corruption_version", "");
        boolean appVersionSame = cptVersion.equals(appVersion);
        // 恢复期已过而且版本不一致
        if (now - corruptionTime > recoverMillis && !appVersionSame) {
            sp.edit().remove("corruption_time").remove("corruption_version").commit();
            report("mobile.launch.recover", 0, null, null);
            // 直接当做没有自损逻辑继续执行
            return false;
        }

        return defendState == 1;
    }

    /**
     * Marks the launch as started; only the first call in a process writes it.
     */
    @Override
    public void launchBegin() {
        if (hasMarkLchBegin) {
            return;
        }
        hasMarkLchBegin = true;

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("launch_stat", 1);
        editor.commit();
        logD("Launch Begin");
    }

    /**
     * Marks a successful launch: clears the failure count and its timestamp, closes the launch and
     * defense flags, leaves safe mode and clears the safe-mode reason. An exception falls back to
     * a smaller retry that still resets the counters and launch_stat.
     */
    @Override
    public void launchEnd() {
        if (hasMarkLchEnd) {
            return;
        }

        hasMarkLchEnd = true;
        boolean fixedByPatch = false;
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("launch_exp_count", 0);
            editor.putInt("launch_stat", 2);
            editor.putInt("defend_stat", 2);
            editor.putInt("now_in_safe_mode", 2);
            editor.remove("lch_last_exp_time");

            String currentAppVersion = env.appVersion();
            // Defaults to an empty string, so on the first launch end the version always counts as
            // changed and gets stored.
            String appVersion = sp.getString("app_version", "");

            // On a version change the ever flags are reset, but ever_fix_by_patch 1 below is put
            // into the same editor later, so a patch fix in this launch still wins.
            if (appVersion != null && !appVersion.equals(currentAppVersion)) {
                editor.putInt("ever_safe_mode", 2);
                editor.putString("app_version", currentAppVersion != null ? currentAppVersion : "");
                editor.putInt("ever_fix_by_patch", 2);
            }

            int isApplyPatch = sp.getInt("apply_patch", 0);
            fixedByPatch = isApplyPatch == 1;

            if (fixedByPatch) {
                editor.putInt("ever_fix_by_patch", 1);
            }

            editor.putInt("apply_patch", 2);
            editor.putInt("shadow_exp_count", 0);
            editor.putString("safe_mode_reason", "");
            editor.commit();
            // Overwrites the previous launch's trace in memory so reports sent later in this
            // process do not carry old exception or freeze text.
            lastInfo.exceptionStr = "Launch End";
            lastInfo.freezeDebug = "Launch End";

            LaunchDefender.instance().ignoreSignal();
        } catch (Throwable e) {
            System.out.println("LD Launch End Exception " + Log.getStackTraceString(e));

            try {
                // retry
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("launch_exp_count", 0);
                editor.putInt("launch_stat", 2);
                editor.putInt("shadow_exp_count", 0);
                editor.commit();

                LaunchDefender.instance().ignoreSignal();
                System.out.println("LD Launch End Retry");
            } catch (Throwable e2) {
                // ignore
            }
        }

        // A patch fix takes precedence; a cleaning fixup is reported only when no patch fixed this
        // launch.
        if (fixedByPatch) {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("from", "secureMode");
                    extra.put("use_patch", "1");
                    report("mobile.launch.fixup", 0, extra, null);
                }
            });
        } else if (lastInfo.doClean) {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("from", "cleanCache");
                    report("mobile.launch.fixup", 0, extra, null);
                }
            });
        }

        // sample is a percentage: nextInt(100) gives 0 to 99, so 100 always reports, 0 never does,
        // and 30 reports about three launches in ten.
        int sample = sp.getInt("sample", 100);
        if (new java.util.Random().nextInt(100) < sample) {
            Map<String, String> extra = new HashMap<>();
            extra.put("sample", String.valueOf(sample));
            report("mobile.launch.enable", 1, extra, null);
        }
        FreezeMonitor.stopMonitorFreeze();
        LaunchDefender.instance().env().notifyLaunchEnd();
        logD("Launch End");
    }

    /**
     * Loads the native library only when the remote enable_load_so switch is 1; a load failure is
     * swallowed and returns false.
     */
    @Override
    public boolean loadSo(String so) {
        // 远程开关
        if (sp.getInt("enable_load_so", 0) == 1) {
            try {
                System.loadLibrary(so);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Creates the log directory on first use and returns a File named after the launch id without
     * creating the file itself.
     */
    @Override
    public File logFile(String launchId) {
        if (!hasMakeLogDir && !logDir.exists()) {
            hasMakeLogDir = logDir.mkdirs();
        }
        File file = new File(logDir, launchId);
        return file;
    }

    /**
     * Copies extra into a new map, so a null extra becomes an empty map and the private builder
     * always adds the pid and time tags for this path. The latch is counted down after sending so
     * a caller can wait for delivery.
     */
    @Override
    public void report(final String type, final int exp, final Map<String, String> extra, final CountDownLatch countDownLatch) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> finalExtra = new HashMap<String, String>();
                if (extra != null && !extra.isEmpty()) {
                    finalExtra.putAll(extra);
                }
                report(type, exp, finalExtra);
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }).start();
    }

    /**
     * Runs only when enable_safe_mode is 1. The config is fetched first because the blacklist used
     * for cleaning comes from it. The safe-mode reason is kept from the first entry until
     * launchEnd clears it, so repeated safe-mode launches keep the original reason, which
     * updateFailedCount checks for other.
     */
    @Override
    public void safeMode(int expCount) {
        // 远程开关
        if (sp.getInt("enable_safe_mode", 0) == 1) {

            fetchConfig();

            doClean(true);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("ever_safe_mode", 1);
            editor.putInt("now_in_safe_mode", 1);
            String safeModeReason =  sp.getString("safe_mode_reason", "");
            if (TextUtils.isEmpty(safeModeReason)) {
                editor.putString("safe_mode_reason", lastInfo.exitReason);
            }
            editor.commit();

            Map<String, String> extra = new HashMap<>();
            extra.put("exit_count", String.valueOf(expCount));
            extra.put("launch_type", "secureMode");
            report("mobile.launch.exception", 0, extra, null);

            hookActivityLifecycle();

            logD("Safe Mode, Failed Count:" + expCount);
        } else {
            logD("not enable enter safe mode");
        }
    }

    /**
     * Skipped when no trace is given, the previous launch was in pull-alive state 1 and the reason
     * is neither crash nor empty. Time, version and trace are recorded only on the first call;
     * later calls keep them and only report, which keeps isSelfCorruption's recovery window
     * anchored to the first occurrence.
     */
    @Override
    public void selfCorruption(String traceInfo) {
        if (traceInfo == null && lastInfo.pullAliveState == 1
                && !"".equalsIgnoreCase(lastInfo.exitReason) && !"crash".equalsIgnoreCase(lastInfo.exitReason)
        ) {
            return;
        }
        String exceptionStr = lastInfo.exceptionStr == null ? "" : lastInfo.exceptionStr;
        boolean isFirstTime = !sp.contains("corruption_time");
        if (isFirstTime) {
            String appVersion = LaunchDefender.instance().env().appVersion();
            // 首次记录自损时间 / 版本
            sp.edit().putLong("corruption_time", System.currentTimeMillis())
                    .putString("corruption_version", appVersion != null ? appVersion : "")
                    .putString("exception_str", traceInfo == null ? exceptionStr : traceInfo).commit();
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("trace", TextUtils.isEmpty(traceInfo) ? exceptionStr : traceInfo);
        report("mobile.launch.corruption", 1, extra, null);
        FreezeMonitor.stopMonitorFreeze();
        logD("Launch Defend Self Corruption");
    }

    /**
     * Uses apply, so the write is asynchronous, unlike the commit used by most writers here.
     */
    @Override
    public void setAppBuildVersion(String appBuildVersion) {
        // 设置App构建版本号等信息
        sp.edit().putString("app_build_version", appBuildVersion != null ? appBuildVersion : "").apply();
    }

    /**
     * value.name() throws NullPointerException for a null level.
     */
    @Override
    public void setDeviceLevel(DeviceLevelEnum value) {
        // 设置当前设备的分级
        sp.edit().putString("device_level", value.name()).apply();
    }

    /**
     * Ignored once the launch has ended. by_metrics 1 marks the reason as set from outside, which
     * makes the next launch's findLchException skip the perf report.
     */
    @Override
    public void setExitReason(String exitReason) {
        if (hasLaunchEnd()) {
            return;
        }

        logD("Ext Set Exit Reason " + exitReason);
        sp.edit().putString("reason", exitReason != null ? exitReason : "null").putInt("by_metrics", 1).commit();
    }

    /**
     * A disabled remote config clears the whole preference file only if the local switch was on,
     * keeping first_start so the next start is not treated as first; if the local switch was
     * already off nothing is written. A null config is ignored.
     */
    @Override
    public void setHornConfig(Config config) {
        logD("Ext SetHornConfig");
        if (config == null) {
            return;
        }

        try {
            boolean enable = config.enable();
            boolean enableLoadSo = config.enableLoadSo();
            int sample = config.reportSample();
            boolean enableClean = config.enableClean();
            boolean enableReportHistoryExitInfo = config.enableReportHistoryExitInfo();
            boolean enableReportTrace = config.enableReportTrace();
            boolean enableReportCorruption = config.enableReportCorruption();
            long selfRecoverMilis = config.recoverMillis();
            long howLongEndMillis = config.howLongEndMillis();

            SharedPreferences.Editor editor = sp.edit();
            boolean isBabelSwitchOn = sp.getInt("enable", 0) == 1;
            if (!enable) {
                if (isBabelSwitchOn) {
                    // 远程关闭时清空本地状态
                    editor.clear().putInt("first_start", 0).commit();
                    logD("");
                }
                return;
            }

            // enable is always true here because the disabled case returned early.
            editor.putInt("enable", enable ? 1 : 2)
                    .putInt("enable_load_so", enableLoadSo ? 1 : 2)
                    .putInt("sample", sample)
                    .putInt("enable_clean_cache", enableClean ? 1 : 2)
                    .putInt("enable_report_corruption", enableReportCorruption ? 1 : 2)
                    .putInt("enable_history_exit_info", enableReportHistoryExitInfo ? 1 : 2)
                    .putInt("enable_trace", enableReportTrace ? 1 : 2)
                    .putLong("self_recover_millis", selfRecoverMilis)
                    .putLong("how_long_end_millis", howLongEndMillis)
                    .putLong("freeze_threshold_millis", Math.max(config.freezeThresholdMillis(), 5000L) + 1000L)
                    // 远程更新后不是首次启动
                    .putInt("first_start", 0)
                    .putInt("enable_safe_mode", config.enableSafeMode() ? 1 : 2)
                    .putInt("enable_report_perf", config.report2Perf() ? 1 : 2)
                    .putBoolean("custom_enable_report_fork", config.customEnableReportFork())
                    .putInt("custom_report_count_limit", config.customReportCountLimit())
                    .putInt("custom_report_size_limit", config.customReportSizeLimit())
                    .putString("babel_report_type", config.babelReportType())
                    .putInt("timeout", config.timeoutMillis())
                    .commit();

        } catch (Throwable e) {
            logD(Log.getStackTraceString(e));
        }
    }

    @Override
    public void setUUID(String uuid) {

        logD("Ext Set UUID");
        sp.edit().putString("uuid", uuid != null ? uuid : "").commit();
    }

    @Override
    public void setUserId(String userId) {

        logD("");
        sp.edit().putString("user_id", userId != null ? userId: "").commit();
    }

    @Override
    public SharedPreferences sp() {
        return sp;
    }

    /**
     * No-op.
     */
    @Override
    public void continuousLaunchFailed(int failedCount) {
    }

    /**
     * When the exit is classified as other, either in safe mode with a stored reason of other or
     * outside it with a last reason of other, the real failure count is reset and the shadow count
     * from exit history is returned instead. Otherwise the count rises by one per day: the first
     * failure and a failure on a new day start it at 1. Example: count 2 stored yesterday, failure
     * today, giving 1; count 2 from earlier today, giving 3.
     */
    @Override
    public int updateFailedCount() {

        int originCount = sp.getInt("launch_exp_count", 0);
        int failedCount = originCount;
        SharedPreferences.Editor editor = sp.edit();
        boolean inSafeMode = sp.getInt("now_in_safe_mode", 0) == 1;
        String safeModeReason =  sp.getString("safe_mode_reason", "");
        logD(">>>>> safeMode reason " + safeModeReason + " lastInsafeMode: " + inSafeMode);
        if ((inSafeMode && "other".equals(safeModeReason)) ||
            (!inSafeMode && "other".equalsIgnoreCase(lastInfo.exitReason))
        ) {
            editor.putInt("launch_exp_count", 0).commit();
            return sp.getInt("shadow_exp_count", 0);
        }

        logD("<<<<safeMode reason " + safeModeReason + " lastInsafeMode: " + inSafeMode);

        failedCount = failedCount + 1;

        long now = System.currentTimeMillis();
        // Defaulting to now makes a missing timestamp compare equal to now, which marks the first
        // failure.
        long lastExpTime = sp.getLong("lch_last_exp_time", now);
        // A counted failure clears the shadow count kept for the other case.
        editor.putInt("shadow_exp_count", 0);
        if (lastExpTime == now) {
            // 第一次
            editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", failedCount);
        } else if (!Utils.isSameDay(lastExpTime, now)) {
            editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", 1);
            failedCount = 1;
        } else {
            // 同一天
            editor.putInt("launch_exp_count", failedCount);
        }
        editor.commit();

        logD("Exception Count " + failedCount);
        return failedCount;
    }

    /**
     * Reports a process start only when the remote custom_enable_report_fork switch is on.
     */
    @Override
    public void zygote() {
        if (sp.getBoolean("custom_enable_report_fork", false)) {
            Map<String, String> extra = new HashMap<>();
            extra.put("pullAlive", "" + Utils.isPullAlive(LaunchDefender.instance().app()));
            report("mobile.launch.start", 0, extra, null);
        }
    }

    /**
     * Same as the four-argument report with no sub type.
     */
    private void report(String type, double value, Map<String, String> extra) {
        report(type, "", value, extra);
    }

    /**
     * Builds and sends one metric synchronously on the caller's thread. It is dropped when the
     * package name, URL or type is empty. The payload holds env fields, then a one-entry logs
     * array with type, optional sub type, value and tags. Tags come from the env's default map and
     * the process name, then, when extra is not null, from pid, time, launch id and failure count,
     * with extra written last so its keys override.
     */
    private void report(final String type, final String key, final double value, final Map<String, String> extra) {
        String userPackage = LaunchDefender.instance().env().pkgName();
        if (TextUtils.isEmpty(userPackage)) {
            logD("package is empty");
            return;
        }

        String url = LaunchDefender.instance().env().url();
        if (TextUtils.isEmpty(url)) {
            logD("empty url");
            return;
        }

        if (TextUtils.isEmpty(type)) {
            logD("undef type");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("category_type", "fe_perf");
            json.put("value", value);

            JSONObject envJson = new JSONObject();
            String token = "", app = "", osVersion = "", deviceProvider = "", deviceType = "", appVersion = "", babelId = "", userId = "", deviceLevel = "", appBuildVersion = "";
            int lastPid = -1, pid = -1, expCount = -1;

            String exceptionStr = "";
            String exitReason = "";

            try {
                app = userPackage;
                osVersion = Build.VERSION.RELEASE;
                deviceProvider = Build.BRAND;
                deviceType = Build.MODEL;

                babelId = sp.getString("uuid", "null");
                userId = sp.getString("user_id", "null");
                appVersion = sp.getString("app_version", "");
                deviceLevel = sp.getString("device_level", "UNKNOWN");
                appBuildVersion = sp.getString("app_build_version", "");
                expCount = sp.getInt("launch_exp_count", 0);
                
                // Start reports take the pid from the preference file instead of the lastInfo
                // snapshot.
                lastPid = "mobile.launch.start".equals(type) ? sp.getInt("pid", -1)
                        : lastInfo.pid;
                pid = android.os.Process.myPid();

                exceptionStr = lastInfo.exceptionStr;
                exitReason = lastInfo.exitReason;
                
                // The exception text is cut to its first 2048 characters to keep the payload
                // bounded.
                if (exceptionStr != null && exceptionStr.length() > 2048) {
                    exceptionStr = exceptionStr.substring(0, 2048);
                }

            } catch (Throwable e) {
                // If reading device or stored values fails, the error message takes the place of
                // the exception text.
                exceptionStr = e.getMessage();
            }

            token = LaunchDefender.instance().env().token();

            envJson.put("", "Android");
            envJson.put("app", app != null ? app : "");
            envJson.put("osVersion", osVersion);
            envJson.put("deviceProvider", deviceProvider);
            envJson.put("deviceType", deviceType);
            envJson.put("appVersion", appVersion);
            envJson.put("babelid", babelId != null ? babelId : "");
            envJson.put("userId", userId != null ? userId : "");
            envJson.put("token", token != null ? token : "");
            envJson.put("deviceLevel", deviceLevel);
            envJson.put("appBuildVersion", appBuildVersion);
            json.put("env", envJson);

            JSONArray jsonArray = new JSONArray();
            JSONObject logJson = new JSONObject();
            logJson.put("", System.currentTimeMillis());
            logJson.put("type", type);
            if (!TextUtils.isEmpty(key)) {
                logJson.put("sub_type", key);
            }
            logJson.put("value", value);
            JSONObject tagsJson = new JSONObject();
            try {
                Map<String, String> defaultTags = LaunchDefender.instance().env().extraReportMap();
                if (defaultTags != null) {
                    for (Map.Entry<String, String> entry : defaultTags.entrySet()) {
                        tagsJson.put(entry.getKey(), entry.getValue());
                    }
                }
                // 添加当前进程名
                tagsJson.put("process", Utils.getCurrentProcessName(LaunchDefender.instance().app()));
            } catch (Throwable e) {

            }

            if (extra != null) {
                tagsJson.put("lastPid", lastPid);
                tagsJson.put("pid", pid);
                tagsJson.put("date", Utils.date());
                tagsJson.put("time", Utils.now());
                tagsJson.put("launch_id", LaunchDefender.instance().launchId());
                tagsJson.put("expCnt", expCount);

                try {
                    tagsJson.put("uptimeMillis", SystemClock.uptimeMillis());
                    // Only exception reports carry the trace, the reason, the pull-alive state and
                    // a dump of every stored flag.
                    if ("mobile.launch.exception".equals(type)) {
                        tagsJson.put("exception_str", exceptionStr != null ? exceptionStr : "null");
                        tagsJson.put("reason", exitReason != null ? exitReason : "null");
                        tagsJson.put("pullAlive", String.valueOf(lastInfo.pullAliveState));
                        Map<String, ?> statInfo = sp.getAll();
                        // The trace is removed from the dump because it is already sent as its own
                        // tag.
                        statInfo.remove("exception_str");
                        tagsJson.put("stat", statInfo.toString());
                    }

                    for (Map.Entry<String, String> entry : extra.entrySet()) {
                        tagsJson.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable e) {
                }
            }

            logJson.put("tags", tagsJson);
            jsonArray.put(0, logJson);

            json.put("logs", jsonArray);
            json.put("category", "met_metrics_mobile");
        } catch (JSONException e) {

        }

        logD("Report " + json);
        Reporter.report(url, json.toString());
    }

    /**
     * Lifecycle callback with no behavior.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        
    }
}
