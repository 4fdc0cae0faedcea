/*
 * A thread that runs an Android message loop and hands its Looper to other threads. run prepares
 * the Looper, publishes it under the object's monitor and wakes any waiters. getLooper blocks on
 * that same monitor until the Looper is set or the thread dies.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.Build;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

/**
 * 带Looper的线程，注意这里的synchronized的使用。
 * 使用一个同步块来等待线程的Looper创建以后才返回。
 */
public final class LooperThread extends Thread {

    /**
     * Written in run and read in getLooper, both inside synchronized (this).
     */
    public Looper looper;

    public LooperThread(String str) {
        super(str);
    }

    public final Looper getLooper() {
        // Before start, or after the thread ends, this returns null at once instead of waiting.
        if (!isAlive()) {
            return null;
        }

        // If the thread has been started, wait until the looper has been created.
        synchronized (this) {
            while (isAlive() && looper == null) {
                // An interrupt is ignored and the loop waits again, so only the Looper being set
                // or the thread ending stops the wait.
                try {
                    // 调用此函数的线程在这里等待，直到Looper创建完成或线程结束
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
        }

        return looper;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void quit() {
        // Blocks until the Looper exists; on an unstarted thread it gets null and does nothing.
        Looper looper = getLooper();
        if (looper != null) {
            // quitSafely lets messages already due run before the loop ends, and it needs API 18.
            looper.quitSafely();
        }
    }

    @Override
    @WorkerThread
    public final void run() {
        Process.myTid();
        Looper.prepare();

        // Wake up anyone who is waiting for our looper.
        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }

        int threadPriority = Process.THREAD_PRIORITY_DEFAULT;

        Process.setThreadPriority(threadPriority);

        // Blocks here handling messages until the Looper is quit.
        Looper.loop();
    }
}
