/*
 * Runs asynchronous tasks in another process over the Matrix event bus and hands results to
 * callers on the main thread. executeIpcTask checks config, assigns a session id, stores the
 * request, schedules a timeout on a background HandlerThread and posts a transfer event; a
 * subscription per taskKey receives the reply event. Whichever of the reply listener or runTimeOut
 * first takes the session's request out of the pending map, under the TaskIpcManager.class lock,
 * builds the IpcResponseBean, and response() then routes it to runCallback on the main thread.
 * init() must run before tasks are executed, since it creates the maps, the handlers and the
 * config binding.
 */
package com.meituan.banma.matrix.ipc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.autofuse.AlgRuntimeInfo;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.ipc.taskipc.bean.IpcRequestBean;
import com.meituan.banma.matrix.ipc.taskipc.bean.IpcResponseBean;
import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;
import com.meituan.banma.matrix.ipc.taskipc.callback.CommonTaskIpcCallback;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.EngineTaskTriggerMonitor;
import com.meituan.banma.matrix.ipc.taskipc.util.MapUtil;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

class TaskIpcManager {
    private static final String TAG = "TaskIpcManager";
    /**
     * Requests still waiting for an answer, keyed by sessionId; an entry is added before the task
     * event is posted and removed by whichever of the reply listener or runTimeOut reaches it
     * first.
     */
    MapUtil<IpcRequestBean> mSessionIdMap2RequestBean; // K:sessionId V:IpcRequestBean
    /**
     * Reply subscriptions keyed by taskKey; each is created on the first request for that key and
     * reused for later requests with the same key, and this class never removes them.
     */
    MapUtil<Subscription> mTaskMap2Subscription; // K:taskKey V:Subscription
    HandlerThread timeoutThread;
    /**
     * Runs the delayed timeout checks on timeoutThread, away from the main thread.
     */
    Handler mTimeOutHandler;
    // 用于使回调在主线程执行
    Handler mMainCallbackHandler;

    @SceneBind
    EngineTaskConfig mConfig;

    /**
     * Sequence part of each sessionId; it is read and advanced only inside the
     * TaskIpcManager.class lock.
     */
    volatile long incrementId = 0;

    private TaskIpcManager() {
    }

