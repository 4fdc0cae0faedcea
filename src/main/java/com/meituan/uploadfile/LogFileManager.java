/*
 * Deletes old and excess log files from the wifi and cellular log directories. cleanupIfDue allows
 * a pass at most once per five hours and calls deleteExpiredLogs, which runs on
 * FakeMainThreadHandler. It removes entries older than the configured day count, then calls
 * deleteOversizeLogs to trim until the total is under the size limit. findLogFiles builds the
 * candidate lists for both steps. refreshLogPaths must run first: both path fields start null, and
 * deleteExpiredLogs does nothing while both are empty.
 */
package com.meituan.uploadfile;

import android.text.TextUtils;

import com.dianping.nvnetwork.NVUtils;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.common.pos.provider.ContextProvider;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.sankuai.navisdk.shadow.util.FileUtilSafety;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;
import com.meituan.uploadfile.receiver.UploadTaskState;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class LogFileManager {

    public LogFileManager() {
    }

    public final void cleanupIfDue() {
        if (UploadCloudConfig.getInstance().getSettings().stopLogClean) {
            return;
        }
        // 18,000,000 ms is five hours; lastCleanTime starts at 0, so the first call goes through.
        if (System.currentTimeMillis() - lastCleanTime < 18000000L) {
            return;
        }
        // Stamped before the work is posted, so a pass that fails still blocks the next one for
        // five hours.
        lastCleanTime = System.currentTimeMillis();
        deleteExpiredLogs();
    }

    /**
     * Each pass deletes one group of files per type, then calls itself to measure again, until the
     * total is under the limit or a pass frees nothing.
     */
    public final void deleteOversizeLogs() {
        //计算日志大小，判断日志量是否超过限制
        long wifiLogSize = LocatePosEngineUtil.getDirSize(wifiLogPath);
        long cellularLogSize = LocatePosEngineUtil.getDirSize(cellularLogPath);
        long logSize = wifiLogSize + cellularLogSize;
        // The setting is in megabytes; for example totalSize 50 gives 50 × 1,048,576 = 52,428,800
        // bytes.
        long totalSize = UploadCloudConfig.getInstance().getSettings().totalSize * 1048576L;
        BabelReporter.reportLog(302, "LogFileManager", "deleteLogByOversize horn totalSize:" + UploadCloudConfig.getInstance().getSettings().totalSize + "  totalSize:" + totalSize + "，logSize：" + logSize);
        // A total equal to the limit still leads to deletion; only a strictly smaller total
        // returns.
        if (totalSize > logSize) {
            return;
        }

        // Using the current time as the cutoff makes nearly every entry with zero retries a
        // candidate.
        ArrayList<UploadTaskState> cellularFileList = findLogFiles(System.currentTimeMillis(), "cellular");
        ArrayList<UploadTaskState> wifiFileList = findLogFiles(System.currentTimeMillis(), "wifi");
        if (cellularFileList != null) {
            BabelReporter.reportLog(302, "LogFileManager", "deleteLogByDay deleteFile cellularFileList.size:" + cellularFileList.size());
        }
        if (wifiFileList != null) {
            BabelReporter.reportLog(302, "LogFileManager", "deleteLogByDay deleteFile wifiFileList.size:" + wifiFileList.size());
        }

        deleteLogsWithSameTime(cellularFileList);
        deleteLogsWithSameTime(wifiFileList);

        // Compares with the size measured at the start of this pass; if nothing shrank, another
        // pass would find the same files, so it stops.
        if (LocatePosEngineUtil.getDirSize(wifiLogPath) + LocatePosEngineUtil.getDirSize(cellularLogPath) >= logSize) {
            return;
        }
        deleteOversizeLogs();
    }

    public final void deleteExpiredLogs() {
        if (!TextUtils.isEmpty(cellularLogPath) || !TextUtils.isEmpty(wifiLogPath)) {
            FakeMainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The cutoff is now minus maxLogDay days; for example maxLogDay 7 subtracts 7
                    // × 86,400,000 = 604,800,000 ms.
                    long time = System.currentTimeMillis() - UploadCloudConfig.getInstance().getSettings().maxLogDay * 24 * 60 * 60 * 1000L;
                    BabelReporter.reportLog(302, "LogFileManager", "checkOversize horn maxLogDay:" + UploadCloudConfig.getInstance().getSettings().maxLogDay + " overdueTime:" + time);
                    ArrayList<UploadTaskState> cellularFileList = findLogFiles(time, "cellular");
                    ArrayList<UploadTaskState> wifiFileList = findLogFiles(time, "wifi");
                    if (cellularFileList != null) {
                        BabelReporter.reportLog(302, "LogFileManager", "deleteLogByTime time:" + time + " deleteFile cellularFileList.size:" + cellularFileList.size());
                    }
                    if (wifiFileList != null) {
                        BabelReporter.reportLog(302, "LogFileManager", "deleteLogByTime  time:" + time + " deleteFile wifiFileList.size:" + wifiFileList.size());
                    }

                    deleteLogFiles(cellularFileList);
                    deleteLogFiles(wifiFileList);
                    // Runs after the expiry deletes so the size check measures only what remains.
                    deleteOversizeLogs();
                }
            });
        }
    }

    public final ArrayList<UploadTaskState> findLogFiles(long maxTime, String logType) {
        // Double-checked lazy setup on the volatile field builds the root list once from the app's
        // inner file root. When no context or root is available it stays null and is tried again
        // on the next call.
        if (logDirs == null) {
            synchronized (this) {
                if (logDirs == null) {
                    if (ContextProvider.getContext() != null) {
                        File file = FileUtilSafety.getInnerFile(ContextProvider.getContext(), "");
                        if (file != null) {
                            logDirs = new File[]{file};
                        }
                    }
                }
            }
        }

        // 目录无法获取时列表保持为空
        ArrayList<String> filePathList = null;
        if (logDirs != null) {
            filePathList = new ArrayList<>(10);
            for (final File file : logDirs) {
                filePathList.add(file.getAbsolutePath());
            }
        }

        // Returns null rather than an empty list when no root is known; every caller checks for
        // null.
        if (NVUtils.isEmpty(filePathList)) {
            return null;
        }

        final ArrayList<UploadTaskState> logFileList = new ArrayList<>();
        for (int i = 0; i < NVUtils.size(filePathList); ++i) {
            final String value = (String) NVUtils.get(i, filePathList);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            final String type = logType;
            // Each root is searched under pos/<logType>, for example <root>/pos/wifi.
            final String dir = value + File.separator + "pos" + File.separator + type;
            final String[] files = LocatePosEngineUtil.traverseFile(dir, ContextProvider.getContext());
            if (files == null) {
                continue;
            }
            for (String file : files) {
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                UploadTaskState info = MiscUtils.buildUploadInfo(ContextProvider.getContext(), file, type);
                if (info == null) {
                    continue;
                }
                // Entries with a non-zero retry count are never returned, so neither deletion path
                // removes them.
                if (info.getRetryCount() == 0 && info.getUploadedBytes() < maxTime) {
                    logFileList.add(info);
                }
            }
        }
        return logFileList;
    }

    /**
     * Deletes the file of every non-null entry; a null or empty list does nothing.
     */
    public static void deleteLogFiles(ArrayList<UploadTaskState> logFiles) {
        if (NVUtils.isEmpty(logFiles)) {
            return;
        }

        for (int i = 0; i < NVUtils.size(logFiles); ++i) {
            final UploadTaskState log = (UploadTaskState) NVUtils.get(i, logFiles);
            if (log == null) {
                continue;
            }
            MiscUtils.deleteFile(log.filePath);
        }
    }


    /**
     * Deletes one group per call. After an ascending sort by uploaded bytes, the total-bytes value
     * of the first non-null entry becomes the key, and every entry with that value is deleted. For
     * example, total-bytes values 5, 5, 9 in sorted order delete two files and keep one.
     */
    public static void deleteLogsWithSameTime(ArrayList<UploadTaskState> logFiles) {
        if (NVUtils.isEmpty(logFiles)) {
            return;
        }

        // Sorts in place, so the caller's list order changes.
        Collections.sort(logFiles, new LogFileComparator());

        // -1 marks that no key has been taken yet.
        long time = -1;
        for (int i = 0; i < NVUtils.size(logFiles); ++i) {
            final UploadTaskState log = (UploadTaskState) NVUtils.get(i, logFiles);
            if (log == null) {
                continue;
            }

            if (time == -1) {
                time = log.getTotalBytes();
            }

            if (time == log.getTotalBytes()) {
                MiscUtils.deleteFile(log.filePath);
            }
        }
    }

    /**
     * Must run before deleteExpiredLogs and deleteOversizeLogs can find any directory.
     */
    public final void refreshLogPaths() {
        wifiLogPath = LocatePosEngineUtil.getWifiLoggerPath();
        cellularLogPath = LocatePosEngineUtil.getTrafficLoggerPath();
    }


    public long lastCleanTime = 0;
    public String wifiLogPath = null;
    public String cellularLogPath = null;

    /**
     * Volatile, so an array published by one thread in findLogFiles is seen fully by other
     * threads.
     */
    public volatile File[] logDirs = null;
}
