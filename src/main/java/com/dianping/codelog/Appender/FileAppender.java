/*
 * Appender that hands log entries to LogWriter and, on open, starts a background thread that runs
 * CleanupRunnable. Error entries carry a callback that calls BridgeUtils.flushLog if the write
 * fails; normal entries carry none. For Throwable-class logs, CodeLog calls the static writers
 * directly with isThrow true. The instance methods always pass false.
 */
package com.dianping.codelog.Appender;

import com.dianping.codelog.Utils.FailCallback;
import com.dianping.codelog.Utils.LogWriter;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.io.File;

public final class FileAppender implements LogAppender {
    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched by getInstance, and
     * class-initialization locking makes it a single object.
     */
    public static final class InstanceHolder {
        public static final FileAppender instance = new FileAppender();
    }

    public static FileAppender getInstance() {
        return FileAppender.InstanceHolder.instance;
    }

    public FileAppender() {
    }

    @Override
    public final void appendError(String level, String cls, String msg) {
        logErrorToFile(level, cls, msg, false);
    }

    @Override
    public final void appendNormal(String level, String cls, String msg) {
        logNormalToFile(level, cls, msg, false);
    }

    @Override
    public final void open() {
        Thread thread = JarvisExecutors.newNamedThread(new CleanupRunnable(), "CleanCodeLogThread");
        thread.start();
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain non-file entry or on an I/O error,
     * and then only the entry itself is tried.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else {
            File[] childFileList = fileOrDirectory.listFiles();
            if (childFileList != null) {
                for (File childFile : childFileList) {
                    deleteRecursively(childFile);
                }
            }
            fileOrDirectory.delete();
        }
    }

    public static void logErrorToFile(String level, String cls, String msg, boolean isThrow) {
        LogWriter.write(level, cls, msg, isThrow, new FailCallback() {
            @Override
            public void onFail() {
                BridgeUtils.flushLog();
            }
        });
    }

    public static void logNormalToFile(String level, String cls, String msg, boolean isThrow) {
        LogWriter.write(level, cls, msg, isThrow, null);
    }

}
