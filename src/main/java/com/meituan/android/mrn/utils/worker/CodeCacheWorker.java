/*
 * Runs a TaskQueue's tasks on one dedicated scheduled thread, so task work leaves the caller's
 * thread while the queue still runs at most one task at a time. scheduleDelayed feeds tasks into
 * the queue after a delay.
 */
package com.meituan.android.mrn.utils.worker;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CodeCacheWorker extends TaskQueue {

  public final ScheduledExecutorService executor =
      com.sankuai.android.jarvis.Jarvis.newScheduledThreadPool(1, "MRNCodeCacheWorker");

  @Override
  public final void execute(final Task2 task) {
    // Moves to the worker thread first, then runs the task with the queue's callbacks there.
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        CodeCacheWorker.super.execute(task);
      }
    });
  }

  /**
   * 该方法用来延迟添加 task。
   * @param task 需被添加的任务。
   * @param delayMills 延迟毫秒数（毫秒）。
   */
  public final void scheduleDelayed(@NonNull final Task2 task, long delayMills) {
    executor.schedule(
        new Runnable() {
          @Override
          public void run() {
            enqueue(task);
          }
        },
        delayMills,
        TimeUnit.MILLISECONDS);
  }
}
