/*
 * Wraps data messages as tasks in a keyed queue and reports the queue's lifecycle back to the
 * DataManager. Each task start forwards an event with the message's uuid and timestamp, and each
 * task finish hands the message back.
 */
package com.sankuai.xm.coredata.processor;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.coredata.bean.BaseMessage;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.login.net.taskqueue.TaskQueue;

/**
 * 数据请求处理队列
 */
public final class CoreDataTaskQueue extends TaskQueue implements TaskQueue.Callback {
    public final DataManager mDataManager;

    public CoreDataTaskQueue(DataManager dataManager) {
        mDataManager = dataManager;
        // Registers this object as the listener of its own queue, which is what routes the two
        // callbacks below to mDataManager.
        addListener(this);
    }

    @Override
    public void onTaskStart(BaseMessage cd) {
        if (cd != null) {
            String msgUuid = cd.getMsgUuid();
            long cts = cd.getCts();
            mDataManager.onTaskEvent(10020, 0, cts, msgUuid);
        }
    }

    @Override
    public void onTaskFinish(BaseMessage cd) {
        if (cd != null) {
            mDataManager.onTaskFinished(cd);
        }
    }

    public void enqueueTask(DataMessage cd) {
        Task task = new Task();
        // Tasks are keyed by message uuid, the same key getTask looks up; 30 * 1000 gives a
        // timeout value of 30000, with no retries and priority 0.
        task.key = cd.getMsgUuid();
        task.message = cd;
        task.timeout = 30 * 1000;
        task.retryCount = 0;
        task.priority = 0;
        addTask(task);
    }

    public BaseMessage getTask(String key) {
        // A null or empty key returns null without searching the queue.
        if (CommonUtils2.isEmpty(key)) {
            return null;
        }

        Task task = findTask(key);
        if (task == null) {
            return null;
        }

        return task.message;
    }
}
