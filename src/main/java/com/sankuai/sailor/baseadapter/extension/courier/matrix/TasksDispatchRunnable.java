/*
 * Delivers a parsed task list to the courier callback; CourierTaskProcessor posts it to the main
 * thread. run casts the callback to WaybillListProcessor, so any other callback type throws
 * ClassCastException.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierSession.CourierCallback;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.homepage.logic.WaybillListProcessor;

public final class TasksDispatchRunnable implements Runnable {

    public final CourierCallback listener;

    public final CourierTasksData tasksData;

    public TasksDispatchRunnable(CourierCallback listener, CourierTasksData tasksData) {
        this.listener = listener;
        this.tasksData = tasksData;
    }

    @Override
    public void run() {
        CourierTasksData tasksData = this.tasksData;
        ((WaybillListProcessor) listener).processWaybillList(tasksData);
    }
}
