/*
 * Wraps a failure together with the Task it came from; the throwable form takes the cause's
 * message and keeps the cause chained.
 */
package com.meituan.mtwebkit.internal.task;

public final class TaskException extends Exception {
  public final Task<?> task;

  public TaskException(Task<?> task, Throwable throwable) {
    super(throwable.getMessage(), throwable);
    this.task = task;
  }

  public TaskException(Task<?> task, String message) {
    super(message);
    this.task = task;
  }

  public final Task<?> getTask() {
    return this.task;
  }
}
