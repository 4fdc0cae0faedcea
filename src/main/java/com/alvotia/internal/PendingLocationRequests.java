/*
 * Serves location payload requests from a cache or queues them until a timeout. requestLocation
 * posts work through SessionGuard.postIfEnabled and fails the callback at once if nothing is
 * posted. fetchLocation checks the feature flag, then the payload stored under sourceName. On a
 * miss, it queues the callback, posts a camera-type ErrorEvent and schedules a timeout.
 * failPending fails and clears the whole queue. start subscribes the two EventRegistrations to the
 * bus, and resetAndRun passes them to EventBus2.register before posting a ResetTask.
 */
package com.alvotia.internal;

import androidx.camera.camera2.interop.i;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * 位置请求管理类
 *
 * 作用：
 * - 管理待处理的位置请求队列
 * - 已有缓存数据时直接返回
 * - 没有缓存时加入队列并提交收集事件
 * - 超时后以 CollectionTimeoutException 回调所有待处理请求
 */
public final class PendingLocationRequests implements StateController {
    // 会话快照事件键
    public static final String sessionKey = (String) ConfigKeys.sessionKey.getValue();
    // 更新事件键
    public static final String eventKey = (String) ConfigKeys.eventKey.getValue();
    // 数据源名称，同时用作缓存键
    public static final String sourceName = (String) ConfigKeys.sourceName.getValue();
    // 重试键
    public static final String retryKey = (String) ConfigKeys.retryKey.getValue();
    // 标签键
    public static final String tagKey = (String) ConfigKeys.tagKey.getValue();
    // 超时键
    public static final String timeoutKey = (String) ConfigKeys.timeoutKey.getValue();

    /**
     * 请求超时时间：20 秒
     * 可通过配置 timeoutKey 自定义
     */
    public static final long requestTimeoutMillis = TimeUnit.SECONDS.toMillis(20L);

    /**
     * 超时任务
     */
    public OnceRunnable timeoutTask;

    /**
     * 任务调度器
     */
    public final TaskScheduler scheduler;

    /**
     * 事件总线
     */
    public final EventBus2 eventBus;

    /**
     * 数据映射器
     */
    public final PayloadMapper payloadMapper;

    /**
     * 时钟
     */
    public final Clock clock;

    /**
     * JSON 配置
     */
    public final JsonConfig config;

    /**
     * 功能开关
     */
    public final FeatureFlag featureFlag;

    /**
     * 当前状态
     */
    public ResultState state;

    /**
     * 待处理的位置请求回调列表
     */
    public final ArrayList pendingCallbacks;

    /**
     * 事件订阅者 - 更新事件
     */
    public final EventRegistration<UpdateEvent> updateSubscriber;

    /**
     * 事件订阅者 - 会话快照
     */
    public final EventRegistration<SessionSnapshot> sessionSubscriber;

    /**
     * Starts in Limited with an empty queue; nothing is subscribed until start runs.
     */
    public PendingLocationRequests(SafeHandlerExecutor scheduler, EventBus2 eventBus, PayloadMapper payloadMapper,
                                   Clock clock, JsonConfig config, FeatureFlag featureFlag) {
        this.scheduler = scheduler;
        this.eventBus = eventBus;
        this.payloadMapper = payloadMapper;
        this.clock = clock;
        this.config = config;
        this.featureFlag = featureFlag;
        this.state = ResultState.Limited.INSTANCE;
        this.pendingCallbacks = new ArrayList<>();
        // getStore returns scheduler, so these registrations must be built after the scheduler
        // field is assigned above, or they would receive null.
        this.updateSubscriber = new EventRegistration<>(eventKey, this.getStore(), new EventTimestampRecorder(this));
        this.sessionSubscriber = new EventRegistration<>(sessionKey, this.getStore(), new RequestFlusher(this));
    }

    @Override
    public final void stop() {
        // Changes only the state and makes no call on the event bus.
        this.state = ResultState.Restricted.INSTANCE;
    }

