/*
 * Writes the lines from LogBuffer's write queue to log files on the heavy executor. The type and
 * timestamp of each entry pick its file through LogFileStore, putLogFile registers that file, and
 * a non-empty line is appended to it; LogCleaner then trims the directory. The configured write
 * style chooses between two modes: a loop that blocks on the queue for the life of its thread, or
 * a single pass that drains whatever is queued and returns.
 */
package com.meituan.sankuai.navisdk.log.write;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.f;
import com.dianping.monitor.MonitorUtils;
import com.meituan.sankuai.navisdk.log.LogExecutors;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogWriter {

    @NonNull
    public final LogFileStore logStore;

    @NonNull
    public final LogCleaner cleaner;

    @NonNull
    public final LogBuffer buffer;

    @NonNull
    public final LogExecutors executor;

    public LogWriter(@NonNull LogFileStore store, @NonNull LogCleaner cleaner, @NonNull LogBuffer buffer, @NonNull LogExecutors executor) {
        this.logStore = store;
        this.cleaner = cleaner;
        this.buffer = buffer;
        this.executor = executor;
    }

    public static void writeLoop(LogWriter writer) {
        LogFileStore fileStore = writer.logStore;
        try {
            while (true) {
                // take blocks until an entry arrives, so this loop keeps its executor thread
                // indefinitely.
                LogBuffer.LogEntry entry = writer.buffer.getWriteQueue().take();

                if (entry == null) {
                    return;
                }

                int type = entry.type;
                long timestamp = entry.timestamp;
                File logFile = fileStore.buildLogFile(type, timestamp);

                fileStore.putLogFile(logFile, entry.type);

                String message = entry.line;
                if (!TextUtils.isEmpty(message)) {
                    appendToFile(logFile, message);
                }

                // Cleaning is requested after every entry, but LogCleaner skips any call made
                // within ten minutes of its last run.
                writer.cleaner.cleanOldLogs();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop by rethrowing it unchecked, and scheduleWrite catches and
            // reports it.
            throw new RuntimeException(e);
        }
    }

    public static void drainPending(LogWriter writer) {
        LogBuffer logBuffer = writer.buffer;
        LogBuffer.LogEntry entry = logBuffer.getWriteQueue().poll();

        // Returning here also skips the cleaner when the queue was empty.
        if (entry == null) {
            // 没东西不写
            return;
        }

        while (entry != null) {
            int type = entry.type;
            long timestamp = entry.timestamp;
            LogFileStore fileStore = writer.logStore;
            File logFile = fileStore.buildLogFile(type, timestamp);
            fileStore.putLogFile(logFile, entry.type);

            String message = entry.line;
            if (!TextUtils.isEmpty(message)) {
                appendToFile(logFile, message);
            }

            // poll does not wait, so entries queued after the queue looks empty are left for the
            // next pass.
            entry = logBuffer.getWriteQueue().poll();
        }

        writer.cleaner.cleanOldLogs();
    }


    // 追加写入日志内容，文件不存在时先创建
    public static void appendToFile(File destFile, String message) {
        FileWriter bfos = null;
        try {
            boolean exists = destFile.exists();
            // A missing file goes through resetFile and is then written from the start; an
            // existing file is opened in append mode.
            if (!exists) {
                com.airbnb.lottie.utils.b.resetFile(destFile);
                bfos = new FileWriter(destFile);
            } else {
                bfos = new FileWriter(destFile, true);
            }

            bfos.write(message);
            bfos.flush();
            bfos.close();
        } catch (IOException ex) {
            // IO failures are dropped after the writer is closed, so that line is lost; any other
            // throwable propagates after the close.
            MonitorUtils.closeQuietly(bfos);
        } catch (Throwable ex) {
            MonitorUtils.closeQuietly(bfos);
            throw ex;
        }
    }

    public final void scheduleWrite() {
        executor.getHeavyExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (LogConfigManager.getInstance().getConfig().isLogWriteNewStyle()) {
                        writeLoop(LogWriter.this);
                    } else {
                        drainPending(LogWriter.this);
                    }
                } catch (Throwable e) {
                    f.reportFailure("key_log_heavy_thread_write", e);
                }
            }
        });
    }
}
