/*
 * Runs one of several unrelated jobs chosen by an integer task type, casting its single payload to
 * match. Type 0 registers a NetChangeListener for a SharkNetworkMonitor, type 1 invokes a
 * PikeCallback, and type 3 scrolls a SlideScrollComponent horizontally. A payload of the wrong
 * class for its type fails the cast in run.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.dianping.sdk.pike.PikeCallback;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll.SlideScrollComponent;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.HashMap;

public final class MonitorTaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;


    /**
     * Arguments come as payload first, then task type.
     */
    public MonitorTaskRunnable(Object object, int taskType){
        this.taskType = taskType;
        this.payload = object;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:{
                SharkNetworkMonitor monitor =(SharkNetworkMonitor) payload;
                // register network connectivity changes
                NetChangeListener netChangeListener = new NetChangeListener(monitor);
                NetworkUtil.registerListener(monitor.context, netChangeListener);
                break;
            }
            case 1:{
                PikeCallback pike = (PikeCallback) payload;
                // A null callback is skipped rather than failing.
                if (pike != null) {
                    pike.call();
                }
                break;
            }
            case 3: {
                MachMap params = new MachMap();
                SlideScrollComponent component = (SlideScrollComponent) payload;
                params.put("x", component.pendingScrollLeft);
                // Only the horizontal offset moves; y is always 0.
                params.put("y", 0);
                component.scrollToOffset(params, component.scrollWithAnimation);
                break;
            }
            // Type 2 (the verification page's upload step) and the LVS kinds were other tasks this
            // runnable also served; nothing creates them.
            default:
                throw new IllegalStateException("unsupported task type " + taskType);
        }

    }

    /**
     * Always builds a type-1 task, so run invokes the callback.
     */
    public MonitorTaskRunnable(PikeCallback pike, HashMap map) {
        this.taskType = 1;
        this.payload = pike;
    }
}
