package com.sankuai.xm.login.net.taskqueue.base;

/**
 * One unit of work that a task queue runs on its own thread.
 */
public interface Task {
    void execute();
}
