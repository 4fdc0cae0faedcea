/*
 * Records the main process's trim-memory callbacks and keeps a snapshot file per process id in a
 * storage directory, which can be read back later by pid. onTrimMemory builds a TrimMemInfo, marks
 * it as latest, appends it to the shared list and queues a RecordMemTask. Each task that is still
 * the newest sets the process state summary and rebuilds the whole file from the list, memory
 * info, LMK properties, logcat and /proc data. The file is written as pid_tmp and only then
 * renamed to the bare pid. cleanRecords removes the files of other processes, and readLastMemInfo
 * returns one file's path and content.
 */
package com.meituan.metrics.exitinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.LogcatUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class TrimMemRecorder {
    /**
     * Set once by the first onTrimMemory call and read by RecordMemTask on the executor thread,
     * hence volatile.
     */
    private volatile Context context;

    /**
     * Newest event; each task compares its own event against it to skip work that a later task
     * will redo.
     */
    private volatile TrimMemInfo latestTrimInfo;
    private String procStartTime;
    /**
     * Copy-on-write so a task can iterate while the main thread appends; nothing here removes
     * entries, so it grows with every event for the life of the process.
     */
    private List<TrimMemInfo> trimMemInfoList = new CopyOnWriteArrayList<>();

    private String biz = "metrics_trim_mem";
    private ExecutorService recordExecutor = JarvisExecutors.createUnboundedExecutor(biz + "_record");
    private ExecutorService cleanExecutor = JarvisExecutors.createUnboundedExecutor(biz + "_clean");

    /**
     * Filled by the first task that needs it and reused by later ones.
     */
    private String sysLmkInfo;

    /**
     * The singleton is built when getInstance first touches this class.
     */
    public static class Holder {
        private static final TrimMemRecorder SINGLETON = new TrimMemRecorder();

        private Holder() {
        }
    }

    private TrimMemRecorder() {
    }

    public static TrimMemRecorder getInstance() {
        return Holder.SINGLETON;
    }

    /**
     * The existence check runs on the caller's thread; listing and deleting run later on
     * cleanExecutor.
     */
    public void cleanRecords(Context context) {
        File trimMemDir = CipStorage.getDir(context, biz, null);
        if (!trimMemDir.exists()) {
            return;
        }
        cleanExecutor.submit(new Runnable() {
            @Override
            public void run() {
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Keeps any name containing the current pid's digits, so with pid 123 both
                        // "123" and "123_tmp" survive and every other file is deleted.
                        return !name.contains(String.valueOf(Process.myPid()));
                    }
                };
                String[] names = trimMemDir.list(filter);
                XLog.d(biz, "toDeleteFiles");
                // list returns null if the directory cannot be read.
                if (names == null || names.length == 0) {
                    return;
                }

                for (String name : names) {
                    FileUtils.deleteFile(new File(trimMemDir, name).getPath());
                }
            }
        });
    }

    /**
     * Stops below API 30 (R), because RecordMemTask uses setProcessStateSummary, which needs that
     * level.
     */
    public void onTrimMemory(int level, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }

        // The first event captures the context and the process start time; later events reuse
        // them.
        if (this.context == null) {
            this.context = context;
            // Start time is now minus time since start: with now = 1,000,000 ms, elapsedRealtime =
            // 50,000 and start elapsed = 20,000, the process started 30,000 ms ago, at 970,000.
            procStartTime = TimeUtil.formatTimeStamp(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()));
        }
        TrimMemInfo trimMemInfo = new TrimMemInfo(Process.myPid(), System.currentTimeMillis(), MemUtils.memLevelToStr(level));
        XLog.d(biz, trimMemInfo.toString());
        latestTrimInfo = trimMemInfo;
        trimMemInfoList.add(trimMemInfo);
        recordExecutor.submit(new RecordMemTask(trimMemInfo));
    }

    /**
     * Rewrites the full snapshot from all events seen so far, not only its own.
     */
    public class RecordMemTask implements Runnable {
        private TrimMemInfo trimMemInfo;

        public RecordMemTask(TrimMemInfo trimMemInfo) {
            this.trimMemInfo = trimMemInfo;
        }

        @RequiresApi(api = 30)
        @Override
        public void run() {
            UserActionsProvider.getInstance().logAction(trimMemInfo.toString());
            // A newer event queued another task that writes a superset of this data, so this one
            // stops; equal times still run.
            if (trimMemInfo.getTrimMemTime() < latestTrimInfo.getTrimMemTime()) {
                return;
            }
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getBytes uses the default charset; a summary longer than 128 bytes is skipped,
                // not truncated.
                byte[] bytes = trimMemInfo.toString().getBytes();
                //字节数组不允许大于128字节
                if (bytes.length <= 128) {
                    am.setProcessStateSummary(bytes);
                }
            } catch (Throwable throwable) {
                // A failure here only loses the summary; the file write below still runs.
                XLog.d(biz, "am.setProcessStateSummary", throwable);
            }

            File trimMemDir = CipStorage.getDir(context, biz, null);
            int pid = Process.myPid();
            File tmpFile = new File(trimMemDir, pid + "_tmp");
            XLog.d(biz, "trimMemDir:" + trimMemDir.getAbsolutePath());
            try {
                if (!trimMemDir.exists()) {
                    // Without the directory no file can be written, so the task ends here.
                    if (!trimMemDir.mkdirs()) {
                        XLog.d(biz, "make trimMemDir fail");
                        return;
                    }
                }

                // Deleting first makes the temp file start empty; a failed create is only logged
                // and writing is still attempted.
                if (tmpFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    tmpFile.delete();
                }

                //noinspection ResultOfMethodCallIgnored
                tmpFile.createNewFile();
            } catch (IOException e) {
                XLog.d(biz, "create tmpFile fail");
            }

            // Layout: header with pid and start time, one line per event, memory info, LMK
            // properties with a timestamp, then the last 200 logcat lines of this process.
            StringBuilder sb = new StringBuilder("pid[").append(pid).append("] ");
            sb.append(procStartTime).append(" start").append("\n");
            for (TrimMemInfo infoTmp : trimMemInfoList) {
                sb.append(infoTmp).append("\n");
            }
            sb.append("\n").append(MemUtils.getMemoryInfo(context)).append("\n");
            sb.append("\n").append("lmk props ");
            if (sysLmkInfo == null) {
                sysLmkInfo = MemUtils.getLmkProp().toString();
            }
            sb.append(TimeUtil.formatTimeStamp(System.currentTimeMillis())).append("\n");
            sb.append(sysLmkInfo).append("\n\n");
            sb.append(LogcatUtil.getLogcat(Process.myPid(), 200));
            FileUtils.writeFile(tmpFile, sb.toString(), false);

            // Snapshots of system memory plus this process's status and OOM values, added to the
            // temp file after the text.
            String[] paths = {"/proc/meminfo", "/proc/" + pid + "/status",
                    "/proc/" + pid + "/oom_adj",
                    "/proc/" + pid + "/oom_score",
                    "/proc/" + pid + "/oom_score_adj"};

            IoUtils.copy(paths, tmpFile, true);

            //重命名
            File spFile = new File(trimMemDir, String.valueOf(pid));
            // The old pid file is removed before the rename so the temp file can take its name.
            if (spFile.exists()) {
                spFile.delete();
            }
            tmpFile.renameTo(spFile);
        }
    }

    /**
     * Returns the file's absolute path and a newline, followed by its content when the file
     * exists; for a missing file only the path line comes back. Any pid can be asked for, not just
     * the current one.
     */
    public String readLastMemInfo(int pid, Context context) {
        File trimMemDir = CipStorage.getDir(context, biz, null);
        File f = new File(trimMemDir, String.valueOf(pid));
        String path = f.getAbsolutePath() + "\n";
        if (f.exists()) {
            path += FileUtils.readFile(f.getAbsolutePath());
        }
        return path;
    }

}
