/*
 * Runs tasks on the main thread, on a shared background executor, or one at a time on a
 * single-thread pool. Both executors are created lazily on first use.
 */
package com.meituan.msi.util;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils2 {

  public static ExecutorService backgroundExecutor;
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Runs the task immediately when called on the main looper, and otherwise posts it to the main
   * looper.
   */
  public synchronized static void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

  /**
   * Class-level synchronisation ensures the executor is created only once.
   */
  public synchronized static void runInBackground(Runnable runnable) {
    if(backgroundExecutor == null) {
      backgroundExecutor = JarvisExecutors.createExecutor("MSI");
    }
    backgroundExecutor.submit(runnable);
  }

  public static final class SerialExecutor {
    /**
     * Volatile so the double-checked creation in execute publishes a fully built pool.
     */
    public static volatile ThreadPoolExecutor executor;

    public static void execute(Runnable r) {
      if (executor == null) {
        synchronized (SerialExecutor.class) {
          if (executor == null) {
            // One thread and an unbounded queue run tasks in the order they are submitted. The
            // idle thread ends after 5 seconds and is started again by the next task.
            executor = JarvisExecutors.createThreadPool("msi-Serialized", 1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            executor.allowCoreThreadTimeOut(true);
          }
        }
      }
      executor.submit(r);
    }
  }
}
