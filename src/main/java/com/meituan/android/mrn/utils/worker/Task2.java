/*
 * Base for named units of work queued by TaskQueue. Subclasses supply doWork, and runWithCallback
 * reports how it ended. The queue writes state and enqueueTime as the task moves through it.
 */
package com.meituan.android.mrn.utils.worker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Task2 implements Comparable {

  public final String name;

  public TaskState state;

  public long enqueueTime;

  public Task2(@NonNull String name) {
    this.name = name;
  }

  /** 执行具体的工作内容 */
  public abstract void doWork();

  /**
   * 执行操作并在操作完成后回调传入的 TaskCallback 接口。
   *
   * @param taskCallback 即将要被回调执行的对象。
   */
  public final void runWithCallback(TaskCallback taskCallback) {
    // The try spans both doWork and onSuccess, so a Throwable from either one reaches onError.
    try {
      doWork();
      taskCallback.onSuccess();
    } catch (Throwable error) {
      taskCallback.onError(error);
    }
  }

  public static void rethrowUnchecked(Throwable error) {
    if (error instanceof RuntimeException) {
      throw (RuntimeException) error;
    }
    // Checked exceptions and Errors are wrapped in a RuntimeException, while a RuntimeException is
    // rethrown as is.
    throw new RuntimeException(error);
  }

  /** 获取当前任务的名字。 */
  @Nullable
  public final String getName() {
    return name;
  }

  @Override
  public final int compareTo(Object ano) {
    // Orders by enqueue time, so the queue polls the oldest task first; for tasks enqueued at 1000
    // and 1500 the result is -500.
    return (int) (this.enqueueTime - ((Task2) ano).enqueueTime);
  }

  public final TaskState getState() {
    return state;
  }

  public final void setEnqueueTime(long queueTime) {
    this.enqueueTime = queueTime;
  }

  public final void setState(TaskState state) {
    this.state = state;
  }

  @Override
  public final String toString() {
    return name;
  }
}
