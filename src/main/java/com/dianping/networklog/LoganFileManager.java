/*
 * Manages the on-disk side of a native log writer: it lays out per-process log and cache folders,
 * hands them to the LoganProtocol singleton, and rotates, trims and gathers the files that
 * protocol writes. Each write first runs a day check and then a per-type size check. When either
 * check fires, the current file is flushed and renamed to the next numbered shard, and trimming
 * runs for the configured types and the default one before writing resumes. Shared state is the
 * current base file name and the last rollover time, both set in initPaths, which must run before
 * write or any method that touches the folders or the protocol. collectLogFiles moves finished
 * shards into fresh send folders for upload.
 */
package com.dianping.networklog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.model.LoganTypeInfo;
import com.dianping.networklog.protocol.LoganProtocol;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogFileUtils;
import com.dianping.networklog.util.LogIndexCounter;
import com.dianping.networklog.util.LoganInfo;
import com.dianping.networklog.util.LoganLog;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.dianping.networklog.util.ProcessNameHelper;
import com.meituan.android.cipstorage.CipStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LoganFileManager {
    @VisibleForTesting
    public Context context;
    @VisibleForTesting
    public File cacheDir;
    @VisibleForTesting
    public File uploadDir;
    @VisibleForTesting
    public File logDir;
    /**
     * Base name of the file currently being written in each type folder; rotated shards keep this
     * name plus a ".N" suffix.
     */
    @VisibleForTesting
    public String logFileName;
    /**
     * Millis of the last day rollover; it starts at the start of today and later holds the exact
     * time a rollover ran.
     */
    @VisibleForTesting
    public long lastRolloverTime;
    @VisibleForTesting
    public LoganProtocol loganProtocol;

    public LoganFileManager() {
    }

    @VisibleForTesting
    public void initPaths(Context context) {
        this.context = context;
        // The process suffix gives each process its own log and cache subfolders, so processes do
        // not share files.
        String suffix = ProcessNameHelper.getProcessSuffix(context);
        String logPath = "log" + File.separator + suffix;
        String cachePath = "cache" + File.separator + suffix;

        File root = CipStorage.getStorageDir(context, "bfe_logan", null);
        logDir = new File(root, logPath);
        logDir.mkdirs();
        cacheDir = new File(root, cachePath);
        cacheDir.mkdirs();

        // Parent of every process's logDir, which lets collectLogFiles and cleanup reach the logs
        // of all processes.
        uploadDir = new File(root, "log");
        lastRolloverTime = DateUtils.startOfToday();
        logFileName = DateUtils.formatNow();

        startProtocol();
    }

    @VisibleForTesting
    public void startProtocol() {
        loganProtocol = LoganProtocol.getInstance();
        loganProtocol.setOnLoganProtocolStatus(new OnLoganProtocolStatus() {
            @Override
            public void loganProtocolStatus(String cmd, int loganProtocolStatus) {
                Logan.onListenerLogWriteStatus(cmd, loganProtocolStatus);
            }
        });
        String deviceId = LoganInfo.getDeviceId(context);
        // The default type's space limit comes from getUsedSize, which may include the reserved
        // space of separated types.
        loganProtocol.init(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), getUsedSize(), deviceId, logFileName);
    }

    public int write(int loganType, String logStr, long time, long localTime,
                     String threadName, long threadId, int localIndex, String cmd, long logLimit) {
        // The day check runs first so that a new day's file name is in place before the size check
        // decides whether to rotate.
        checkRolloverDay();
        checkRollover(loganType);
        return loganProtocol.write(
                loganType, logStr, time, localTime, threadName, threadId, localIndex, cmd, logLimit);
    }

    /**
     * Returns the highest N among files named "<logFileName>.N" in the type folder, taking the
     * segment after the first dot. For example, files X.1 and X.3 give 3. It returns 0 when the
     * folder is missing or empty, or when no file matches. A parse failure stops the scan and
     * keeps the maximum found so far.
     */
    public int getMaxFileIndex(int loganType) {
        int maxIndex = 0;

        try {
            File typeDir = getTypeDir(loganType);
            if (null == typeDir) {
                return maxIndex;
            }
            File[] files = typeDir.listFiles();
            if (files == null || files.length < 1)
                return maxIndex;

            for (File f : files) {
                String name = f.getName();
                if (name.contains(logFileName) && name.contains(".")) {
                    String[] split = name.split("\\.");
                    int index = Integer.parseInt(split[1]);
                    if (index > maxIndex) {
                        maxIndex = index;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return maxIndex;
    }


//********* 日志分片管理 **************//

    /**
     * 切割日志，在当前线程切割文件
     *
     * @param type            日志类型
     * @param usedSpaceLimit  分片总空间大小
     * @param singleFileLimit 最大分片大小
     * @param isCircle        最大分片满后，是否循环
     */
    @VisibleForTesting
    public void limitSize(int type, final long usedSpaceLimit, final long singleFileLimit, final boolean isCircle) {
        File typeDir = getTypeDir(type);
        if (null == typeDir) {
            return;
        }
        // Trims the folder first, then tells the protocol how much of the budget the next file may
        // start with.
        final long startLength = writeToFile(type, typeDir, usedSpaceLimit, singleFileLimit, isCircle);
        loganProtocol.setStartLength(type, startLength);
    }

    /**
     * 清除日志
     *
     * @param file            log日志文件
     * @param usedSpaceLimit  最大日志文件空间
     * @param singleFileLimit 单个日志文件大小限制
     * @param isCircle        达到上限后，是否循环写入
     */
    @VisibleForTesting
    public long writeToFile(final int typeKey, final File file, long usedSpaceLimit, long singleFileLimit,
                     boolean isCircle) {
        long totalDeleteSize = LogFileUtils.trimFiles(file, logFileName, usedSpaceLimit, isCircle, new Runnable() {
            @Override
            public void run() {
                // The flag is set when a new day starts and is cleared here, so these reports fire
                // once per type per period of overflow.
                if (OverSizeLogRecorder.getFlag(typeKey)) { //判断是否是溢出时，首次使用logger记日志
                    LogReporter.reportWithType("logan_loganType_input_write_full", typeKey, -1L);
                    int normalizedTypeKey = OverSizeLogRecorder.normalizeKey(typeKey);
                    // Elapsed time is computed in milliseconds and divided by 1000 and then by 60,
                    // so it is reported in whole minutes.
                    LogReporter.reportWithType("logan_seperate_space_used_time", normalizedTypeKey, (DateUtils.currentTime() - OverSizeLogRecorder.getCounter(
                            "logan_seperate_space_used_time" + normalizedTypeKey)) / 1000 / 60);
                    LogReporter.reportWithType("logan_seperate_space_available_time", normalizedTypeKey, (DateUtils.currentTime() - OverSizeLogRecorder.getCounter(
                            "logan_seperate_space_available_time")) / 1000 / 60);
                    String logContentSize = String.format(Locale.getDefault(), "CLoganWrite -> dealWriteCode" +
                                    " oversize: loganType - %d ", OverSizeLogRecorder.normalizeKey(typeKey));
                    OverSizeLogRecorder.setFlag(typeKey, false);
                    LoganLog.logDebug("LoganFileManager", logContentSize);
                    reportLog(logContentSize);
                }
            }
        });
        // Remaining budget after trimming. For example, with a 100 MB limit, 95 MB deleted and a
        // 10 MB single-file limit, the result is 5 MB when not circular. In circular mode it is
        // raised to 10 MB, so a full shard can still be written.
        long startLength = usedSpaceLimit - totalDeleteSize;
        return !isCircle || startLength > singleFileLimit ? startLength : singleFileLimit;
    }


    @VisibleForTesting
    public void checkRollover(int type) {
        long length = loganProtocol.getCurrentFileSize(type);
        long limit = getTypeLimit(type);

        // Rotates only when the protocol's current file for this type is strictly larger than the
        // type's single-file limit.
        if (length > limit) {
            try {
                int maxFileIndex = getMaxFileIndex(type);
                LoganLog.logDebug("LoganFileManager", "LoganFileManager -> checkRollover " +
                        "当前分片已写满: logType - " + type + "; index - " + maxFileIndex);
                reportLog("LoganFileManager -> checkRollover " +
                        "当前分片已写满: logType - " + type + "; index - " + maxFileIndex);
                // The flush comes before the rename so buffered data lands in the shard being
                // renamed. The file is then reopened under the bare base name, after trimming has
                // made room.
                flushProtocol();
                renameCurrentFile(type);
                flushAllTypes();

                loganProtocol.openTypeFile(type, logFileName);

                maxFileIndex = getMaxFileIndex(type);
                LoganLog.logDebug("LoganFileManager", "LoganFileManager -> checkRollover " +
                        "打开新的分片: logType - " + type + "; index - " + maxFileIndex);
                reportLog("LoganFileManager -> checkRollover " +
                        "打开新的分片: logType - " + type + "; index - " + maxFileIndex);
            } catch (Exception ignored) {
            }
        }
    }

    @VisibleForTesting
    public void checkRolloverDay() {
        // Rollover also happens when the clock reads earlier than lastRolloverTime. Because
        // lastRolloverTime becomes the time of each rollover, later rollovers come 24 hours after
        // the previous one rather than at midnight.
        long currentTime = DateUtils.currentTime();

        // 当前时间仍在上次切换后的一天内时不切换
        if (currentTime > lastRolloverTime
                && (lastRolloverTime + 86400000L) > currentTime) {
            return;
        }
        try {
            LoganLog.logDebug("LoganFileManager", "LoganFileManager -> checkRolloverDay: logType - ");
            reportLog("LoganFileManager -> checkRolloverDay: logType - ");

            // Current files are renamed under the old base name before logFileName changes;
            // otherwise they could no longer be matched.
            for (LoganTypeInfo info : LoganConfig.getTypeSpaceLimits().values()) {
                if (LoganConfig.isSeparateTypeCloganEnabled()) {
                    renameCurrentFile(info.getType());
                }
                //由于新的一天需要新文件写入，将logType对应的溢出flag设置true，表示使用新的文件写入
                OverSizeLogRecorder.setFlag(info.getType(), true);
            }
            //default 日志对应的溢出flag设置true，表示使用新的文件写入
            OverSizeLogRecorder.setFlag(99, true);

            // Type -1 selects the shared "common" folder, because no separated type uses it.
            renameCurrentFile(-1); //todo 检查default日志
            logFileName = DateUtils.formatNow();
            lastRolloverTime = currentTime;

            // The protocol is flushed and reopened on the new day's file name, and then every type
            // is trimmed against its budget.
            flushProtocol();
            loganProtocol.openFile(logFileName);
            flushAllTypes();

            // Files older than the retention window, counted back from this rollover, are deleted
            // from this process's logDir only.
            long deleteTime = lastRolloverTime - LoganConfig.saveTime;
            LoganLog.logDebug("LoganFileManager", "LoganFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            reportLog("LoganFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            LogFileUtils.deleteOlderThan(logDir, deleteTime);
            LogFileUtils.cleanLogDir(context, getLogDirPath());

        } catch (Exception e) {
        }
    }

    @VisibleForTesting
    public void flushAllTypes() {
        // Separated types are trimmed only when separate-type writing is enabled; the default
        // folder is trimmed every time.
        for (LoganTypeInfo info : LoganConfig.getTypeSpaceLimits().values()) {
            if (LoganConfig.isSeparateTypeCloganEnabled()) {
                limitSize(info.getType(), info.getSpaceLimit(), info.getSingleFileLimit(), info.isCircle());
            }
        }
        limitSize(-1, getUsedSize(), LoganConfig.shardSingleFileSize, LoganConfig.loopShardingFiles);
    }

    @VisibleForTesting
    public void flushProtocol() {
        loganProtocol.flush();
    }

    @VisibleForTesting
    public long getTypeLimit(int type) {
        // A separated type uses its own single-file limit; every other type shares the default
        // shard size.
        if (LoganConfig.isSeparateTypeEnabled(type)) {
            LoganTypeInfo info = LoganConfig.getTypeSpaceLimits().get(type);
            return info.getSingleFileLimit();
        } else {
            return LoganConfig.shardSingleFileSize;
        }
    }

    @SuppressLint("DefaultLocale")
    @VisibleForTesting
    public File getTypeDir(int type) {
        // For example, a separated type 3 maps to logDir/type3, while all other types map to
        // logDir/common.
        String typePrefix = LoganConfig.isSeparateTypeEnabled(type) ? String.format("type%d", type) : "common";
        File typeDir = null;
        try {
            typeDir = new File(logDir, typePrefix);
        } catch (Exception ignored) {
        }

        return typeDir;
    }

    public String getLogDirPath() {
        // Before initPaths runs, this returns an empty path instead of failing.
        return uploadDir != null ? uploadDir.getAbsolutePath() : "";
    }

    public Pair<List<File>, List<SendAction.FileInfo2>> collectLogFiles(String filter) {
        // Flushes first, so that the renames below include everything written so far.
        flushProtocol();

        final List<SendAction.FileInfo2> zipFiles = new ArrayList<SendAction.FileInfo2>();
        List<File> sendFolders = new ArrayList<File>();

        // Each current file becomes a numbered shard, so only finished shards are collected and
        // writing starts on a fresh file.
        for (LoganTypeInfo info : LoganConfig.getTypeSpaceLimits().values()) {
            renameCurrentFile(info.getType());
        }
        renameCurrentFile(-1); //todo 检查default日志

        // The folders that initPaths creates for each process suffix sit at this first level under
        // uploadDir.
        File[] typeDirs = uploadDir.listFiles(); //遍历type文件夹
        if (null == typeDirs) {
            return new Pair<List<File>, List<SendAction.FileInfo2>>(sendFolders, zipFiles);
        }

        for (File typeDir : typeDirs) {
            // The send folder is stamped with the current millis and created before its siblings
            // are listed. The "send" name check below then skips it along with any older send
            // folders.
            File sendDir = new File(typeDir,
                    String.format(Locale.getDefault(), "send_%d", DateUtils.currentTime()));
            sendDir.mkdirs();
            sendFolders.add(sendDir);

            File[] files = typeDir.listFiles(); //遍历分片folder
            if (files != null) {
                // total counts every entry in the folder, including skipped send folders. For
                // example, with common, type3 and send_123, type3 is reported as entry 2 of 3.
                int total = files.length;
                for (int i = 0; i < total; i++) {
                    File file = files[i];
                    if (file.getName().contains("send")) {
                        continue;
                    }
                    File[] zips = file.listFiles();  //遍历zip包
                    if (zips != null) {
                        for (File z : zips) {
                            String zipFileName = z.getName();
                            // Empty files and names that do not contain the filter stay in place.
                            if (z.length() <= 0 || !zipFileName.contains(filter)) {
                                continue;
                            }
                            // The subfolder name is used as a prefix, so same-named files from
                            // different subfolders do not clash inside one send folder.
                            String newName = file.getName() + "_" + zipFileName;
                            File f = new File(sendDir, newName);
                            z.renameTo(f);
                            zipFiles.add(new SendAction.FileInfo2(f, i + 1, total, typeDir.getName(),
                                    LogFileUtils.stripExtension(zipFileName)));
                        }
                    }
                }
            }
        }

        return new Pair<List<File>, List<SendAction.FileInfo2>>(sendFolders, zipFiles);
    }

    public String getProtocolStatus() {
        return loganProtocol.getStatus();
    }

    public boolean isOverSize() {
        // Returns true while the free space on uploadDir's volume is greater than the configured
        // minimum.
        long availableSpace = LogFileUtils.availableSpace(uploadDir);
        return availableSpace > LoganConfig.minFreeSpace;
    }

    @VisibleForTesting
    public void renameCurrentFile(int loganType) {
        try {
            File typeDir = getTypeDir(loganType);
            if (null == typeDir) {
                return;
            }
            //todo 每请求一次重复，查询一次索引文件.
            File currentFile = new File(typeDir, this.logFileName);
            if (currentFile.exists()) {
                // An existing current file becomes the next free index. For example, with .1 and
                // .2 present, it is renamed to .3.
                int maxIndex = getMaxFileIndex(loganType);
                int newMaxIndex = maxIndex + 1;
                File renameFile = new File(typeDir, this.logFileName + "." + newMaxIndex);
                currentFile.renameTo(renameFile);
            }
        } catch (Exception ignored) {
        }
    }

    @VisibleForTesting
    public int getUsedSize() {
        // When separate-type files are not created, the default space grows by every type's space
        // limit so that it holds all of their reserved space.
        long usedSize = LoganConfig.maxLogFile;
        // 若分类型的空间空间文件不创建，默认空间应该预留所有分离空间
        if (!LoganConfig.separateTypeCloganEnabled && LoganConfig.isSeparateTypeSpace()) {
            for (LoganTypeInfo typeInfo : LoganConfig.getTypeSpaceLimits().values()) {
                usedSize += typeInfo.getSpaceLimit();
            }
        }
        // The sum is narrowed to int, so totals above Integer.MAX_VALUE wrap around.
        return (int) usedSize;
    }

    public void reportLog(String s){
        // Writes through the protocol directly instead of write(), so a message logged during a
        // rollover does not run the rollover checks again.
        loganProtocol.write(1, s, DateUtils.currentTime(), DateUtils.currentTime(),
                "LoganThread", 0L, 0, null, LogIndexCounter.nextIndex());
    }
}
