/*
 * Owns one shared JS worker and forwards page events to it, buffering them until the worker
 * reports that it has started. The constructor registers a listener. The start event records the
 * startup time, reports it, switches workerState to "start" and flushes the queue, while the
 * preload event hands its payload to PreRequestManager. enqueueEvent always queues first and
 * flushes only after start, so events reach the worker in the order they were queued.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest.PreRequestManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.worker.MPWorkerService;

import java.util.ArrayList;
import java.util.HashMap;

public final class WorkerManager {
    public final MPWorkerService worker;

    // Worker 状态，有 init(初始值)、start(启动)
    public String workerState = "init";
    public final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();
    /**
     * Set when the instance is built, before the constructor body runs; startup duration is
     * measured from here.
     */
    private final long workerCreateTimeMillis = System.currentTimeMillis();

    /**
     * The holder class creates the single instance on the first getInstance call, relying on class
     * initialization to run only once.
     */
    public static final class SingletonHolder {
        public static final WorkerManager INSTANCE = new WorkerManager();
    }

    public static WorkerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public WorkerManager() {
        EventListener2 eventListener = new EventListener2() {
            @Override
            public void onReceiveEvent(String eventName, MachMap payload) {
                SailorUtils.logWarnFormattedWithTag("MPWorkService", "Worker接收到事件，eventName: {0}",
                        eventName);
                if ("worker_start_to_native".equals(eventName)) {
                    // Worker 启动完成
                    WorkerManager.this.onWorkerStartToNative();
                } else if ("worker_start_to_preload_register".equals(eventName)) {
                    // 处理预加载注册事件
                    PreRequestManager.getInstance().checkPreloadRules(payload);
                }
            }
        };
        worker = new MPWorkerService("mach_pro_sailor_c_shared_worker_global");
        worker.addJSEventListener(eventListener);
    }

    /**
     * 接收到“worker初始化完成”事件，进行后续逻辑处理
     */
    private void onWorkerStartToNative() {
        HashMap<String, Number> workerStartMap = new HashMap<>(2);
        workerStartMap.put("workerStartSuccess", 1);
        // Elapsed milliseconds since construction, e.g. created at 1000 and started at 1350
        // reports 350.
        long currentTimeMillis = System.currentTimeMillis() - workerCreateTimeMillis;
        SailorUtils.logWarnFormattedWithTag("MPWorkService", "Worker完全启动成功，耗时: {0} ms", currentTimeMillis);
        workerStartMap.put("workerStartTime", currentTimeMillis);
        HashMap<String, String> quality = new HashMap<>();
        quality.put("env", "prod");
        FoodDeliveryMonitor.getInstance().reportMetrics(workerStartMap, quality);

        // 事件处理逻辑
        workerState = "start";
        // 队列中的各种事件开始一并发送
        flushPendingEvents();
    }

    /**
     * 将事件放入队列中
     */
    public synchronized void enqueueEvent(final PendingEvent pendingEvent) {
        // The event is queued even when the worker is running, so a single flush path sends it
        // together with anything still waiting.
        pendingEvents.add(pendingEvent);
        if (workerState.equals("start")) {
            // Worker 已经启动，将队列中的事件发给 Worker
            final String eventType = "homepage_appear_to_worker";
            SailorUtils.logWarnFormattedWithTag("MPWorkService", "Worker发送事件成功，eventName: {0}", eventType);
            flushPendingEvents();
        } else {
            // Worker 未启动成功，事件缓存到队列中
            final String eventType = "homepage_appear_to_worker";
            SailorUtils.logWarnFormattedTagged("MPWorkService", "Worker发送事件失败，worker未启动成功，eventName: {0}, ", eventType);
        }
    }

    /**
     * 下发队列中所有的事件
     */
    public synchronized void flushPendingEvents() {
        // Every queued event goes out under the same name "homepage_appear_to_worker" with its own
        // params; null entries are skipped, and the queue is emptied afterwards.
        if (pendingEvents.size() > 0) {
            for (PendingEvent pendingEvent : pendingEvents) {
                if (pendingEvent != null) {
                    worker.sendEvent("homepage_appear_to_worker", pendingEvent.params);
                }
            }
            pendingEvents.clear();
        }
    }
}
