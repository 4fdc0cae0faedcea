package com.meituan.banma.monitor.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock shared by all processes of the app that use the same name: a file lock on files/&lt;name&gt;.lock, taken
 * after a lock for the threads of this process. If the file cannot be locked, only the thread lock holds.
 */
public class ProcessLock {
    private final File file;
    private final ReentrantLock threadLock = new ReentrantLock();
    private RandomAccessFile access;
    private FileLock fileLock;

    public ProcessLock(Context context, String name) {
        file = new File(context.getFilesDir(), name + ".lock");
    }

    public void acquire() {
        threadLock.lock();
        try {
            access = new RandomAccessFile(file, "rw");
            FileChannel channel = access.getChannel();
            fileLock = channel.lock();
        } catch (IOException e) {
            LogUtils.et("ProcessLock", e);
        }
    }

    public void release() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (access != null) {
                access.close();
            }
        } catch (IOException e) {
            LogUtils.et("ProcessLock", e);
        } finally {
            fileLock = null;
            access = null;
            if (threadLock.isHeldByCurrentThread()) {
                threadLock.unlock();
            }
        }
    }
}
