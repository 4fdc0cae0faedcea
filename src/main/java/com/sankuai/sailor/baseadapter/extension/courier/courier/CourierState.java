/*
 * Process-wide holder of the home-page CourierManageModel, built when InstanceHolder is first
 * loaded. Readers get it through the CourierData interface, and it stays null until
 * setHomepageModel is called.
 */
package com.sankuai.sailor.baseadapter.extension.courier.courier;

import com.sankuai.sailor.homepage.api.model.CourierManageModel;

/**
 * 骑手状态类
 */
public final class CourierState
{
    public CourierManageModel homepageModel;

    public final CourierData getHomepageModel() {
        return homepageModel;
    }

    public final void setHomepageModel(CourierManageModel homepageModel) {
        this.homepageModel = homepageModel;
    }

    //单例化容器
    public static final class InstanceHolder {
        public static final CourierState instance = new CourierState();
    }
}