    /**
     * Synchronized on the instance so the check and the put happen together, and concurrent first
     * requests for one taskKey do not create two subscriptions.
     */
    private synchronized void addTaskSubscription(String taskKey) {
        if (mTaskMap2Subscription.mapGet(taskKey) == null) {
            Subscription subscription = MatrixEventBus.getInstance().getWriteObservableWithIotJsonV2(EngineTaskEvent.MatrixIpcEvent.class, taskKey).subscribe(new Action1<EngineTaskEvent.MatrixIpcEvent>() {
                @Override
                public void call(EngineTaskEvent.MatrixIpcEvent event) {
                    try {

                        // Replies without a Map extra or a String sessionId cannot be matched to a
                        // pending request, so they are dropped silently.
                        if (event == null || !(event.extra() instanceof Map)) {
                            return;
                        }

                        Object sessionIdObject = ((Map) (event.extra())).get("sessionId");
                        if (!(sessionIdObject instanceof String)) {
                            return;
                        }

                        String sessionId = (String) sessionIdObject;
                        Object outputObject = null;
                        // When eventParams is null the outputs stay null and the reply is still
                        // delivered as success with a null value.
                        if (event.eventParams() != null) {
                            Object outputJsonObject = event.eventParams().get("outputs");

                            // Outputs may arrive as JSON text, which is parsed into a Map, or as a
                            // Map already; any other type or null is thrown and only logged, which
                            // leaves the request to time out.
                            if (outputJsonObject instanceof String) {
                                // json
                                outputObject = IotJson.fromJsonV2((String) outputJsonObject, Map.class);
                            } else if (outputJsonObject instanceof Map) {
                                outputObject = event.eventParams().get("outputs");
                            } else {
                                String ex = outputJsonObject == null ? "receive a null outputs" : "receive unknown type of outputs: " + outputJsonObject.getClass().getName();
                                throw new Throwable(ex);
                            }
                        }

                        IpcResponseBean responseBean = null;
                        // Shares the lock with runTimeOut, so the get and the pop act as one step
                        // and a session gets either a success or a timeout response, never both.
                        synchronized (TaskIpcManager.class) {
                            IpcRequestBean requestBean = mSessionIdMap2RequestBean.mapGet(sessionId);
                            if (requestBean != null) {
                                responseBean = new IpcResponseBean(requestBean, 0, (Map<String, Object>) outputObject, event.timestamp);
                                mSessionIdMap2RequestBean.mapPop(sessionId);
                            }
                        }

                        // No pending request means runTimeOut already answered this session or the
                        // id is unknown; the late reply is only logged.
                        if (responseBean == null) {
                            throw new Throwable("receive " + sessionId + " result, but timeout");
                        }
                        response(responseBean);
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
            });
            mTaskMap2Subscription.mapPutOnlyOne(taskKey, subscription);
        }
    }

    /**
     * Subscribes for the taskKey before posting, so the reply listener is in place when the other
     * side answers; the event carries sessionId, taskKey and input.
     */
    private void executeIpcTaskOnce(IpcRequestBean requestBean) {
        addTaskSubscription(requestBean.taskKey);
        Map eventMap = new HashMap<>();
        eventMap.put("sessionId", requestBean.sessionId);
        eventMap.put("taskKey", requestBean.taskKey);
        eventMap.put("input", requestBean.input);
        EngineTaskEvent.MatrixIpcTransferEvent event =
                new EngineTaskEvent.MatrixIpcTransferEvent("matrixIpcTransferEvent", eventMap);
        MatrixEventBus.getInstance().postEventSpecifiedKey(event);
    }

    public static TaskIpcManager getInstance() {
        return TaskIpcManager.TaskIpcManagerHolder.instance;
    }

    /**
     * 判断是否需要降级
     * 1.开关关闭时
     * 2.timeout handler为空或其对应的线程未存活
     * 3.mainCallbackHandler为空
     * 以上任一情况需降级
     *
     * @return true--走通用绑定、触发逻辑，false--降级
     */
    private boolean isNeedDegrade() {
        // Returns true only when the trigger switch is 1, the timeout thread is alive and the main
        // handler exists; true lets executeIpcTask take the normal path, false answers with
        // retCode 2.
        return mConfig.ENGINE_TASK_TRIGGER_SWITCH == 1
                && mTimeOutHandler != null
                && mTimeOutHandler.getLooper().getThread().isAlive()
                && mMainCallbackHandler != null;
    }

    /**
     * 这里是接口提供给第三方的入口，需要确保各种异常需要给第三方调用方预见的错误码
     * --请勿抛出任何异常
     *
     * @param taskKey          模型或场景的唯一标识
     * @param input            模型入参
     * @param timeout          模型预测超时时间
     * @param callback         结果获取
     */
    public void executeIpcTask(@NonNull String algKey, @NonNull String taskKey, Map input, int timeout, Map injectedData, @NonNull CommonTaskIpcCallback callback) {
        // A disabled algorithm is answered at once with retCode 3 and an empty sessionId, without
        // reaching the task path.
        if (!CmdCenter.getInstance().sceneConfig(AlgDeployConfig.class).algSwitch(algKey)) {
            response(new IpcResponseBean("", taskKey, 3, injectedData, AppClock.currentTimeMillis(), callback));
            return;
        }
        AlgRuntimeInfo algRuntimeInfo = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo(algKey);
        // An algorithm whose runtime info has fused == 1 is answered at once with retCode 4.
        if (algRuntimeInfo != null && algRuntimeInfo.fused == 1) {
            response(new IpcResponseBean("", taskKey, 4, injectedData, AppClock.currentTimeMillis(), callback));
            return;
        }
        executeIpcTask(taskKey, input, timeout, injectedData, callback);
    }

    /**
     * 这里是接口提供给第三方的入口，需要确保各种异常需要给第三方调用方预见的错误码
     * --请勿抛出任何异常
     *
     * @param taskKey          模型或场景的唯一标识
     * @param input            模型入参
     * @param timeout          模型预测超时时间
     * @param injectedData     额外数据包，数据用来加工处理执行结果，然后交给callback
     * @param callback         结果获取
     */
    public void executeIpcTask(@NonNull String taskKey, Map input, int timeout, Map injectedData, @NonNull CommonTaskIpcCallback callback) {
        // 判断是否降级，如result为false，则降级
        if (isNeedDegrade()) {
            try {
                long timestamp = AppClock.currentTimeMillis();
                String sessionId;
                synchronized (TaskIpcManager.class) {
                    // Wraps to 0 instead of overflowing: from Long.MAX_VALUE - 1 the next value is
                    // Long.MAX_VALUE % Long.MAX_VALUE = 0.
                    incrementId = ((incrementId + 1) % Long.MAX_VALUE);
                    // Example: short process name main, timestamp 1000 and counter 5 give the
                    // sessionId main_1000_5; the process name keeps ids from different processes
                    // apart.
                    sessionId = String.format(Locale.ENGLISH, "%s_%d_%d", ProcessUtil.myShortProcessName(CommonAgent.getApplication()), timestamp, incrementId);
                }
                // 暴露一次新的执行结果给监控方
                EngineTaskTriggerMonitor.reportState(100, taskKey, sessionId,
                        mSessionIdMap2RequestBean.capacity(), mTaskMap2Subscription.capacity());
                IpcRequestBean requestBean = new IpcRequestBean(sessionId, taskKey, input, timeout, injectedData, callback);
                // A negative check result is answered with retCode -1 before anything is stored;
                // runCallback has no case for -1 and reports it with event code 0.
                if (requestBean.paramsCheck() < 0) {
                    response(new IpcResponseBean(requestBean, -1, null, AppClock.currentTimeMillis()));
                    return;
                }
                // Stored before the timeout and the event are posted, so both the timeout task and
                // the reply listener can find it.
                mSessionIdMap2RequestBean.mapPut(sessionId, requestBean);
                // The delay is timeout milliseconds; if no reply has removed the request by then,
                // runTimeOut answers with retCode 1.
                mTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runTimeOut(requestBean.sessionId);
                    }
                }, timeout);
                executeIpcTaskOnce(requestBean);
            } catch (Exception e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            // Degraded path: the caller gets retCode 2 immediately and no session is created.
            response(new IpcResponseBean("", taskKey, 2, injectedData, AppClock.currentTimeMillis(), callback));
        }
    }

