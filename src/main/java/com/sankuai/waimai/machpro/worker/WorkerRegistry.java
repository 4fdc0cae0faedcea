/*
 * Process-wide singleton holding three maps: services by id, workers by id, and each service id's
 * worker list. In the code here every read or write of the maps happens under this instance's
 * monitor, which MPWorker also takes when it registers, and calls out to workers happen after the
 * lock is released. callbackWorker routes a result to one worker by id, and emitToWorkers fans an
 * event out to those workers of a service that subscribed to it.
 */
package com.sankuai.waimai.machpro.worker;

import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理并持有serviceId & workerService映射关系
 * 管理并持有workerId & worker映射关系
 * 管理并持有serviceId & workerList映射关系
 */

public final class WorkerRegistry {


    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile WorkerRegistry sInstance;
    /**
     * key: mWorkerServiceID
     */
    public final HashMap<String, MPWorkerService> serviceMap = new HashMap<String, MPWorkerService>();
    /**
     * key: mWorkerID
     */
    public final HashMap<String, MPWorker> workerMap = new HashMap<String, MPWorker>();
    /**
     * key: mWorkerServiceID
     */
    public final HashMap<String, List<MPWorker>> serviceWorkers = new HashMap<String, List<MPWorker>>();


    public static WorkerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (WorkerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new WorkerRegistry();
                }
            }
        }
        return sInstance;
    }

    /**
     * constructor of WorkerService notify
     */
    public final synchronized void registerService(String workerServiceId, MPWorkerService workerService) {
        serviceMap.put(workerServiceId, workerService);
    }

    /**
     * 回调指定的worker
     */
    public final void callbackWorker(long callbackId, String workerId) {
        MPWorker worker;
        synchronized (this) {
            worker = workerMap.get(workerId);
        }
        // An unknown worker id is ignored.
        if (worker != null) {
            worker._invokeCallBack(callbackId);
        }
    }

    /**
     * MPWorkerService.destory
     */
    public final synchronized void unregisterService(String workerServiceId) {
        serviceMap.remove(workerServiceId);
        // The workerMap entries of this service's workers are left in place.
        serviceWorkers.remove(workerServiceId);
    }

    /**
     * 向订阅了该事件的worker派发事件
     */
    public final void emitToWorkers(long callbackId, String serviceId, String eventName) {
        List<MPWorker> workerList;
        synchronized (this) {
            List<MPWorker> registered = serviceWorkers.get(serviceId);
            // The list is copied under the lock, so the loop calls worker.on without holding it
            // while workers register or leave. Example: workers A (subscribed to "x") and B (not
            // subscribed) with eventName "x" means only A receives it.
            workerList = registered == null ? null : new ArrayList<MPWorker>(registered);
        }
        if (!ConvertUtils.isEmpty(workerList)) {
            for (MPWorker worker : workerList) {
                if (worker.isSubscribed(eventName)) {
                    worker.on(eventName, callbackId);
                }
            }
        }
    }
}