    /**
     * 启动请求处理：设置状态并订阅会话快照和更新事件
     */
    @Override
    public final void start() {
        this.state = ResultState.Normal2.INSTANCE;
        EventBus2 eventbus = this.eventBus;
        eventbus.subscribe(SessionSnapshot.class, this.sessionSubscriber);
        eventbus.subscribe(UpdateEvent.class, this.updateSubscriber);
    }

    public final OnceRunnable createTimeoutTask() {
        return new OnceRunnable(new TimeoutTask(this, 0));
    }

    @Override
    public final TaskScheduler getStore() {
        return this.scheduler;
    }

    @Override
    public final ResultState getState() {
        return this.state;
    }

    @Override
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    /**
     * 请求位置数据
     *
     * 状态不允许时立即以 SdkStoppedException 回调。
     */
    public final void requestLocation(Function1<? super kotlin.Result<EventPayload>, Unit> callback) {
        // When postIfEnabled returns false, the callback is failed synchronously on the caller's
        // thread with SdkStoppedException for sourceName; otherwise the result arrives later
        // through the posted action.
        if (!SessionGuard.postIfEnabled(this, new i(this, callback))) {
            ((Function1) callback).invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.SdkStoppedException(sourceName))));
        }
    }

    /**
     * 执行位置请求
     *
     * 执行步骤：
     * 1. 功能关闭时返回 CollectionDisabledException
     * 2. 有缓存数据时直接返回
     * 3. 否则加入待处理队列，提交收集事件并安排超时任务
     */
    public static final void fetchLocation(PendingLocationRequests requests, Function1 callback) {
        // The flag is checked before the cache, so a disabled flag fails the request even when a
        // payload is stored.
        if (!requests.featureFlag.isEnabled()) {
            callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(
                    new CollectionException.CollectionDisabledException(PendingLocationRequests.sourceName))));
        } else {
            String sourceName = PendingLocationRequests.sourceName;
            ResponseParser2 parser = ResponseParser2.INSTANCE;
            // A stored payload is delivered at once, with no queueing, no event and no timeout.
            if ((EventPayload) PreferenceStore.readValue(parser, sourceName) != null) {
                callback.invoke(ResultBoxing.box((EventPayload) PreferenceStore.readValue(parser, sourceName)));
            } else {
                requests.pendingCallbacks.add(callback);
                // Posted for every request that misses the cache, so three misses in a row post
                // three events.
                requests.eventBus.post(new ErrorEvent(ErrorType.CameraType.INSTANCE), false);

                // Each miss replaces timeoutTask with a new OnceRunnable, so the field always
                // refers to the most recently scheduled one.
                requests.timeoutTask = requests.createTimeoutTask();
                // With no timeoutKey in the config, the delay is requestTimeoutMillis,
                // TimeUnit.SECONDS.toMillis(20) = 20000 ms.
                long timeout = requests.config.getLong(timeoutKey, requestTimeoutMillis);
                requests.scheduler.postDelayed(timeout, requests.timeoutTask);
            }
        }
    }

    /**
     * 取消事件订阅后执行重置
     */
    @Override
    public final void resetAndRun(final Function0<Unit> action) {
        EventBus2 eventBus = this.eventBus;
        eventBus.register(SessionSnapshot.class, this.sessionSubscriber);
        eventBus.register(UpdateEvent.class, this.updateSubscriber);

        SessionGuard.postIfEnabled(this, new ResetTask(this, action, 1));
    }

    /**
     * The static form skips the bus calls and the ResetTask and goes straight to the
     * StateController default reset.
     */
    public static final void resetAndRun(PendingLocationRequests requests, Function0 action) {
        StateController.Defaults.resetAndRun(requests, action);
    }

    /**
     * 以 CollectionTimeoutException 回调所有待处理请求并清空队列
     */
    public static final void failPending(PendingLocationRequests requests) {
        // Callbacks must not add requests synchronously inside this loop, since changing the list
        // while iterating it throws ConcurrentModificationException.
        for (l callback : (ArrayList<l>) requests.pendingCallbacks) {
            callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionTimeoutException(sourceName))));
        }
        requests.pendingCallbacks.clear();
    }
}
