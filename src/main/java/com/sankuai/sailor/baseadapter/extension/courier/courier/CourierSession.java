/*
 * Process-wide holder for the waybill list processor, created once when InstanceHolder is first
 * loaded. The stored WaybillListProcessor is handed out as a CourierCallback, which it must
 * implement for getLogic to compile.
 */
package com.sankuai.sailor.baseadapter.extension.courier.courier;

import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.homepage.logic.WaybillListProcessor;

/**
 * 骑手会话缓存数据类
 */
public final class CourierSession
{
    /**
     * Null until setLogic runs; reads and writes are not synchronized.
     */
    public WaybillListProcessor logic;

    public final CourierCallback getLogic() {
        return logic;
    }

    public final void setLogic(WaybillListProcessor logic) {
        this.logic = logic;
    }

    //单例化容器
    public static final class InstanceHolder {
        public static final CourierSession instance = new CourierSession();
    }

    public interface CourierCallback {
        void processWaybillList(CourierTasksData data);
    }
}
