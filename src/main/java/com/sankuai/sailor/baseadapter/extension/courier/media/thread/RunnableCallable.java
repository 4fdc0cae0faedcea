/*
 * Adapts a Runnable to Callable. call always returns null, and only Exception subclasses are
 * swallowed, so an Error thrown by the task still propagates.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable {

    public final Runnable runnable;

    @Override
    public Object call() throws Exception {
        try {
            runnable.run();
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * 用Callable封装Runnable，并捕获任务抛出的异常
     *
     * @param runnable 任务
     */
    public RunnableCallable(Runnable runnable) {
        this.runnable = runnable;
    }
}
