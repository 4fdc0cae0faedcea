/*
 * Represents one JS-side worker that is attached to a shared worker service. Construction
 * registers it in the WorkerRegistry both by worker id and in its service's worker list. emit
 * routes a JS request to the service registered under the given name. Results come back through
 * _invokeCallBack, and events fanned out by the registry arrive through on, but only for event
 * types previously added with subscribeEvent. Both of these are posted to the JS thread of the
 * worker's own context.
 */
package com.sankuai.waimai.machpro.worker;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.LinkedList;
import java.util.List;

/**
 * pro shared worker对象
 * 承载js层发起的emit调用, 调用worker service对应的method
 */
@Keep
public class MPWorker {
    /**
     * Context whose JS thread runs callbacks and events for this worker. Both posting paths do
     * nothing when it, or its JS context, is absent.
     */
    private MPContext mMachContext;

    private String mWorkerServiceId;

    private String mWorkerId;

    /**
     * Handle passed as the first argument to invokeCallback and dispatchEvent, so the JS context
     * can address this worker.
     */
    private long mPtr;

    private static final String WORKER_SERVICE_ID = "worker_service_id";
    private static final String CALLBACK_ID = "callback_id";

    /**
     * Event types this worker accepts; subscribeEvent keeps the list free of duplicates and empty
     * strings.
     */
    private List<String> mSubscribedEvents;

    public MPWorker(MPContext machContext, String workerId, String workerServiceId, long ptr) {
        mSubscribedEvents = new LinkedList<>();
        mMachContext = machContext;
        mWorkerId = workerId;
        mWorkerServiceId = workerServiceId;
        mPtr = ptr;
        // Registration happens under the registry's monitor, the same lock that WorkerRegistry's
        // synchronized methods use, so the maps change together. A second worker with the same id
        // replaces the first in workerMap.
        WorkerRegistry registry = WorkerRegistry.getInstance();
        synchronized (registry) {
            registry.workerMap.put(workerId, this);
            List<MPWorker> workerList = registry.serviceWorkers.get(workerServiceId);
            if (workerList == null) {
                workerList = new LinkedList<>();
                registry.serviceWorkers.put(workerServiceId, workerList);
            }
            // Keeps the same instance from appearing twice in its service's list.
            if (!workerList.contains(this)) {
                workerList.add(this);
            }
        }
    }


    /**
     * js侧调用API，发起emit
     * 兜底策略: 找不到对应的worker service时, 释放callback
     */
    public void emit(String methodName, long callbackId) {
        WorkerRegistry registry = WorkerRegistry.getInstance();
        MPWorkerService workerService;
        synchronized (registry) {
            workerService = registry.serviceMap.get(methodName);
        }
        // When no service is registered under that name, the callback is released at once rather
        // than left waiting for a reply.
        if (workerService != null) {
            workerService.on(callbackId);
        } else {
            MPJSContext.releaseCallback(callbackId);
        }
    }


    /**
     * worker销毁时候调用
     */
    private void onDestroy() {
        WorkerRegistry registry = WorkerRegistry.getInstance();
        String workerId = mWorkerId;
        String workerServiceId = mWorkerServiceId;
        synchronized (registry) {
            // The instance removed from workerMap is the one then taken out of the service list,
            // so both maps drop the same object.
            MPWorker worker = registry.workerMap.remove(workerId);
            List<MPWorker> workerList = registry.serviceWorkers.get(workerServiceId);
            if (workerList != null) {
                workerList.remove(worker);
            }
        }
    }

    /**
     * 抛给JS线程去执行回调
     */
    public void _invokeCallBack(long callbackId) {
        if(mMachContext != null && mMachContext.getJSContext() != null){
            // The callback is released in the same task right after it is invoked, so each id is
            // used once. It is released even if the JS context was gone by the time the task ran.
            mMachContext.getJSContext().getJSHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mMachContext.getJSContext() != null) {
                        mMachContext.getJSContext().invokeCallback(mPtr, callbackId);
                    }

                    MPJSContext.releaseCallback(callbackId);
                }
            });
        }

    }


    public void subscribeEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (!mSubscribedEvents.contains(eventType)) {
            mSubscribedEvents.add(eventType);
        }
    }


    public void unsubscribeEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        mSubscribedEvents.remove(eventType);

    }

    public boolean isSubscribed(String eventType) {
        return mSubscribedEvents.contains(eventType);
    }

    /**
     * 在JS线程向worker派发事件
     */
    public void on(final String eventType, final long requestId) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if(mMachContext != null && mMachContext.getJSContext() != null){
            mMachContext.getJSContext().getJSHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the task because the posting and the running happen at
                    // different times.
                    if (mMachContext == null || mMachContext.getJSContext() == null) {
                        return;
                    }
                    mMachContext.getJSContext().dispatchEvent(mPtr, requestId, eventType);
                }
            });
        }

    }
}
