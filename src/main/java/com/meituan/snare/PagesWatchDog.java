/*
 * Keeps the user's recent page actions and last resumed activity in a page file, and cleans the
 * crash directory. schedulePageSave debounces saves on the instance's scheduler: each call pushes
 * the write one second out, and only the most recent request writes. cleanStaleFiles deletes
 * listed files that match none of the given rules, and readPageFile reads a page file back.
 * InstanceHolder builds the single instance lazily.
 */
package com.meituan.snare;

import android.os.SystemClock;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.exitinfo.ExitInfoManager;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PagesWatchDog {

    /**
     * True while a scheduled save runs, so another task firing then skips its write.
     */
    public volatile boolean saving;
    public ScheduledExecutorService executor;
    /**
     * Due time of the newest request in elapsedRealtime milliseconds; a task whose own time
     * differs has been superseded.
     */
    public long lastScheduledTime;

    /**
     * Content is the action list followed directly by the last resumed activity name; the same
     * text goes to the current page file and to ExitInfoManager.
     */
    public static void writePageInfo(PagesWatchDog watchDog) throws Exception {
        String pagePath = CrashPaths.INSTANCE.getPageFile(null);
        final String content = UserActionsProvider.getInstance().getActions(false) + UserActionsProvider.getInstance().getLastResumeActivityName();
        FileUtils.writeFile(new File(pagePath), content, false);
        // update resume activity information
        ExitInfoManager.getInstance().updatePageTrackInfo(content, UserActionsProvider.getInstance().getLastResumeActivityName());
    }

    /**
     * A file survives if its path matches any rule's pattern or contains the current page file's
     * path, and every other file is deleted. The page-file check runs inside the rule loop, so an
     * empty rules array deletes every listed file, the page file too.
     */
    public static void cleanStaleFiles(FileFilterRule[] rules) {
        File[] staleFiles = CrashPaths.INSTANCE.listFiles();
        if (staleFiles.length <= 0) {
            return;
        }

        for (FileFilterRule rule : rules) {
            for (int i = 0; i < staleFiles.length; i++) {
                File f = staleFiles[i];
                if (f == null) {
                    continue;
                }
                if (CrashPaths.matches(rule.pattern, f.getAbsolutePath())) {
                    staleFiles[i] = null;
                }

                if (f.getAbsolutePath().contains(CrashPaths.INSTANCE.getPageFile(null))) {
                    staleFiles[i] = null;
                }
            }
        }

        for (File f : staleFiles) {
            if (f == null) {
                continue;
            }
            CrashPaths.deleteFile(f.getAbsolutePath());
        }
    }

    /**
     * Returns "" for a null name or a missing file instead of reading.
     */
    public static String readPageFile(String filePathLess) {
        if (filePathLess == null) {
            return "";
        }
        File file = new File(CrashPaths.INSTANCE.getPageFile(filePathLess));
        return file.exists() ? FileUtils.readFile(file) : "";
    }

    public static PagesWatchDog getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Debounce example: calls at 0 and 400 ms set lastScheduledTime to 1000 and then 1400; the
     * first task wakes at 1000, sees 1400 and returns, so only the second writes.
     */
    public void schedulePageSave() {
        final long scheduled = SystemClock.elapsedRealtime() + 1000;
        lastScheduledTime = scheduled;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // skip if rescheduled meanwhile or a save is already running
                if (scheduled != lastScheduledTime || saving) {
                    return;
                }
                saving = true;
                try {
                    writePageInfo(PagesWatchDog.this);
                } catch (Exception e) {
                    XLog.d("PagesWatchDog", XLog.getStackTraceString(e));
                } finally {
                    saving = false;
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    public static final class InstanceHolder {
        public static final PagesWatchDog INSTANCE;

        static {
            // Built on the first getInstance call; class initialization makes this happen once
            // even across threads.
            PagesWatchDog watchDog = new PagesWatchDog();
            watchDog.executor = JarvisExecutors.createDefaultSingleScheduler("snare-pages");
            watchDog.saving = false;
            INSTANCE = watchDog;
        }
    }
}
