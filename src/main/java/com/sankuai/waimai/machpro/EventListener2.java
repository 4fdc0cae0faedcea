package com.sankuai.waimai.machpro;

import com.sankuai.waimai.machpro.base.MachMap;

/**
 * Mach-Pro 接收事件回调
 */
public interface EventListener2 {
    /**
     * 收到事件回调
     * @param eventName 事件名称
     * @param data 数据
     */
    void onReceiveEvent(String eventName, MachMap data);
}
