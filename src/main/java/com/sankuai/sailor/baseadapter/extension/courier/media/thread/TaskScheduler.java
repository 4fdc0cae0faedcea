package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import java.util.concurrent.TimeUnit;

public interface TaskScheduler {

    /**
     * 执行该任务。
     *
     * @param task 要执行的任务。
     */
    void execute(TaskManager.Task task);

    /**
     * 延时执行该任务。
     *
     * @param task 要执行的任务。
     * @param delayTime 延迟长度。
     * @param delayTimeUnit delayTime的时间单位。
     */
    void executeDelayed(
            TaskManager.Task task,
            long delayTime,
            TimeUnit delayTimeUnit);

    /**
     * 取消该任务。
     *
     * @param task 要取消的任务。
     */
    void cancel(TaskManager.Task task);

    /**
     * Reports whether the calling thread is the one this scheduler runs its tasks on.
     */
    boolean isOnSchedulerThread();
}