    // 注意，不要给这个函数增加任何try-catch保护，异常要重点关注
    public void init() {
        // Binds mConfig first; the binder class for this manager gives it a default
        // EngineTaskConfig when none has arrived, so isNeedDegrade can read it.
        SceneBinding.bind(this);
        mSessionIdMap2RequestBean = new MapUtil<>("SessionIdMap2RequestBean");
        mTaskMap2Subscription = new MapUtil<>("TaskMap2Subscription");

        // A dedicated thread keeps timeout checks off the main thread; if it stops, isNeedDegrade
        // sends every later request down the degraded path.
        timeoutThread = new HandlerThread("MatrixIpcTaskTimeoutCheckThread");
        timeoutThread.start();
        mTimeOutHandler = new Handler(timeoutThread.getLooper());
        // Responses queued from other threads are delivered here on the main looper; messages
        // without an IpcResponseBean are ignored.
        mMainCallbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj instanceof IpcResponseBean) {
                    runCallback((IpcResponseBean) msg.obj);
                }
            }
        };
    }

    private void response(IpcResponseBean responseBean) {
        // 在主线程时直接回调，否则切到主线程回调
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runCallback(responseBean);
        } else {
            Message msg = Message.obtain();
            msg.obj = responseBean;
            mMainCallbackHandler.sendMessage(msg);
        }
    }

    private void runCallback(IpcResponseBean responseBean) {
        if (responseBean != null) {
            try {
                TaskIpcResultBean taskIpcResultBean = new TaskIpcResultBean(responseBean.retCode, responseBean.retValue, responseBean.timestamp, responseBean.sessionId);
                int eventCodeInner;
                // Maps retCode to a monitor event code: success 0 gives 500, timeout 1 gives 501,
                // degraded 2 gives 502, switch off 3 gives 503, fused 4 gives 504, and anything
                // else, such as -1, gives 0.
                switch (responseBean.retCode) {
                    case 0:
                        eventCodeInner = 500;
                        break;
                    case 1:
                        eventCodeInner = 501;
                        break;
                    case 2:
                        eventCodeInner = 502;
                        break;
                    case 3:
                        eventCodeInner = 503;
                        break;
                    case 4:
                        eventCodeInner = 504;
                        break;
                    default:
                        eventCodeInner = 0;
                        break;
                }
                EngineTaskTriggerMonitor.reportState(eventCodeInner, responseBean.taskKey, responseBean.sessionId);
                // The caller's callback runs last; anything it throws is caught and logged so it
                // cannot break the main handler.
                responseBean.callback.onExecuteResult(taskIpcResultBean);
            } catch (Throwable e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void runTimeOut(String sessionId) {
        try {
            IpcResponseBean responseBean = null;
            // Same lock as the reply listener: if the reply already popped the request,
            // requestBean is null and nothing is sent.
            synchronized (TaskIpcManager.class) {
                IpcRequestBean requestBean = mSessionIdMap2RequestBean.mapGet(sessionId);
                if (requestBean != null) {
                    responseBean = new IpcResponseBean(requestBean, 1, null, AppClock.currentTimeMillis());
                    mSessionIdMap2RequestBean.mapPop(requestBean.sessionId);
                }
            }

            if (responseBean != null) {
                // 直接回调最终超时的处理
                response(responseBean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Holder class: instance is built when the holder is first initialized, normally on the first
     * getInstance call, and class initialization makes that thread safe.
     */
    public static class TaskIpcManagerHolder {
        public static TaskIpcManager instance = new TaskIpcManager();

        private TaskIpcManagerHolder() {
        }
    }
}
