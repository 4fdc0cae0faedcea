package com.sankuai.sailor.base.manager;

import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;

/**
 * The courier's current tasks as the home screen last fetched them.
 */
public final class CourierTasksManager {

    private static final CourierTasksManager INSTANCE = new CourierTasksManager();

    public volatile CourierTasksData tasksData;

    public static CourierTasksManager getInstance() {
        return INSTANCE;
    }

    public void setTasksData(CourierTasksData tasksData) {
        this.tasksData = tasksData;
    }
}
