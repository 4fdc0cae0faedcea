/*
 * Reads the platform's record of how the previous main-process instance of the app ended and
 * reports it, from API level R on. uploadExitInfo is the entry point. It swaps the previous pid
 * for the current one in storage, asks ActivityManager for matching exit records, and picks the
 * first record for the current process name. That record is reported through reportExitInfo,
 * either at once or after 8 seconds; reportExitInfo may upload a trace, caches an ExitInfoEvent
 * and sends the ANR SLA report. The singleton also listens for foreground and background switches
 * and stores "pid_0" or "pid_1", so the next launch can tell whether the last process died in the
 * background. Page-track values from the previous session are read once from the same storage
 * before this session overwrites them.
 */
package com.meituan.metrics.exitinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ScopeAndTextSteps;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.PathUtils;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.GlobalKeeper;
import com.meituan.metrics.laggy.anr.AnrSLA;
import com.meituan.metrics.laggy.anr.MetricsAnrManager;
import com.meituan.metrics.model.ExitInfoEvent;
import com.meituan.shadowsong.mss.MssUploader;
import com.meituan.shadowsong.mss.UploadCallback;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集并上报上一次进程的退出信息
 */
public class ExitInfoManager implements AppBus.OnBackgroundListener, AppBus.OnForegroundListener {
    private static final String TAG = "ExitInfoManager";
    private static final String KEY_PAGE_TRACK = "last_page_track";
    private static final String KEY_RESUME_ACTIVITY = "last_resume_activity";

    //存储本进程最后一次前后台切换状态
    private static final String KEY_LAST_STATE = "last_state";

    //状态值为 pid 拼接 _0(后台) 或 _1(前台)
    private static final String BG_SUFFIX = "_0";
    private static final String FG_SUFFIX = "_1";

    /**
     * Name of the storage area shared by the page-track keys and the last-state key; every opener
     * here passes the same mode argument 2.
     */
    private static final String CIPS_LAST_INFO = "CIPS_LAST_INFO";

    /**
     * Created lazily by lastInfoCipCenter; preparedLastPageTrackInfo and updatePageTrackInfo fetch
     * their own instance instead of using this field.
     */
    private CipStorage lastInfoCenter;

    /**
     * State written by the previous process, e.g. "4321_0"; it is loaded only in uploadExitInfo
     * when FOOM checking is on, and stays null otherwise.
     */
    private String lastExitState;
    /**
     * Captured once in the constructor, so every state the listeners write carries the pid of the
     * process that created the singleton.
     */
    private int myPid = -1;

    /**
     * Previous session's values, filled at most once by preparedLastPageTrackInfo and empty until
     * then.
     */
    private String lastPageTrack = "", lastResumeActivity = "";
    /**
     * Guards the one-time load, so later writes by updatePageTrackInfo never replace the cached
     * previous values.
     */
    private AtomicBoolean prepared = new AtomicBoolean(false);

