/*
 * Takes an exclusive, non-blocking lock on a file and later releases it. tryFileLock opens an
 * output stream on the file and asks its channel for a lock. On success it returns both in a
 * FileLockRecord; otherwise it closes the stream and returns null. The stream must stay open while
 * the lock is held, so the caller keeps the record and later passes it to freeFileLock, which
 * releases the lock before closing the stream.
 */
package com.sankuai.meituan.location.collector.io.util;

import android.util.Log;

import com.sankuai.meituan.location.core.logs.LocateLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class FileLockUtils {
    public static final String TAG = "FileLockUtils ";

    /**
     * Keeps the lock together with the stream whose channel it came from, because closing that
     * stream closes the channel and so ends the lock.
     */
    public static class FileLockRecord {
        public FileOutputStream fileOutputStream;
        public FileLock fileLock;

        public FileLockRecord(FileOutputStream fileOutputStream, FileLock fileLock) {
            this.fileOutputStream = fileOutputStream;
            this.fileLock = fileLock;
        }
    }

    public static FileLockRecord tryFileLock(File logFile) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(logFile);
            // tryLock returns null at once when another process holds the lock; an overlapping
            // lock already held in this JVM throws instead and lands in the catch below.
            FileLock fileLock = fileOutputStream.getChannel().tryLock();
            if (fileLock != null && fileLock.isValid()) {
                LocateLog.d("file lock");
                return new FileLockRecord(fileOutputStream, fileLock);
            } else {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            LocateLog.log(Log.ERROR, FileLockUtils.class + ", error:" + e.getLocalizedMessage());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    public static void freeFileLock(FileLockRecord flr) {
        if (flr == null)
            return;

        if (flr.fileLock != null && flr.fileLock.isValid()) {
            try {
                flr.fileLock.release();
            } catch (IOException e) {
                LocateLog.log(Log.ERROR, FileLockUtils.class + ", error:" + e.getLocalizedMessage());
            }
            try {
                flr.fileOutputStream.close();
            } catch (IOException e) {
                LocateLog.log(Log.ERROR, FileLockUtils.class + ", error:" + e.getLocalizedMessage());
            }
        }
    }
}
