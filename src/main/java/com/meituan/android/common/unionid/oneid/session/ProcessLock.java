/*
 * Coordinates work across processes by taking an exclusive lock on a shared file's channel. The
 * constructor opens that file once per process into a static holder. lock() blocks on each
 * attempt, while tryLock() polls and sleeps between attempts. Both keep the resulting lock so that
 * close() can release it. An instance must be constructed before locking, and close() should
 * follow the guarded work.
 */
package com.meituan.android.common.unionid.oneid.session;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * ProcessLock
 */
public class ProcessLock {
    private static final String TAG = "uuidProcessLock";
    /**
     * Shared by every instance, so once it is set, the file passed to later constructors is not
     * opened.
     */
    private static volatile InnerFile sInnerFile;
    private static final int MAX_LOCK_ATTEMPTS = 3;
    private static final int LOCK_WAIT_EACH_TIME = 10;

    /**
     * Holds the lock from the most recent lock or tryLock call, or null when every attempt failed,
     * in which case close does nothing.
     */
    private FileLock cacheLock;


    public ProcessLock(Context ctx, File f) throws IOException {
        // The field is volatile, so the double-checked creation publishes a fully built InnerFile
        // and creates it only once.
        if (sInnerFile == null) {
            synchronized (ProcessLock.class) {
                if (sInnerFile == null) {
                    sInnerFile = new InnerFile(ctx, f);
                }
            }
        }
    }

    public boolean lock() {

        int numAttempts = 0;
        boolean isLockAcquired = false;
        FileLock lock = null;

        // FileChannel.lock blocks until it is granted, so retries mainly come from exceptions,
        // such as OverlappingFileLockException while this process already holds the lock; those
        // retry immediately without sleeping.
        while (numAttempts < MAX_LOCK_ATTEMPTS) {
            numAttempts++;
            try {
                lock = sInnerFile.lockChannel.lock();
                isLockAcquired = lock != null;
                if (!isLockAcquired) {
                    Thread.sleep(LOCK_WAIT_EACH_TIME);
                } else {
                    break;
                }
            } catch (Exception e) {
                // retry on failure
            }
        }

        cacheLock = lock;


        return isLockAcquired;
    }

    public void close() throws IOException {
        if (cacheLock != null) {
            try {
                if (cacheLock.isValid()) {
                    cacheLock.release();
                }
            } catch (IOException e) {
            }

        }
    }


    /**
     * tryLock returns null at once while another process holds the lock, and a sleep follows every
     * failed attempt, including the last: with 3 attempts and a 10 ms wait, it gives up after
     * about 30 ms. Zero or negative attempts return false without trying.
     */
    public boolean tryLock(int maxLockAttempts, long lockWaitEachTime) {

        int numAttempts = 0;
        boolean isLockAcquired = false;
        FileLock lock = null;

        while (numAttempts < maxLockAttempts) {
            numAttempts++;
            try {
                lock = sInnerFile.lockChannel.tryLock();
                isLockAcquired = lock != null;
                if (!isLockAcquired) {
                    Thread.sleep(lockWaitEachTime);
                } else {
                    break;
                }
            } catch (Exception e) {
                // retry on failure
            }
        }

        cacheLock = lock;


        return isLockAcquired;

    }

    public static class InnerFile {
        private final RandomAccessFile lockRaf;
        private final FileChannel lockChannel;

        private InnerFile(Context ctx, File f) throws IOException {
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }

            if (!f.exists()) {
                throw new IOException();
            } else {
                // The file is opened read-write because an exclusive FileChannel lock requires a
                // writable channel.
                lockRaf = new RandomAccessFile(f, "rw");
                lockChannel = lockRaf.getChannel();
            }
        }
    }


}