    private static volatile ExitInfoManager sInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static ExitInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ExitInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ExitInfoManager();
                }
            }
        }
        return sInstance;
    }

    private ExitInfoManager() {
        myPid = android.os.Process.myPid();
    }

    /**
     * Maps a platform exit reason code to the lowercase label used in reports; any unlisted code,
     * and REASON_UNKNOWN, becomes "unknown", as does every code on releases before R.
     */
    @SuppressLint("SwitchIntDef")
    public String convertReason(int reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "unknown";
        }

        switch (reason) {
            // 进程自行退出，比如 System.exit，不代表异常
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return "exit_self";
            // 进程收到信号退出，比如kill -9 pid
            case ApplicationExitInfo.REASON_SIGNALED:
                return "signaled";
            // 低内存被系统杀死
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "low_memory";
            // Java 崩溃
            case ApplicationExitInfo.REASON_CRASH:
                return "reason_crash";
            // Native 崩溃
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "crash_native";
            // ANR
            case ApplicationExitInfo.REASON_ANR:
                return "anr";
            // 初始化过程中失败退出
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "initialization_failure";
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return "permission_change";
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "excessive_resource_usage";
            // 用户主动结束
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return "user_requested";
            // 用户停止app
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return "user_stopped";
            // 依赖的进程死亡
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return "dependency_died";
            // 没被归到具体类别的其他原因
            case ApplicationExitInfo.REASON_OTHER:
                return "other";

            case ApplicationExitInfo.REASON_UNKNOWN:
            default:
                return "unknown";
        }
    }

    /**
     * Asks for up to pidCount exit records of pid (the platform treats pid 0 as any process and a
     * count of 0 as no limit) and returns the first whose process name equals the current one,
     * also storing it in GlobalKeeper under pid. Returns null for a null context, a release before
     * R, an empty or unmatched list, or any thrown error, which is only logged.
     */
    public ApplicationExitInfo getApplicationExitInfo(Context context, int pid, int pidCount) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                List<ApplicationExitInfo> infoList =
                        am.getHistoricalProcessExitReasons(context.getPackageName(), pid, pidCount);
                if (infoList.isEmpty()) {
                    XLog.d(TAG, "infoList is empty");
                    return null;
                }
                String targetProcessName = ProcessUtils.getCurrentProcessName(context);
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(targetProcessName, info.getProcessName())) {
                        GlobalKeeper.setApplicationExitInfo(pid, info);
                        return info;
                    }
                }
            } catch (Throwable throwable) {
                XLog.i(TAG, throwable.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns the previous session's page track, "nil" when none was stored; it never reflects
     * values written by updatePageTrackInfo in this process.
     */
    public String getLastPageTrack() {
        preparedLastPageTrackInfo();
        return lastPageTrack;
    }

    public String getLastResumeActivity() {
        preparedLastPageTrackInfo();
        // A missing key and a stored empty string both come back as "nil".
        return TextUtils.isEmpty(lastResumeActivity) ? "nil" : lastResumeActivity;
    }

    /**
     * Boxed to carry three cases: null when no state was loaded (FOOM check off, below R, or
     * uploadExitInfo not yet run), true when the stored value ends with the background suffix, and
     * false otherwise, including an empty string read when nothing was stored.
     */
    public Boolean isLastBackground() {
        return lastExitState != null ? lastExitState.endsWith(BG_SUFFIX) : null;
    }

    private CipStorage lastInfoCipCenter() {
        if (lastInfoCenter == null) {
            lastInfoCenter = CipStorage.getInstance(ContextProvider.getInstance().getContext(), 2, CIPS_LAST_INFO);
        }
        return lastInfoCenter;
    }

    /**
     * Registered by uploadExitInfo only when FOOM checking is on; each switch overwrites the
     * single stored state, e.g. pid 1234 going to background stores "1234_0", which the next
     * launch reads as lastExitState.
     */
    @Override
    public void onBackground() {
        lastInfoCipCenter().setString(KEY_LAST_STATE, myPid + BG_SUFFIX);
    }

    @Override
    public void onForeground() {
        lastInfoCipCenter().setString(KEY_LAST_STATE, myPid + FG_SUFFIX);
    }

    /**
     * Returns false only when lastExitState equals the value ScopeAndTextSteps.concat builds from
     * lastPid and the background suffix; a null state, or a state written under another pid,
     * counts as not background.
     */
    private boolean notBackground(int lastPid) {
        return !(ScopeAndTextSteps.concat(lastPid, BG_SUFFIX).equals(lastExitState));
    }

    private void preparedLastPageTrackInfo() {
        // Only the first call reads storage; every later call keeps the values that first read
        // loaded.
        if (prepared.compareAndSet(false, true)) {
            CipStorage lastInfoCenter = CipStorage.getInstance(ContextProvider.getInstance().getContext(), 2, CIPS_LAST_INFO);
            lastPageTrack = lastInfoCenter.getString(KEY_PAGE_TRACK, "nil");
            lastResumeActivity = lastInfoCenter.getString(KEY_RESUME_ACTIVITY, "nil");
        }
    }

    public void updatePageTrackInfo(String pageTrack, String resumeActivity) {
        Context context = ContextProvider.getInstance().getContext();
        // Page tracks are recorded only for the main process, the same process for which
        // uploadExitInfo reports.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // Must run before the writes below, so the previous session's values are cached before
        // this process replaces them.
        preparedLastPageTrackInfo();
        //拼接pid
        pageTrack += "_pid[" + android.os.Process.myPid() + "]";

        // pageTrack now carries the pid suffix, e.g. "Home" in pid 1234 became "Home_pid[1234]";
        // resumeActivity is stored unchanged.
        CipStorage lastInfoStorage = CipStorage.getInstance(context, 2, CIPS_LAST_INFO);
        lastInfoStorage.setString(KEY_PAGE_TRACK, pageTrack);
        lastInfoStorage.setString(KEY_RESUME_ACTIVITY, resumeActivity);
    }

    /**
     * 上报上一次启动的退出信息
     */
    @SuppressLint("WrongConstant")
    public void uploadExitInfo(Context context) {
        if (!ProcessUtils.isMainProcess(context))
            return;
        // Stays false when the API is unavailable, the lookup throws or no record matches; in
        // those cases the ANR SLA report is sent directly at the end.
        boolean hasUploadExitInfo = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                boolean checkFOOM = Metrics.getInstance().getAppConfig().needCheckFOOM();
                if (checkFOOM) {
                    // Read before registering the listeners, because the first foreground switch
                    // after registration would overwrite the key with this process's own state.
                    lastExitState = lastInfoCipCenter().getString(KEY_LAST_STATE, "");

                    AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
                    AppBus.getInstance().register((AppBus.OnForegroundListener) this);
                }

                CipStorage metricsCipStorage = CipStorage.getInstance(context, 2, "metrics_exit_info");
                // The previous pid is read before the current one is stored, or the lookup would
                // target this process; 0 means no pid was stored yet.
                int lastPid = metricsCipStorage.getInteger("KEY_PID", 0);

                //stick to the latest pid
                metricsCipStorage.setInteger(android.os.Process.myPid(), "KEY_PID");

                //没有上次的 pid 时取最近 10 条记录
                int pidNum = lastPid == 0 ? 10 : 1;

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                // With lastPid 0 this asks for the 10 most recent records of any pid; with a known
                // pid it asks for that pid's single record.
                List<ApplicationExitInfo> infoList =
                        am.getHistoricalProcessExitReasons(context.getPackageName(), lastPid, pidNum);
                // An empty result leaves the method at once, skipping cleanRecords and the
                // fallback ANR SLA report below.
                if (infoList.isEmpty()) {
                    return;
                }
                String targetProcessName = ProcessUtils.getCurrentProcessName(context);
                // The first record whose process name equals the current one wins; records of the
                // app's other processes are skipped.
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(targetProcessName, info.getProcessName())) {
                        int reason = info.getReason();
                        GlobalKeeper.setApplicationExitInfo(lastPid, info);

                        // Example: a stored "1234_0" with lastPid 1234 makes isBackground true, so
                        // with FOOM checking on that record is reported only after the delay.
                        boolean isBackground = !notBackground(lastPid);
                        //在后台、非前台或用户主动结束时延迟上报
                        if ((checkFOOM && isBackground)
                                || info.getImportance() != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || reason == ApplicationExitInfo.REASON_USER_REQUESTED
                                || reason == ApplicationExitInfo.REASON_USER_STOPPED) {
                            // Delayed reports never reach needReportFOOM, so a FOOM report can
                            // come only from the immediate branch.
                            reportExitInfoDelay(info);
                        } else {
                            // Reached only when the process had foreground importance at exit, was
                            // not stopped or ended by the user and, with FOOM checking on, was not
                            // last stored as background.
                            reportExitInfo(info);
                            if (needReportFOOM(info)) {
                                PathUtils.getInstance().reportFOOM(info);
                            }
                        }
                        hasUploadExitInfo = true;
                        XLog.df(TAG, "checkFOOM:%b, last not in background:%b", checkFOOM, !isBackground);
                        break;
                    }
                }
                // Runs after any non-empty lookup, whether or not a record matched.
                TrimMemRecorder.getInstance().cleanRecords(context);
            } catch (Throwable e) {
                XLog.d(TAG, "uploadExitInfo failed: ", e);
            }
        }
        if (!hasUploadExitInfo) {
            // Without a matched record reportExitInfo never ran, so its ANR SLA report is sent
            // here instead.
            AnrSLA.getInstance().reportLastAnrSLA();
        }
    }

    /**
     * 是否需要上报FOOM
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean needReportFOOM(ApplicationExitInfo info) {
        // Reasons that look like system kills count toward FOOM; crash, ANR, self-exit and
        // user-driven reasons fall to default and return false.
        int reason = info.getReason();

        switch (reason) {
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
            case ApplicationExitInfo.REASON_LOW_MEMORY:
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return true;
            // Signal kills count, except on devices whose brand contains the checked string.
            case ApplicationExitInfo.REASON_SIGNALED:
                return !Build.BRAND.toUpperCase().contains("HUAWEI");
            // Unknown reasons count unless the brand check and the description match both hold.
            case ApplicationExitInfo.REASON_UNKNOWN:
                // 华为 iAware 预启动查杀的记录不上报
                return !(Build.BRAND.toUpperCase().contains("HUAWEI")
                        && info.getDescription().contains("iAwareF[AdvancedKiller](prelaunched)"));
            // An empty description counts and a permission-change description does not; otherwise
            // two brand checks each exclude their own description pattern, the second one naming
            // the current process, and every other brand counts.
            case ApplicationExitInfo.REASON_OTHER:
                if (TextUtils.isEmpty(info.getDescription()))
                    return true;
                else if (info.getDescription().contains("REQUEST_INSTALL_PACKAGES changed."))
                    return false;
                else
                    return Build.BRAND.toUpperCase().contains("HUAWEI") ?
                            !info.getDescription().startsWith("empty for") :
                            Build.BRAND.toUpperCase().contains("OPPO") ?
                                    !info.getDescription().contains("stop " + ProcessUtils.getCurrentProcessName(ContextProvider.getInstance().getContext()) + " due to from pid")
                                    : true;
            default:
                return false;
        }
    }

    /**
     * 延迟 8 秒上报退出信息
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void reportExitInfoDelay(ApplicationExitInfo info) {
        // Runs reportExitInfo 8000 ms later through ThreadManager; the record is held by the
        // Runnable, so it is still reported after the caller has returned.
        ThreadManager.getInstance().postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                reportExitInfo(info);
            }
        }, 8000);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void reportExitInfo(ApplicationExitInfo info) {
        // exit reason
        int reason = info.getReason();

        // ANR 或 Native 崩溃时上传 trace
        String traceUrl = null;
        // Only ANR and native crash records have a trace to upload; for every other reason
        // traceUrl stays null in the event.
        if (reason == ApplicationExitInfo.REASON_ANR || reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            traceUrl = uploadTraceIfExist(info);
            if (reason == ApplicationExitInfo.REASON_ANR) {
                // ANR records also go to the ANR manager, in addition to the generic event.
                MetricsAnrManager.getInstance().uploadAnrFromExitInfo(info);
            }
        }

        // The event is cached before the ANR SLA report and carries the trace URL even while that
        // upload may still be running.
        MetricsCacheManager.getInstance().addToCache(new ExitInfoEvent(info, traceUrl));
        AnrSLA.getInstance().reportLastAnrSLA();

        XLog.d("Metricx", "report ExitInfoEvent. Exit reason: " + reason);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public String uploadTraceIfExist(ApplicationExitInfo info) {
        try {
            // A null stream means no trace was kept, so no file or URL is produced.
            final InputStream inputStream = info.getTraceInputStream();

            if (inputStream == null) {
                return null;
            }

            // Name example: uuid u1 at time 1700 gives "exitTrace_u1_1700.txt" for an ANR trace;
            // native crash traces get no extension.
            String uuid = "exitTrace_" + Internal.getAppEnvironment().getUuid() + "_" + System.currentTimeMillis();
            if (info.getReason() != ApplicationExitInfo.REASON_CRASH_NATIVE) {
                uuid += ".txt";
            }

            // The URL is built from the file name alone and returned before the copy and upload
            // below have run.
            String exitTraceUrl = "https://storage.example/v1/BUCKET_ID_PLACEHOLDER/simple-perf/" + uuid;

            XLog.d("Metricx", "Exit Trace url", exitTraceUrl);

            final String finalTraceUuid = uuid;

            // Copying happens off the caller's thread, and every error inside it is swallowed, so
            // the caller never learns whether the upload happened.
            JarvisExecutors.getDefaultExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BufferedOutputStream bos = null;
                    BufferedInputStream bis = null;
                    try {
                        File dir = StoreUtils.getFile(ContextProvider.getInstance().getContext(), "exitTrace");

                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        final File traceFile = new File(dir, finalTraceUuid);
                        bos = new BufferedOutputStream(new FileOutputStream(traceFile));
                        bis = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024 * 8];
                        int len;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((len = bis.read(buffer)) > 0) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();

                        // The upload result arrives later through the callback; the local file is
                        // deleted only on success and is kept after a failure.
                        MssUploader.getInstance().upload(traceFile, new UploadCallback() {
                            @Override
                            public void onFailure() {
                                XLog.d("Metricx", "Exit Trace Upload Failed");
                            }

                            @Override
                            public void onSuccess() {
                                XLog.d("Metricx", "Exit Trace Upload Success");
                                FileUtils.deleteFile(traceFile.getAbsolutePath());
                            }
                        });
                    } catch (Throwable ignored) {
                        // ignore
                    } finally {
                        // Closing bis also closes the platform trace stream it wraps.
                        IOUtils.close(bis);
                        IOUtils.close(bos);
                    }
                }
            });
            return exitTraceUrl;
        } catch (Exception ignored) {
            // ignore
        }
        // Reached only when opening the trace stream or building the name throws.
        return null;
    }

}
