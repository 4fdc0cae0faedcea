/*
 * Gives a cross-process exclusive lock backed by a file. processLock creates the parent
 * directories, opens the file and takes a FileLock on its channel, retrying when the platform
 * reports a lock deadlock. processUnLock releases the lock and closes the channel and stream. The
 * fields hold these open resources between the two calls, so every successful processLock is
 * paired with a processUnLock.
 */
package com.meituan.android.common.kitefly;

import androidx.annotation.GuardedBy;

import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

class Fcntl4J {

    @GuardedBy("this")
    private FileLock fileLock;

    @GuardedBy("this")
    private FileOutputStream outputStream;

    @GuardedBy("this")
    private FileChannel channel;

    private final String lockFile;

    public Fcntl4J(String lockFile) {
        this.lockFile = lockFile;
    }

    public boolean processLock(boolean nonBlocking) throws IOException {
        File file = new File(lockFile);
        final File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        try {
            outputStream = new FileOutputStream(file);
            channel = outputStream.getChannel();
            lockWithRetry(nonBlocking);
        } catch (IOException e) {
            // On failure, close whatever was already opened before rethrowing, so no stream or
            // channel is left behind.
            processUnLock();
            throw e;
        }
        // False only in non-blocking mode, when tryLock returned null because another process
        // holds the lock.
        return fileLock != null;
    }

    private void lockWithRetry(boolean nonBlocking) throws IOException {
        int retryTimes = 0;
        // Allows up to 6 attempts with a 10 ms pause after each failed one, about 60 ms of
        // sleeping in total.
        while (retryTimes < 6) {
            try {
                if (nonBlocking) {
                    fileLock = channel.tryLock();
                } else {
                    fileLock = channel.lock();
                }
                return;
            } catch (IOException e) {
                String message = e.getMessage();
                // Only the lock-deadlock error is retried; any other IOException propagates at
                // once.
                if (message != null && message.contains("Resource deadlock would occur")) {
                    //重试
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignore) {
                    }
                    retryTimes++;
                } else {
                    throw e;
                }
            }
        }
        throw new IOException("FileLock failed: (over retry)");
    }

    public void processUnLock() {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable ignore) {
            }
        }
        IOUtils.close(channel);
        IOUtils.close(outputStream);
        // Clearing the fields lets a later processLock start fresh and makes a repeated unlock
        // skip the release.
        fileLock = null;
        channel = null;
        outputStream = null;
    }
}
