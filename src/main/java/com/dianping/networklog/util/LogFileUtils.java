/*
 * Measures, trims and ages out log files on disk. sizeMatching and sizeOfPath sum matching file
 * sizes recursively. trimFiles deletes the file with the lowest numeric name segment, one file per
 * pass, until a size target is met. deleteOlderThan removes files whose name is a day at or before
 * a threshold. cleanLogDir runs only in the main process, with a guard against overlapping runs:
 * collectLogsByDate groups files three directory levels down by the day in their name, then
 * evictOldestLogs drops whole days, oldest first, until the total fits
 * LoganConfig.getAllFileSize().
 */
package com.dianping.networklog.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志文件相关工具方法
 */
public final class LogFileUtils {

    /**
     * KB 数据统计换算，保留2位小数
     */
    public static double bytesToKb(long bytes) {
        // Example: 1536 bytes gives 1.5; 1000 bytes is 0.9765625, rounded half-up to 0.98.
        return BigDecimal.valueOf(bytes / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 返回目标路径的有效存储空间，单位 byte
     */
    public static long availableSpace(File file) {
        if (file == null) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(file.getAbsolutePath());
            int blockSize = stat.getBlockSize();
            // The block size is cast to long before multiplying, so the product of the two int
            // values cannot overflow on large volumes.
            return (long) blockSize * stat.getAvailableBlocks();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 递归统计目录下文件名包含 keyword 的文件总字节数
     */
    public static long sizeMatching(File dir, String keyword) {
        if (dir == null) {
            return 0;
        }
        long size = 0;
        try {
            File[] files = dir.listFiles();
            if (files == null) {
                return 0;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    size += sizeMatching(file, keyword);
                } else if (file.getName().contains(keyword)) {
                    size += file.length();
                }
            }
        } catch (Exception ignored) {
        }
        return size;
    }

    /**
     * 按文件名中第一个 '.' 之后的序号从小到大删除匹配 keyword 的文件，直到总大小不超过 targetSize（当 reduceOnly=false 时只返回当前总大小不删除）。
     * 扫描出错时以已统计到的大小作为当前总大小。
     */
    public static long trimFiles(File dir, String keyword, long targetSize, boolean reduceOnly, Runnable afterDelete) {
        long totalSize = Long.MAX_VALUE;
        // Each pass rescans the directory and deletes at most one file, so trimming n files costs
        // n listings.
        while (totalSize > targetSize) {
            // Reset on each pass. If the pass deletes nothing, totalSize stays 0, or takes
            // scannedSize after an error, and the while condition then decides whether to scan
            // again.
            totalSize = 0;
            long scannedSize = 0;
            int minSeg = Integer.MAX_VALUE;
            File oldest = null;
            try {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            String name = file.getName();
                            if (name.contains(keyword) && name.contains(".")) {
                                // A matching file is counted before its segment is parsed. A file
                                // whose second dot-separated part is not a number still adds to
                                // the size but can never be chosen for deletion.
                                scannedSize += file.length();
                                int seg;
                                try {
                                    // For "net.3.log" the segment is 3; with files at segments 2,
                                    // 3 and 10, the one at 2 is deleted first.
                                    seg = Integer.parseInt(name.split("\\.")[1]);
                                } catch (RuntimeException e) {
                                    continue;
                                }
                                if (minSeg > seg) {
                                    minSeg = seg;
                                    oldest = file;
                                }
                            }
                        }
                    }
                }
                if (!reduceOnly) {
                    // With reduceOnly false this is a measuring call: one scan, no deletion, and
                    // afterDelete never runs.
                    return scannedSize;
                }
                if (scannedSize > targetSize && oldest != null) {
                    // The length is read before delete, and the next pass rescans and recomputes
                    // the total. Example: 300 bytes against a target of 200 with an oldest file of
                    // 120 gives 180, which ends the loop.
                    totalSize = scannedSize - oldest.length();
                    try {
                        oldest.delete();
                        if (afterDelete != null) {
                            afterDelete.run();
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                // On an exception the partial size becomes the total; if it still exceeds
                // targetSize the loop scans again.
                totalSize = scannedSize;
            }
        }
        return totalSize;
    }

    /**
     * 获取指定路径下 keyword 匹配的总文件大小，单位 byte。
     */
    public static long sizeOfPath(String path, String keyword) {
        try {
            return sizeMatching(new File(path), keyword);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String stripExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the first dot counts: "day.1.log" gives "day", and a name starting with '.' gives
        // an empty string.
        int index = name.indexOf('.');
        if (index >= 0) {
            return name.substring(0, index);
        }
        return name;
    }

    /**
     * 递归删除文件名日期不晚于 {@code thresholdTs} 的日志文件
     */
    public static void deleteOlderThan(File dir, long thresholdTs) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlderThan(file, thresholdTs);
            } else {
                try {
                    String name = file.getName();
                    String dateStr = stripExtension(name);
                    // A name that is not a day string parses to 0, which is at or below any
                    // non-negative threshold, so such files are deleted too.
                    long timestamp = DateUtils.parseTime(dateStr);
                    if (timestamp <= thresholdTs) {
                        file.delete();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Shared by all callers, so a second cleanLogDir call returns at once while a run is in
     * progress.
     */
    private static final AtomicBoolean cleaningInProgress = new AtomicBoolean(false);

    /**
     * 清理超出容量的日志文件（最旧日期优先），仅在主进程执行。
     */
    public static void cleanLogDir(Context context, String logPath) {
        if (context == null || TextUtils.isEmpty(logPath)) {
            return;
        }
        if (!ProcessNameHelper.isMainProcess(context)) {
            return;
        }
        // compareAndSet lets only one thread through; the finally block resets the flag even when
        // a step throws.
        if (!cleaningInProgress.compareAndSet(false, true)) {
            return;
        }
        try {
            File folder = new File(logPath);
            if (!folder.isDirectory()) {
                return;
            }
            Pair<Long, ArrayMap<Long, List<File>>> result = collectLogsByDate(folder);
            evictOldestLogs(result.first, result.second);
        } catch (Exception ignored) {
        } finally {
            cleaningInProgress.set(false);
        }
    }

    /**
     * 按日期从旧到新淘汰日志文件，直到总大小不超过配置上限
     */
    @VisibleForTesting
    public static void evictOldestLogs(long totalSize, ArrayMap<Long, List<File>> logsByDate) {
        // Whole days are removed at once, so the total can end well below the limit. Example:
        // limit 100, total 150, oldest day holding 80 bytes; one turn removes that day and leaves
        // 70.
        while (totalSize > LoganConfig.getAllFileSize()) {
            if (logsByDate.isEmpty()) {
                break;
            }
            // ArrayMap orders keys by hash, not by value, so the oldest date is found by a linear
            // scan.
            long nearestDate = Long.MAX_VALUE;
            for (long date : logsByDate.keySet()) {
                if (date < nearestDate) {
                    nearestDate = date;
                }
            }
            List<File> fileList = logsByDate.get(nearestDate);
            if (fileList != null) {
                for (File removed : fileList) {
                    // The length is read before delete and subtracted whether or not the delete
                    // succeeds.
                    totalSize -= removed.length();
                    try {
                        removed.delete();
                    } catch (Exception ex) {

                    }
                }
                // The day is removed even if some deletes failed, so every turn shrinks the map
                // and the loop ends once it is empty.
                logsByDate.remove(nearestDate);
            }
        }
    }

    /**
     * 遍历三级目录收集日志文件，按日期分组，排除当天日志
     *
     * @return Pair of (totalLogSize, logsGroupedByDate)
     */
    @VisibleForTesting
    public static Pair<Long, ArrayMap<Long, List<File>>> collectLogsByDate(File rootDir) {
        long totalSize = 0;
        ArrayMap<Long, List<File>> logsByDate = new ArrayMap<>();
        try {
            // Expected layout is root, then one directory per log type, then one per date, then
            // the log files; listFiles returns null for plain files, so entries at the wrong depth
            // are skipped.
            File[] networkLogFiles = rootDir.listFiles();
            if (networkLogFiles != null) {
                for (File networkTypeDir : networkLogFiles) {
                    File[] typeFiles = networkTypeDir.listFiles();
                    if (typeFiles != null) {
                        for (File dateDir : typeFiles) {
                            File[] dateFiles = dateDir.listFiles();
                            if (dateFiles != null) {
                                for (File logFile : dateFiles) {
                                    String fileName = stripExtension(logFile.getName());
                                    if (!TextUtils.isEmpty(fileName)) {
                                        // Names that are not day strings parse to 0, so they form
                                        // one group that evictOldestLogs removes first.
                                        long date = DateUtils.parseTime(fileName);
                                        // Files dated today are left out of both the total and the
                                        // groups, so cleanup never removes them.
                                        if (date != DateUtils.startOfToday()) {
                                            totalSize += logFile.length();
                                            List<File> fileList = logsByDate.containsKey(date)
                                                    ? logsByDate.get(date) : new ArrayList<File>();
                                            fileList.add(logFile);
                                            logsByDate.put(date, fileList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // ignore
        }
        return new Pair<>(totalSize, logsByDate);
    }
}
