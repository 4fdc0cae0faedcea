/*
 * Holds an exclusive lock on a file path across processes: acquire opens the file and blocks on a
 * channel lock, and release deletes the file and then unlocks and closes everything. Because
 * release unlinks the file, a waiter can end up locking an inode that is already deleted. Acquire
 * detects this and starts over on the file now at the path. The fields keep the open handles
 * between the two calls.
 */
package com.meituan.met.mercury.load.core;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 专门用于文件锁的操作类
 * 操作前{@link #acquire}，操作完成后{@link #release}
 */
public final class FileLocker {

    public final String path;
    @GuardedBy("this")
    public File lockFile;
    @GuardedBy("this")
    public FileOutputStream outputStream;
    @GuardedBy("this")
    public FileLock lock;
    @GuardedBy("this")
    public FileChannel channel;

    public FileLocker(String path) {
        this.path = path;
    }

    @NonNull
    public static FileLocker create(@NonNull String path) {
        return new FileLocker(path);
    }

    /**
     * Blocks until the lock is held. The path needs a parent directory component, because
     * getParentFile is dereferenced without a check.
     */
    public final void acquire() throws IOException {
        lockFile = new File(path);
        final File parentFile = lockFile.getParentFile();
        if (!parentFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parentFile.mkdirs();
        }
        outputStream = new FileOutputStream(lockFile);
        channel = outputStream.getChannel();

        // Retry a few times while the lock reports a deadlock; other failures are rethrown
        final int maxTry = 6;
        for (int i = 0; i < maxTry; i++) {
            try {
                lock = channel.lock();
                // The lock was granted on a file that no longer sits at the path, so holding it
                // would exclude nobody who opens the path now.
                if (isStale()) {
                    // The locked file was unlinked by its previous holder; lock the current one
                    lock.close();
                    lock = null;
                    IOUtils.close(channel);
                    IOUtils.close(outputStream);
                    outputStream = new FileOutputStream(lockFile);
                    channel = outputStream.getChannel();
                    // With i set to -1, the loop increment restarts at 0, so stale-file retries do
                    // not use up the deadlock retry budget.
                    i = -1;
                    continue;
                }
                break;
            } catch (IOException e) {
                final String message = e.getMessage();
                // Only the deadlock error is retried, after a 10 ms pause. With maxTry 6, a
                // failure at i == 5 throws, and any other IOException propagates at once.
                if (message != null && message.contains("Resource deadlock would occur")) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                    if (i >= maxTry - 1) {
                        throw new IOException("FileLock failed: (end retry)");
                    }
                } else {
                    throw e;
                }
            }
        }
    }

    private boolean isStale() throws IOException {
        try {
            android.system.StructStat held = Os.fstat(outputStream.getFD());
            android.system.StructStat current = Os.stat(path);
            // A matching inode and device mean the descriptor still refers to the file currently
            // at the path.
            return held.st_ino != current.st_ino || held.st_dev != current.st_dev;
        } catch (ErrnoException e) {
            // ENOENT means the path was removed after it was opened, which also counts as stale.
            if (e.errno == OsConstants.ENOENT) {
                return true;
            }
            throw new IOException(e);
        }
    }

    public final void release() {
        try {
            // The file is deleted before unlocking, so the next waiter's isStale check sees it as
            // unlinked and reopens the path.
            if (lockFile != null && lockFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                lockFile.delete();
            }
        } catch (Exception ignored) {
        }
        if (lock != null) {
            try {
                lock.close();
            } catch (IOException ignored) {
            }
        }
        IOUtils.close(channel);
        IOUtils.close(outputStream);
        // Clearing the handles lets a later acquire start again from a fresh state.
        lock = null;
        channel = null;
        outputStream = null;
    }
}
