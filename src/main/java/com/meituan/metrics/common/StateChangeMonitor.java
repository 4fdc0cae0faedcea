/*
 * Watches the app's lifecycle to classify and report how the previous process ended, especially
 * when it died while in the background. Activity callbacks on the main thread record the last
 * resumed and destroyed pages and pop entries from a shared static scene list. Foreground,
 * background and init work run as tasks on one single-thread scheduler, so they run in submission
 * order. The init task must finish first: it reads the persisted state, decides the exit type,
 * schedules a report and resets the state, then sets appInitDone, which unblocks the foreground
 * and background tasks. Crash, ANR and page-clear events are forwarded to one registered callback.
 */
package com.meituan.metrics.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.exitinfo.ExitInfoManager;
import com.meituan.metrics.laggy.ThreadStackEntity;
import com.meituan.metrics.laggy.anr.AnrCallback;
import com.meituan.metrics.laggy.anr.MetricsAnrManager;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.FileUtils2;
import com.meituan.snare.CrashReportManager;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class StateChangeMonitor extends FileUtils2 implements AnrCallback, AppBus.OnForegroundListener, AppBus.OnBackgroundListener, Application.ActivityLifecycleCallbacks {
    /**
     * Report tag used only for the report sent when the first resumed page matches the previous
     * session's last page.
     */
    private static final String BABEL_REPORT_PAGE_TAG = "background_termination_exception_page";
    private static final String TAG = "Metrics.BgExp";
    /**
     * Eagerly created singleton; the private constructor means every listener registration goes
     * through this one object.
     */
    private static final StateChangeMonitor sInstance = new StateChangeMonitor();
    /**
     * Budget in milliseconds for fillImportanceReason; one call slower than this disables it for
     * the rest of the process.
     */
    private static final int TOO_LONG_THRESHOLD = 200;
    /**
     * Scenes, newest first, each at most once. Every access is guarded by the StateChangeMonitor
     * class lock because it is touched from the main thread and from the scheduler.
     */
    private static LinkedList<String> sceneList = new LinkedList<>();
    /**
     * Holds the last problem seen by onExitScene; onBackground stores it under BG_ERROR.
     */
    private static String errorScene = "null";
    private ScheduledExecutorService executorService;
    /**
     * Sticky: once a page clear is found, later foreground tasks skip detection for the rest of
     * this process.
     */
    private boolean findPageCleared = false;
    private String createPage = "null";
    private long resumeTime = -1L;
    private String destroyPage = "null";
    private long destroyTime = -1L;
    /**
     * Set by the init task to the current process id; fillImportanceReason matches running
     * processes against it.
     */
    private int pid = -1;
    private ApplicationExitInfo applicationExitInfo;
    private ExceptionCallback callback;
    /**
     * Volatile because it is written by the init task and read by later tasks; every return path
     * of the init task sets it.
     */
    private volatile boolean appInitDone;
    private boolean fillReasonTooLong = false;
    private boolean isAssistActivity = false;
    /**
     * Filled by the init task only when the pull-alive state is 0; onActivityResumed compares the
     * first resumed page against it.
     */
    private String lastPageNameFromLastSession = "null";
    private long lastPageTimeFromLastSession = -1L;
    private boolean hasReportedSameLastPage = false;
    private String lastPage;

    /**
     * Shared with other reporters through reportCallback(), so every report gets the same
     * timestamp formatting.
     */
    private BgExceptionReporter.ReportCallback reportCallback = new BgExceptionReporter.ReportCallback() {
        @Override
        public void beforeReport(JSONObject report) {
            // Replaces each epoch-millisecond timestamp in the outgoing report with a readable
            // string; a key whose value is missing reads as -1 and is left untouched.
            try {
                // 上报前将时间戳转换成可读时间
                String bgTimeKey = StateKey.name(StateKey.LAST_BG_TIME);
                String updateTimeKey = StateKey.name(StateKey.UPDATE_TIME);
                String exceptionTimeKey = StateKey.name(StateKey.EXCEPTION_TIME);
                long bgTime = report.optLong(bgTimeKey, -1L);
                long updateTime = report.optLong(updateTimeKey, -1L);
                long exceptionTime = report.optLong(exceptionTimeKey, -1L);
                if (bgTime != -1L) {
                    String lastTime = TimeUtil.formatDateTime(bgTime);
                    report.remove(bgTimeKey);
                    report.put(bgTimeKey, lastTime);
                }
                if (updateTime != -1L) {
                    String lastTime = TimeUtil.formatDateTime(updateTime);
                    report.remove(StateKey.name(StateKey.UPDATE_TIME));
                    report.put(updateTimeKey, lastTime);
                }
                if (exceptionTime != -1L) {
                    String lastTime = TimeUtil.formatDateTime(exceptionTime);
                    report.remove(StateKey.name(StateKey.EXCEPTION_TIME));
                    report.put(exceptionTimeKey, lastTime);
                }
            } catch (Throwable e) {
                // A formatting failure only logs, so the report still goes out with the raw
                // numbers.
                XLog.d(TAG, "beforeReport exception " + e.getMessage());
            }
        }
    };

    private StateChangeMonitor() {
        // One worker thread, so the init, foreground and background tasks never overlap and run in
        // the order they were scheduled.
        executorService = JarvisExecutors.createDefaultSingleScheduler("metricx-delay-task");
    }

    public static StateChangeMonitor instance() {
        return sInstance;
    }

    /**
     * Moves the scene to the front, so a repeated scene does not duplicate. Example: [b, a]
     * entering a becomes [a, b]. An empty scene is ignored.
     */
    public static synchronized void onEnterScene(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            sceneList.remove(scene); // 先移除，然后移动到最前面，最新的
            sceneList.addFirst(scene);
        }
        XLog.df(TAG, "onEnterScene-list: %s", sceneList);

    }

    /**
     * An empty name or an empty list records a message in errorScene instead of changing the list.
     * Otherwise it removes the named scene wherever it sits.
     */
    public static synchronized void onExitScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            errorScene = "Scene is empty";
            return;
        }

        if (sceneList.isEmpty()) {
            errorScene = "Scene list is empty";
            return;
        }

        sceneList.remove(scene);
        XLog.df(TAG, "onExitScene-list: %s", sceneList);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Last resumed page and time; onForeground treats a resume after the background time as a
        // sign that the page was recreated.
        createPage = AppUtils.getPageNickname(activity);
        resumeTime = System.currentTimeMillis();
        lastPage = createPage;
        XLog.df(TAG, "onResume: %s", lastPage);
        // Runs at most once per process, and only after the init task has filled the previous
        // session's page and time. The duration is measured from the previous background time to
        // now.
        if (!hasReportedSameLastPage) {
            if (null != createPage && createPage.equals(lastPageNameFromLastSession) &&
                    lastPageTimeFromLastSession > -1) {
                try {
                    JSONObject body = new JSONObject();

                    String pageStack = UserActionsProvider.getInstance().getActions(true);
                    body.put("app_cur_page_stack", pageStack == null ? "" : pageStack);
                    body.put("app_same_page_duration", resumeTime - lastPageTimeFromLastSession);
                    body.put("cur_session_id", StateManager.instance().sid());
                    body.put("last_session_id", StateManager.instance().lastSid());
                    BgExceptionReporter.instance().scheduleReport(BABEL_REPORT_PAGE_TAG, body, reportCallback);
                    hasReportedSameLastPage = true;
                } catch (Exception e) {
                    XLog.e(TAG, "repeat boot report build json error", e);
                }
            }
        }
        // For these login, share and assist pages the newest scene is kept, since they open on top
        // of the flow that started the scene. isAssistActivity lets onActivityDestroyed pop it
        // instead.
        if ("com.tencent.connect.common.AssistActivity".equals(createPage) || "com.sankuai.meituan.oauth.OauthLoginActivity".equals(createPage)
                || "com.sankuai.android.share.ShareActivity".equals(createPage) || "com.meituan.passport.LoginActivity".equals(createPage)
                || "com.sankuai.meituan.mbc.dsp.DspActivity".equals(createPage)) {
            isAssistActivity = true;
        } else {
            synchronized (StateChangeMonitor.class) {
                // Any other resumed page ends the newest automatic scene. Scenes carrying the
                // manual prefix stay until onExitScene removes them.
                if (!sceneList.isEmpty() && !sceneList.getFirst().startsWith(StateKey.name(StateKey.MANUAL_PREFIX))) {
                    sceneList.removeFirst();
                    XLog.df(TAG, "onResume-onExitScene-list: %s", sceneList);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Last destroyed page and time; onForeground uses them as a second sign of a page clear.
        destroyPage = AppUtils.getPageNickname(activity);
        destroyTime = System.currentTimeMillis();
        XLog.df(TAG, "onDestroy: %s", destroyPage);

        // Only the first two assist pages pop the scene when destroyed; the others just leave
        // isAssistActivity set until one of these two is destroyed.
        if (isAssistActivity && ("com.tencent.connect.common.AssistActivity".equals(destroyPage) || "com.sankuai.meituan.oauth.OauthLoginActivity".equals(destroyPage))) {
            synchronized (StateChangeMonitor.class) {
                if (!sceneList.isEmpty()) {
                    sceneList.removeFirst();
                }
                XLog.df(TAG, "onDestroy-onExitScene-list: %s", sceneList);
            }
            isAssistActivity = false;
        }
    }

    /**
     * Must be scheduled before the first foreground or background task, because those tasks do
     * nothing until appInitDone is set.
     */
    public void onAppInit() {
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                pid = android.os.Process.myPid();
                Context context = ContextProvider.getInstance().getContext();

                // The editor here holds the state persisted by the previous process, read before
                // resetStat clears it at the end of this task.
                StateManager.Editor initEditor = StateManager.instance().edit(true);
                long lastPid = initEditor.optLong(StateKey.LAST_PID, -1L);
                long lastInBg = initEditor.optLong(StateKey.LAST_IN_BG, -1L);
                long bgToFg = initEditor.optLong(StateKey.BG_TO_FG_CNT, -1L);
                long exceptionTime = initEditor.optLong(StateKey.EXCEPTION_TIME, -1L); // 闪退发生时间
                long lastBgTime = initEditor.optLong(StateKey.LAST_BG_TIME, -1L);
                // Looks up the exit record of the previous pid; it may stay null, which is handled
                // below.
                ensureApplicationExitInfoNotNull(context, (int) lastPid);

                if (exceptionTime == -1L) {
                    // 未记录异常时间时，以当前时间代替
                    exceptionTime = System.currentTimeMillis();
                    initEditor.put(StateKey.EXCEPTION_TIME, exceptionTime);
                }
                if (lastBgTime != -1) {
                    // Seconds between going to the background and the exception. Example:
                    // background at 1,000,000 ms and exception at 1,090,000 ms gives 90.
                    long durationFromBg = (exceptionTime - lastBgTime) / 1000;
                    initEditor.put(StateKey.BG_EXP_DUR, durationFromBg);
                }
                XLog.df(TAG, "onAppInit: %s", initEditor.jsonStr());

                // No previous pid means there is no earlier session to judge, so the state is
                // reset without a report.
                if (lastPid == -1L) {
                    XLog.d(TAG, "onAppInit: first start");
                    StateManager.instance().resetStat();
                    appInitDone = true;
                    return;
                }

                // State older than the configured threshold is dropped instead of being reported.
                if (expired(initEditor.optLong(StateKey.LAST_BG_TIME, -1L))) {
                    StateManager.instance().resetStat();
                    XLog.d(TAG, "onAppInit: duration expired");
                    appInitDone = true;
                    return;
                }

                // 上次退出类型不是ANR或Crash时，记为FOOM
                String lastExType = initEditor.optString(StateKey.EXIT_TYPE, "null");
                // Any exit not recorded as an ANR or crash is assumed to be a FOOM. The background
                // branch below may overwrite this with USER_KILL.
                if (!ExceptionEnum.ANR.name().equals(lastExType) && !ExceptionEnum.JAVA_CRASH.name().equals(lastExType) &&
                        !ExceptionEnum.NATIVE_CRASH.name().equals(lastExType)) {
                    initEditor.put(StateKey.EXIT_TYPE, ExceptionEnum.FOOM.name()); // onAppInit更新标志
                }

                // 上一次pid不等于当前pid
                if (lastPid != pid) {
                    // If the previous process was in the background, a missing exit record or a
                    // release before Android R ends the task with no report.
                    if (lastInBg == 1L) {
                        if (null == applicationExitInfo) {
                            StateManager.instance().resetStat();
                            appInitDone = true;
                            return;
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // ApplicationExitInfo 需要 Android R 及以上
                            StateManager.instance().resetStat();
                            appInitDone = true;
                            return;
                        }

                        // A self-exit or a user request counts as a user kill. Any other reason
                        // marks one background exception.
                        if (voluntaryExit(applicationExitInfo.getReason())) {
                            initEditor.put(StateKey.EXIT_TYPE, ExceptionEnum.USER_KILL.name());
                            XLog.d(TAG, "onAppInit: last exit is voluntary.");
                        } else {
                            initEditor.put(StateKey.BG_EXP_CNT, 1);
                            XLog.d(TAG, "onAppInit: find exception exit");
                        }
                        // getPss is in kilobytes, so multiplying by 1024 stores bytes.
                        initEditor.put(StateKey.EXP_REASON, applicationExitInfo.getReason())
                                .put(StateKey.APP_PSS, applicationExitInfo.getPss() * 1024)
                                .put(StateKey.IMPORTANCE, applicationExitInfo.getImportance())
                                .put(StateKey.DESCRIPTION, applicationExitInfo.getDescription());
                    } else {
                        //上次生命结束时在前台
                        XLog.d(TAG, "onAppInit: fg exit");
                    }
                }

                // 只统计后台切到前台至少1次的情况
                if (bgToFg < 1) {
                    // Nothing is reported unless the previous session went to the background at
                    // least once, since onBackground increments this count.
                    XLog.d(TAG, "onAppInit: never enter bg");
                } else {
                    // 上报时附带被拉活状态
                    JSONObject report = initEditor.jsonObjectCopy();
                    // The pull-alive fields are optional; any failure while adding them is
                    // swallowed so the report is still scheduled.
                    try {
                        int pullAliveState = AppUtils.pullAliveState(context);
                        report.put(StateKey.name(StateKey.IS_PULL_ALIVE), pullAliveState);
                        if (pullAliveState == 1) {
                            // For state 1 the report's exception time becomes the system exit
                            // record's timestamp.
                            report.put(StateKey.name(StateKey.EXCEPTION_TIME), applicationExitInfo.getTimestamp());
                        } else if (pullAliveState == 0) {
                            // For state 0 the previous last page and background time are kept for
                            // the same-page check in onActivityResumed.
                            lastPageNameFromLastSession = initEditor.optString(StateKey.APP_LAST_PAGE, "null");
                            lastPageTimeFromLastSession = initEditor.optLong(StateKey.LAST_BG_TIME, -1L);
                        }
                    } catch (Throwable ignored) {

                    }
                    BgExceptionReporter.instance().scheduleReport(report, reportCallback);
                    XLog.df(TAG, "onAppInit: to report: %s", report.toString());
                }
                // Clearing the state after reporting keeps the same exit from being reported again
                // at the next start.
                StateManager.instance().resetStat();
                appInitDone = true;
            }
        }, 0, TimeUnit.MILLISECONDS);
    }


    @Override
    public void onAnrEvent(long exptTime, String eventType, List<ThreadStackEntity> anrRecord, AnrCallback.ANR_DETECT_TYPE anrDetectType, JSONObject extra) {
        // Without a registered callback, ANR and crash events are dropped.
        if (callback != null) {
            callback.onException(exptTime, ExceptionEnum.ANR);
            XLog.d(TAG, "onAnrEvent");
        }
    }

    @Override
    public void onCrash(String throwable, boolean crashBySig, boolean isJavaCrash) {
        if (callback != null) {
            callback.onException(System.currentTimeMillis(), isJavaCrash ? ExceptionEnum.JAVA_CRASH : ExceptionEnum.NATIVE_CRASH);
            XLog.df(TAG, "onCrash isJava:%b", isJavaCrash);
        }
    }

    @Override
    public void onForeground() {
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                // Transitions before init finishes are ignored, so the previous session's state is
                // never overwritten before it is judged.
                if (!appInitDone) {
                    XLog.d(TAG, "onForeground, not init return");
                    return;
                }
                StateManager.Editor fgEditor = StateManager.instance().edit();
                long lastInBg = fgEditor.optLong(StateKey.LAST_IN_BG, -1L);
                // This local shadows the lastPage field and holds the persisted page from the last
                // background entry. It is read before the clear below.
                String lastPage = fgEditor.optString(StateKey.APP_LAST_PAGE, "null");

                // Marks the app as in the foreground and clears the background page, scene and
                // error, written asynchronously with apply.
                fgEditor.put(StateKey.LAST_IN_BG, 0).put(StateKey.APP_LAST_PAGE, "null")
                        .put(StateKey.BG_SCENE, "").put(StateKey.BG_ERROR, "null").apply();
                String jsonStrAfterClear = fgEditor.jsonStr();

                if (findPageCleared) {
                    XLog.d(TAG, "has find page cleared, return");
                    return;
                }

                if (expired(fgEditor.optLong(StateKey.LAST_BG_TIME, -1L))) {
                    XLog.d(TAG, "duration expired, reset and return!");
                    StateManager.instance().resetStat();
                    return;
                }
                XLog.df(TAG, "toFg: %s", jsonStrAfterClear);

                // Detection only applies when coming back from a known background entry with a
                // recorded page and time.
                if (lastInBg == 1L) {
                    if ("null".equals(lastPage)) {
                        XLog.d(TAG, "toFg: bg2Fg empty page, return");
                        return;
                    }

                    long lastBgTime = fgEditor.optLong(StateKey.LAST_BG_TIME, -1L);
                    if (lastBgTime == -1L) {
                        XLog.d(TAG, "lastBgTime == DEFAULT_DIGIT, abnormal!");
                        return;
                    }
                    // Example: background at 1000 ms with page P; if P was then resumed at 1500 ms
                    // or destroyed after 1000 ms, the page was rebuilt and counts as cleared.
                    if (lastPage != null && lastPage.equals(createPage) && resumeTime > lastBgTime) {
                        findPageCleared = true;
                    }

                    if (!findPageCleared && lastPage.equals(destroyPage) && destroyTime > lastBgTime) {
                        findPageCleared = true;
                    }

                    if (findPageCleared) {
                        // callback is dereferenced without a check, so registerCallback must have
                        // run before a page clear can be found.
                        callback.onException(System.currentTimeMillis(), ExceptionEnum.PAGE_CLEAR);
                        XLog.d(TAG, "toFg: find page cleared");
                    }
                }
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onBackground() {
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                if (!appInitDone) {
                    XLog.d(TAG, "onBackground, not init return");
                    return;
                }
                int listSize = BgExceptionReporter.instance().getPageListSaveNum();
                // A saved number of 0 means none was configured, and five pages are used.
                if (listSize == 0) {
                    listSize = 5;  //默认取5个page
                }

                String tags = UserActionsProvider.getInstance().getActions(true, listSize);
                if (tags != null) {
                    // Strips every brace block from the action string. Example: "A{x:1},B{}"
                    // becomes "A,B".
                    tags = tags.replaceAll("\\{[^}]*\\}", "");
                } else {
                    tags = "";
                }

                StateManager.Editor toBgEditor = StateManager.instance().edit();

                long bgToFg = toBgEditor.optLong(StateKey.BG_TO_FG_CNT, 0L);
                String bgScene;
                synchronized (StateChangeMonitor.class) {
                    // The newest scene, with the manual prefix removed, or an empty string when no
                    // scene is active.
                    bgScene = sceneList.isEmpty() ? "" :
                            sceneList.getFirst().startsWith(StateKey.name(StateKey.MANUAL_PREFIX)) ?
                                    sceneList.getFirst().replaceFirst(StateKey.name(StateKey.MANUAL_PREFIX), "") : sceneList.getFirst();
                }
                // Written with commit rather than apply so the background snapshot reaches storage
                // before the process may be killed in the background. BG_TO_FG_CNT counts
                // background entries.
                toBgEditor.put(StateKey.APP_LAST_PAGE, TextUtils.isEmpty(lastPage) ? "null" : lastPage)
                        .put(StateKey.LAST_BG_TIME, System.currentTimeMillis())
                        .put(StateKey.LAST_IN_BG, 1).put(StateKey.BG_TO_FG_CNT, bgToFg + 1)
                        .put(StateKey.APP_PAGE_STACK, tags.toString())
                        .put(StateKey.BG_SCENE, bgScene)
                        .put(StateKey.BG_ERROR, errorScene).commit();
                XLog.df(TAG, "toBg: %s", toBgEditor.jsonStr());

                fillImportanceReason();
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    public interface ExceptionCallback {
        void onException(long time, ExceptionEnum exceptionEnum);
    }

    public enum ExceptionEnum {
        JAVA_CRASH, NATIVE_CRASH, ANR, FOOM, PAGE_CLEAR, USER_KILL, NULL
    }

    /**
     * Lets other components enter or leave a scene through a broadcast; a missing flag extra
     * defaults to true and is treated as entering.
     */
    public static class BgExceptionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meituan.metrics.Bg_Exception".equals(action)) {
                boolean flag = intent.getBooleanExtra("flag", true);
                String what = intent.getStringExtra("scene");
                if (flag) {
                    BgExceptionReporter.instance().enterScene(what);
                } else {
                    BgExceptionReporter.instance().exitScene(what);
                }
            }
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    public void registerCallback(ExceptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Prefers the record held by GlobalKeeper and falls back to ExitInfoManager; the field may
     * still be null afterwards.
     */
    private void ensureApplicationExitInfoNotNull(Context context, int pid) {
        applicationExitInfo = GlobalKeeper.getApplicationExitInfo(pid);
        if (applicationExitInfo == null) {
            applicationExitInfo = ExitInfoManager.getInstance().getApplicationExitInfo(context, pid, 1);
        }
    }

    /**
     * threshold() is in minutes. Example: 30 gives 1,800,000 ms. A missing timestamp (-1) never
     * counts as expired.
     */
    private boolean expired(long observedTimestamp) {
        long exptDuration = BgExceptionReporter.instance().threshold() * 60 * 1000;
        return observedTimestamp != -1L && (System.currentTimeMillis() - observedTimestamp) > exptDuration;
    }

    /**
     * Only these three exit reasons count as voluntary; every other reason is treated as an
     * abnormal background exit.
     */
    private boolean voluntaryExit(int reasonCode) {
        switch (reasonCode) {
            case ApplicationExitInfo.REASON_EXIT_SELF:
            case ApplicationExitInfo.REASON_USER_REQUESTED:
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return true;
        }
        return false;
    }

    /**
     * Nothing is monitored until this runs: it subscribes to foreground/background changes,
     * activity callbacks, crash events and ANR events.
     */
    public void register() {
        AppBus.getInstance().register((AppBus.OnForegroundListener) this, false);
        AppBus.getInstance().register((AppBus.OnBackgroundListener) this, false);
        AppBus.getInstance().register((Application.ActivityLifecycleCallbacks) this);
        CrashReportManager.getInstance().registerListener(this);
        MetricsAnrManager.getInstance().registerCallback(this);
    }

    /**
     * Called on the scheduler after each background entry. It records why the system still ranks
     * this process as foreground, if it finds the process's own entry.
     */
    private void fillImportanceReason() {
        if (fillReasonTooLong) return;
        long start = SystemClock.uptimeMillis();
        List<ActivityManager.RunningAppProcessInfo> infos = ProcessUtil.safeGetRunningAppProcesses(ContextProvider.getInstance().getContext());
        for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
            // Only the entry for this process's pid at foreground importance is recorded; other
            // processes and importance levels are skipped.
            if (null != processInfo && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.pid == pid) {
                StateManager.Editor reasonEditor = StateManager.instance().edit();
                reasonEditor.put(StateKey.IMPORTANCE_REASON_CODE, processInfo.importanceReasonCode)
                        .put(StateKey.IMPORTANCE_REASON_PID, processInfo.importanceReasonPid);
                if (null != processInfo.importanceReasonComponent) {
                    reasonEditor.put(StateKey.IMPORTANCE_REASON_COMPONENT, processInfo.importanceReasonComponent.getClassName());
                }
                reasonEditor.apply();
                break;
            }
        }
        // The whole scan is timed, so one slow call turns off all later calls.
        fillReasonTooLong = SystemClock.uptimeMillis() - start > TOO_LONG_THRESHOLD;
    }

    public BgExceptionReporter.ReportCallback reportCallback() {
        return reportCallback;
    }
}
