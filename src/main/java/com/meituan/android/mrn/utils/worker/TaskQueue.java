package com.meituan.android.mrn.utils.worker;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs at most one task at a time. The next pending task starts only when running is empty, and a
 * task that succeeds or fails starts the next one.
 */
public abstract class TaskQueue {

  @GuardedBy("mWaitingTasks")
  public final PriorityQueue<Task2> pending = new PriorityQueue<>();

  public final CopyOnWriteArrayList running = new CopyOnWriteArrayList<>();

  /**
   * 入队一个待执行的任务。任务执行遵崇队列先进先出的原则。
   *
   * @param task 即将添加到队列中的任务。
   */
  public final synchronized void enqueue(@NonNull Task2 task) {
    // A name already pending or running is rejected and the task is marked FAILED. A null name
    // never matches, so that task is always queued.
    if (findTask(task.getName()) != null) {
      task.setState(TaskState.FAILED);
      return;
    }
    // The time is stamped before offering, because the queue orders tasks by it.
    task.setEnqueueTime(System.currentTimeMillis());
    task.setState(TaskState.IN_QUEUE);

    synchronized (pending) {
      pending.offer(task);
    }

    scheduleNext();
  }

  // 执行当前的任务并且在完成任务后调度下一个任务的执行。默认不开线程执行具体的完成任务的逻辑。如果需要子类需要覆盖此方法。
  public void execute(final Task2 task) {
    task.runWithCallback(
        new TaskCallback() {
          @Override
          public final void onSuccess() {
            task.setState(TaskState.FINISHED);
            running.remove(task);
            scheduleNext();
          }

          @Override
          public final void onError(Throwable error) {
            task.setState(TaskState.FAILED);
            running.remove(task);
            scheduleNext();
            Task2.rethrowUnchecked(error);
          }
        });
  }

  public final Task2 findTask(final String token) {
    if (token == null) {
      return null;
    }

    // running is copy-on-write, so it is iterated without a lock. pending needs its own monitor.
    for (Object task : running) {
      if (token.equals(((Task2) task).getName())) {
        return (Task2) task;
      }
    }
    synchronized (pending) {
      for (Task2 task : pending) {
        if (token.equals(task.getName())) {
          return task;
        }
      }
    }

    return null;
  }

  // Schedule the next task to executed.
  public final void scheduleNext() {
    // While a task runs, the next one is started from that task's onSuccess or onError, not from here.
    if (!running.isEmpty()) {
      return;
    }

    Task2 nextTask;
    synchronized (pending) {
      nextTask = pending.poll();
    }

    if (nextTask != null) {
      if (nextTask.getState() == TaskState.EXECUTING) {
        throw new IllegalStateException(
            String.format("The task %s is already executed.", nextTask));
      }
      // The task is marked and added to running before execute. A nested enqueue made during
      // doWork then sees it running and does not start a second task.
      nextTask.setState(TaskState.EXECUTING);
      running.add(nextTask);
      execute(nextTask);
    }
  }
}
