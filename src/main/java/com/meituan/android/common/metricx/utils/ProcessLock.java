package com.meituan.android.common.metricx.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * A lock on a file in the app's files dir that only one process holds: the one that runs shared background work.
 */
public final class ProcessLock {

    private static final String TAG = "Metrics.ProcessLock";
    private final File file;
    private FileChannel channel;
    private FileLock cacheLock;

    private ProcessLock(File file) {
        this.file = file;
    }

    /** Tries once, without waiting, to lock the named file; the lock is held until the process ends. */
    public static ProcessLock lock(Context context, String name) throws IOException {
        ProcessLock processLock = new ProcessLock(new File(context.getFilesDir(), name));
        processLock.channel = new RandomAccessFile(processLock.file, "rw").getChannel();
        try {
            processLock.cacheLock = processLock.channel.tryLock();
        } catch (Exception e) {
            XLog.e(TAG, "tryLock", processLock.file, e);
        }
        if (processLock.cacheLock == null) {
            try {
                processLock.channel.close();
            } catch (IOException e) {
                XLog.e(TAG, "close", processLock.file, e);
            }
        }
        return processLock;
    }

    public boolean isLockSuccess() {
        return cacheLock != null && cacheLock.isValid();
    }

    public void printCacheLockMessage() {
        XLog.i(TAG, file.getName(), isLockSuccess() ? "locked by" : "not locked by", ProcessUtil.myProcessName());
    }
}
