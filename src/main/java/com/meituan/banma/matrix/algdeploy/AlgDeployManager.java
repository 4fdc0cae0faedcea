/*
 * Keeps one algorithm executor per model key, driven by pushed AlgDeployConfig updates and by
 * MatrixAlgEvent notifications. The config subscriber creates, restarts, updates or removes
 * executors, and registerEvent and unRegisterEvent index each executor under its start and end
 * event keys in two maps. init subscribes to the event bus, and each relevant event is handed to
 * the shared executor service, which uses those maps to start or stop the matching executors. The
 * union of indexed event keys is written to DataBoard with IPC, and initEventListener reads it
 * back into EVENT_LIST in the main process. An atomic flag tracks whether any event arrives within
 * two seconds of monitorEvent.
 */
package com.meituan.banma.matrix.algdeploy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.event.MatrixEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.feature.FeatureCloudProxy;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.model.common.CommonDetectModelManager;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Singleton reached through getInstance, with its state held in the three maps and two atomics
 * below.
 */
public class AlgDeployManager {

    private static final String TAG = "AlgDeployManager";

    //推送给多进程的事件通知
    public static final String ALG_DYN_EVENT_MULTI_PROCESS_NOTIFY_KEY = "alg_dyn_event_multi_process_notify";
    /**
     * initEventListener assigns this only in the main process, replacing the whole list on each
     * change rather than mutating it.
     */
    public static List<String> EVENT_LIST;

    // =============================== Constants ==================================
    private static final int EVENT_MONITOR_FLAG_IDLE = -1;
    /**
     * Monitor states in order of progress: IDLE until init, NORMAL once subscribed, MONITORING
     * while monitorEvent waits, RECEIVED when an event reaches the bus subscriber, and JUDGING
     * once its handler runs.
     */
    private static final int EVENT_MONITOR_FLAG_NORMAL = 0;
    private static final int EVENT_MONITOR_FLAG_MONITORING = 1;
    private static final int EVENT_MONITOR_FLAG_RECEIVED = 2;
    private static final int EVENT_MONITOR_FLAG_JUDGING = 3;

    // =============================== Members ==================================
    @SceneBind
    public AlgDeployConfig algDeployConfig;

    /**
     * Live executors by model key; entries are added in the config subscriber and removed there or
     * in unRegisterAll.
     */
    private final Map<String, AlgExecutor> mAlgExecutors;
    /**
     * Maps an event key to the model keys it starts; inner sets are plain HashSets created lazily
     * in registerEvent, and a key stays in the map after unRegisterEvent empties its set.
     */
    private final Map<String, Set<String>> mAlgStartEventMap;
    /**
     * Same shape as the start map, for the events named in each executor's end config.
     */
    private final Map<String, Set<String>> mAlgStopEventMap;

    /**
     * Starts at IDLE so monitorEvent does nothing before init has subscribed.
     */
    private AtomicInteger mEventMonitorFlag = new AtomicInteger(EVENT_MONITOR_FLAG_IDLE);
    /**
     * Guards init so the bus subscription is made once.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    // =============================== Constructor ==================================
    public static class AlgDeployManagerHolder {
        /**
         * Created when the holder class is first initialized, on the first getInstance call; JVM
         * class initialization makes this happen once across threads.
         */
        private static final AlgDeployManager INSTANCE = new AlgDeployManager();

        private AlgDeployManagerHolder() {}
    }

    public static AlgDeployManager getInstance() {
        return AlgDeployManagerHolder.INSTANCE;
    }

    /**
     * 在主进程接收databoard下发的event列表
     */
    public static void initEventListener(Context context) {
        // Outside the main process nothing is read or subscribed.
        if (ProcessUtil.isMainProcess((context))) {
            // Reads the current value first so EVENT_LIST is filled before any change
            // notification; an absent entry yields the empty-string default.
            String eventListStr = DataBoard.getInstance().getString(ALG_DYN_EVENT_MULTI_PROCESS_NOTIFY_KEY, "");
            EVENT_LIST = IotJson.parseArray(eventListStr, String.class);
            DataBoard.getInstance().getChangeObservable(ALG_DYN_EVENT_MULTI_PROCESS_NOTIFY_KEY).subscribe(
                    new Action1() {
                        @Override
                        public void call(Object value) {
                            // Non-string values are ignored, leaving the last parsed list in
                            // place.
                            if (value instanceof String) {
                                EVENT_LIST = IotJson.parseArray( (String) value, String.class);
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.e(TAG, "initEventListener error.");
                        }
                    }
            );
        }
    }
    /**
     * Receives AlgDeployConfig pushes and reconciles the executor map and both event maps with the
     * pushed model list.
     */
    public class ConfigSubscriber extends Subscriber<BaseSceneConfig> {

        @Override
        public void onCompleted() {
            LogUtils.d(TAG, "alg deploy config update completed!");
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.e(TAG, "alg deploy config update error: " + Log.getStackTraceString(e));
        }

        @Override
        public void onNext(BaseSceneConfig baseSceneConfig) {
            // Anything other than an AlgDeployConfig is logged and ignored without touching
            // current executors.
            if (!(baseSceneConfig instanceof AlgDeployConfig)) {
                LogUtils.e(TAG, "scene config get error.");
                return;
            }
            List<AlgExecutorModel> models = ((AlgDeployConfig) baseSceneConfig).getAlgModels();
            // A missing or empty model list tears everything down through unRegisterAll, which
            // also clears the DataBoard event list.
            if (models == null || models.size() == 0) {
                LogUtils.e(TAG, "no dynamic model found. stop judging!");
                AlgDeployManager.this.unRegisterAll();
                return;
            }

            // First pass drops executors whose model no longer appears in the list, matched with
            // List.contains and hence equals; removal goes through the ConcurrentHashMap iterator,
            // which tolerates changes during iteration.
            Iterator<Map.Entry<String, AlgExecutor>> iterator = mAlgExecutors.entrySet().iterator();
            while (iterator.hasNext()) {
                AlgExecutor executor = iterator.next().getValue();
                if (!models.contains(executor.algExecutorModel)) {
                    LogUtils.e(TAG, "model " + executor.modelKey + " stop because of no dispatching");
                    AlgDeployManager.this.unRegisterEvent(executor);
                    executor.stop();
                    iterator.remove();
                }
            }

            // Collects each processed model's featureCfg into a comma-joined string; it stays null
            // and is sent as an empty string when no model reaches the append.
            StringBuilder sb = null;
            for (AlgExecutorModel model : models) {
                // Any switch value other than 1 stops and removes the executor for that key, if
                // one exists, and skips the model.
                if (model.modelSwitch != 1) {
                    LogUtils.e(TAG, model.modelKey + " dynamic model switch off!");
                    AlgExecutor executor = mAlgExecutors.remove(model.modelKey);
                    if (executor != null) {
                        executor.stop();
                        AlgDeployManager.this.unRegisterEvent(executor);
                    }
                    continue;
                }
                // Runtime tracking is reset for every switched-on model before its start config is
                // validated.
                AlgRuntimeTracker.getInstance().resetAlgRuntimeInfo(model.modelKey, model.modelInfo.version);

                AlgExecutor.EventCfg startCfg = IotJson.fromJson(model.modelInfo.startCfg, AlgExecutor.EventCfg.class);
                // When the start config parses to null, the model is skipped and any existing
                // executor for it is left as it was.
                if (startCfg == null) {
                    //判断开始的监听事件是必须要有的
                    LogUtils.e(TAG, model.modelKey + " dynamic model start config error!");
                    continue;
                }
                // End and extra configs are not checked and are passed on even when null.
                AlgExecutor.EventCfg endCfg = IotJson.fromJson(model.modelInfo.endCfg, AlgExecutor.EventCfg.class);
                AlgExecutor.ExtCfg extCfg = IotJson.fromJson(model.modelInfo.extCfg, AlgExecutor.ExtCfg.class);
                AlgExecutor executor = mAlgExecutors.get(model.modelKey);
                // A new model key is built, stored, then indexed under its event keys so incoming
                // events can find it.
                if (executor == null) {
                    executor = new AlgExecutor(model, startCfg, endCfg, extCfg);
                    mAlgExecutors.put(model.modelKey, executor);
                    AlgDeployManager.this.registerEvent(executor);
                } else {
                    //python工程下不热更，只在App冷启动时生效
                    if (IoTEngineConfig.PYTHON_PROJECT_OPT_SWITCH == 1 &&
                            executor.algExecutorModel.isProject() &&
                            !TextUtils.equals(executor.modelInfo.version, model.modelInfo.version)) {
                        // With the switch set to 1, a project model whose version changed keeps
                        // its running executor, and the continue also skips feature registration,
                        // the append and the start and prepare steps for that model.
                        LogUtils.d(TAG, executor.modelKey + " python工程下次App启动生效");
                        continue;
                    }
                    //重启检测
                    if (executor.checkNeedRestart(model.modelInfo)) {
                        // Unregistering happens while the executor still holds its old configs, so
                        // the old keys are removed before restart receives the new ones;
                        // registering afterwards re-adds keys from whatever configs it then holds.
                        AlgDeployManager.this.unRegisterEvent(executor);
                        executor.restart(model, startCfg, endCfg, extCfg);
                        AlgDeployManager.this.registerEvent(executor);
                    } else if (!TextUtils.equals(executor.modelInfo.version, model.modelInfo.version)) {
                        //version更新, 部分更新
                        AlgDeployManager.this.unRegisterEvent(executor);
                        // A version change without a restart need takes the same unregister,
                        // update, register sequence; an unchanged version with no restart need
                        // leaves the executor and its registrations alone.
                        executor.updateAlgExecutorConfig(model, startCfg, endCfg, extCfg);
                        AlgDeployManager.this.registerEvent(executor);
                    }
                }

                //同步注册算法自身的特征信息
                FeatureCloudProxy.getInstance().registerFeature(model.modelInfo.featureCfg);
                // Example: featureCfg values a and b give the string a,b, with a trailing comma.
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(model.modelInfo.featureCfg).append(",");

                //开关处理
                if (executor.judging.get() && model.modelSwitch == 0) {
                    LogUtils.d(TAG, executor.modelKey + " Config update switch off");
                    executor.stop();
                } else if (!executor.judging.get() && model.modelSwitch == 1) {
                    // An executor that is not judging is started through startJudge, where
                    // canStartJudge can still refuse CONFIG_FETCHED.
                    LogUtils.d(TAG, executor.modelKey + " Config update switch on");
                    AlgDeployManager.this.startJudge(executor, AlgEvent.CustomEvent.CONFIG_FETCHED);
                }
                //配置下发后提前准备模型
                executor.prepareModel(AlgEvent.CustomEvent.CONFIG_FETCHED);
            }

            //更新所有模型需要关注的事件
            Set<String> eventKeys = new HashSet<>();
            // Read after every registration above, so the union covers each indexed key, including
            // keys whose model sets are now empty; start keys A, B and stop keys B, C publish A, B
            // and C.
            eventKeys.addAll(mAlgStartEventMap.keySet());
            eventKeys.addAll(mAlgStopEventMap.keySet());
            String eventKeysStr = IotJson.toJson(eventKeys);
            //同步到多进程
            DataBoard.getInstance().putDataAndIpc(AlgDeployManager.ALG_DYN_EVENT_MULTI_PROCESS_NOTIFY_KEY,
                    eventKeysStr);

            LogUtils.d("FeatureCloudProxy", "alg deploy config update completed!");
            //通知特征数据准备就绪
            MatrixEventBus.getInstance().postEventWithoutIpc(
                    new AlgEvent.MatrixConfigEvent("cloudFeatureConfigFetched", sb == null ? "" : sb.toString()));
            CommonDetectModelManager.getInstance().loadModelInfo();
        }
    }

    /**
     * Binding runs first so algDeployConfig is set, and the maps exist before the subscription so
     * a delivered config finds them.
     */
    private AlgDeployManager() {
        SceneBinding.bind(this);
        mAlgExecutors = new ConcurrentHashMap<>();
        mAlgStartEventMap = new ConcurrentHashMap<>();
        mAlgStopEventMap = new ConcurrentHashMap<>();
        // Config delivery and handling both run on the shared executor service, off the thread
        // that first calls getInstance.
        algDeployConfig.sceneConfigBehavior
                .observeOn(Schedulers.from(MatrixExecutorService.EXECUTOR_SERVICE))
                .subscribeOn(Schedulers.from(MatrixExecutorService.EXECUTOR_SERVICE))
                .subscribe(new ConfigSubscriber());
    }

    /**
     * CONFIG_FETCHED from the config subscriber and bus events both pass through here, with the
     * executor deciding whether to start.
     */
    private void startJudge(AlgExecutor executor, MatrixEvent matrixEvent) {
        if (!executor.canStartJudge(matrixEvent)) {
            return;
        }
        LogUtils.d(TAG, executor.modelKey + " started by event " + matrixEvent.eventKey());
        executor.start(matrixEvent);
    }

    private void startJudgeByEvent(MatrixAlgEvent event) {
        // The set holds model keys, not executors, so each one is resolved against the executor
        // map at event time.
        Set<String> beStartedExecutors = mAlgStartEventMap.get(event.eventKey);
        if (beStartedExecutors == null || beStartedExecutors.size() == 0) {
            LogUtils.d(TAG, "receive event " + event.eventKey + ", but no alg executor to start!");
            return;
        }

        for (String modelKey : beStartedExecutors) {
            AlgExecutor executor = mAlgExecutors.get(modelKey);
            startJudge(executor, event);
        }
    }

    private void stopJudge(AlgExecutor executor, String eventKey) {
        // The executor decides whether this event key ends its judging; otherwise nothing happens.
        if (!executor.needStopJudge(eventKey)) {
            return;
        }
        LogUtils.d(TAG, executor.modelKey + " stopped by event " + eventKey);
        executor.stop();
    }

    private void stopJudgeByEvent(MatrixAlgEvent event) {
        Set<String> beStoppedExecutors = mAlgStopEventMap.get(event.eventKey);
        if (beStoppedExecutors == null || beStoppedExecutors.size() == 0) {
            LogUtils.d(TAG, "receive event " + event.eventKey + ", but no alg executor to stop!");
            return;
        }

        for (String modelKey : beStoppedExecutors) {
            AlgExecutor executor = mAlgExecutors.get(modelKey);
            stopJudge(executor, event.eventKey);
        }
    }

    // =============================== 供外部调用的公开方法 ================================
    public boolean algSwitch(String algName) {
        // Answered from the config object itself, whether or not an executor exists for the name.
        return algDeployConfig.algSwitch(algName);
    }

    public Object getAlgConfig(String algName, String key) {
        // Null means no executor is registered under that name; otherwise the executor resolves
        // the key.
        AlgExecutor executor = mAlgExecutors.get(algName);
        if (executor == null) {
            return null;
        }
        return executor.getAlgConfig(key);
    }

    public AlgExecutor getAlgExecutor(String algName) {
        return mAlgExecutors.get(algName);
    }

    public void init() {
        // Only the first caller subscribes; later calls log and return.
        if (!mInit.compareAndSet(false, true)) {
            MatrixLog.d(TAG, "重复调用init");
            return;
        }
        MatrixEventBus.getInstance().getWriteObservable(MatrixAlgEvent.class).
                subscribe(new Action1<MatrixAlgEvent>() {
                    @Override
                    public void call(final MatrixAlgEvent algEvent) {
                        if (algEvent == null) {
                            LogUtils.e(TAG, "receive an null event!");
                            return;
                        }
                        // Any incoming event, relevant or not, moves MONITORING to RECEIVED, which
                        // is what prevents the loss report.
                        AlgDeployManager.this.mEventMonitorFlag.compareAndSet(EVENT_MONITOR_FLAG_MONITORING,
                                EVENT_MONITOR_FLAG_RECEIVED);
                        // Events with no entry in either map are dropped on the bus thread before
                        // any task is queued; keys with emptied sets still pass this check.
                        if (!mAlgStartEventMap.containsKey(algEvent.eventKey) &&
                                !mAlgStopEventMap.containsKey(algEvent.eventKey)) {
                            LogUtils.d(TAG, "receive alg useless event " + algEvent.eventKey);
                            return;
                        }
                        LogUtils.d(TAG, "receive alg event " + algEvent.eventKey);
                        // Start and stop work runs on the shared executor service, and for an
                        // event named in both maps, start is tried before stop in the same task.
                        MatrixExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // RECEIVED becomes JUDGING only here, once a relevant event is
                                // actually handled.
                                AlgDeployManager.this.mEventMonitorFlag.compareAndSet(
                                        EVENT_MONITOR_FLAG_RECEIVED, EVENT_MONITOR_FLAG_JUDGING);
                                LogUtils.d(TAG, "handle event " + algEvent.eventKey);
                                try {
                                    if (mAlgStartEventMap.containsKey(algEvent.eventKey)) {
                                        startJudgeByEvent(algEvent);
                                    }
                                    if (mAlgStopEventMap.containsKey(algEvent.eventKey)) {
                                        stopJudgeByEvent(algEvent);
                                    }
                                } catch (Throwable e) {
                                    // Errors from any executor are logged at debug level and not
                                    // rethrown.
                                    LogUtils.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                        });
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtils.e(TAG, "matrix subscribe da bai event error! " + Log.getStackTraceString(throwable));
                            }
                        });
        // Arms monitorEvent only after the subscription exists; a flag already past IDLE is left
        // as is.
        mEventMonitorFlag.compareAndSet(EVENT_MONITOR_FLAG_IDLE, EVENT_MONITOR_FLAG_NORMAL);
        LogUtils.d(TAG, "register event listener completed!");
    }

    public void monitorEvent() {
        // Only a NORMAL flag can be armed, and nothing here sets it back to NORMAL, so only the
        // first call after init schedules a check.
        if (mEventMonitorFlag.compareAndSet(EVENT_MONITOR_FLAG_NORMAL, EVENT_MONITOR_FLAG_MONITORING)) {
            LogUtils.d(TAG, "event monitor");
            ThreadManager.executeOnAsyncThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // Still MONITORING after 2000 ms means no MatrixAlgEvent reached the bus
                    // subscriber in that window, so one loss is reported.
                    if (AlgDeployManager.this.mEventMonitorFlag.get() == EVENT_MONITOR_FLAG_MONITORING) {
                        MatrixMonitor.report2DaBai("alg_deploy_event_loss", null, 1);
                    }
                    LogUtils.d(TAG, "event monitor flag " + AlgDeployManager.this.mEventMonitorFlag.get());
                }
            }, 2000L);
        }
    }

    /**
     * Indexes the model key under each non-empty start and end key; start keys A, B and end key C
     * for model m give A to m and B to m in the start map and C to m in the stop map, and
     * repeating the call adds nothing.
     */
    public void registerEvent(AlgExecutor executor) {
        String modelKey = executor.modelKey;
        if (executor.startCfg != null && executor.startCfg.eventKeyList != null && executor.startCfg.eventKeyList.size() > 0) {
            for (String beStartEventKey : executor.startCfg.eventKeyList) {
                // Empty keys are skipped, so no event can match them.
                if (TextUtils.isEmpty(beStartEventKey)) {
                    LogUtils.e(TAG, executor.modelKey + " start config with empty event key.");
                    continue;
                }
                Set<String> modelKeys = mAlgStartEventMap.get(beStartEventKey);
                if (modelKeys == null) {
                    modelKeys = new HashSet<>();
                    mAlgStartEventMap.put(beStartEventKey, modelKeys);
                }
                modelKeys.add(modelKey);
            }
        }

        if (executor.endCfg != null && executor.endCfg.eventKeyList != null && executor.endCfg.eventKeyList.size() > 0) {
            for (String beStopEventKey : executor.endCfg.eventKeyList) {
                if (TextUtils.isEmpty(beStopEventKey)) {
                    LogUtils.e(TAG, executor.modelKey + " end config with empty event key.");
                    continue;
                }
                Set<String> modelKeys = mAlgStopEventMap.get(beStopEventKey);
                if (modelKeys == null) {
                    modelKeys = new HashSet<>();
                    mAlgStopEventMap.put(beStopEventKey, modelKeys);
                }
                modelKeys.add(modelKey);
            }
        }
    }

    /**
     * Stops every executor but keeps it in the map with its event registrations, so matching
     * events still reach it.
     */
    public void stopAll() {
        for (Map.Entry<String, AlgExecutor> executor : mAlgExecutors.entrySet()) {
            executor.getValue().stop();
        }
    }

    /**
     * Unregisters, stops and removes every executor, then publishes an empty string rather than a
     * JSON list to other processes.
     */
    public void unRegisterAll() {
        Iterator<Map.Entry<String, AlgExecutor>> iterator = mAlgExecutors.entrySet().iterator();
        while (iterator.hasNext()) {
            AlgExecutor value = iterator.next().getValue();
            AlgDeployManager.this.unRegisterEvent(value);
            value.stop();
            iterator.remove();
        }
        //同步到多进程
        DataBoard.getInstance().putDataAndIpc(AlgDeployManager.ALG_DYN_EVENT_MULTI_PROCESS_NOTIFY_KEY,
                "");
    }

    /**
     * Removes the model key from the sets of the executor's current start and end keys; the event
     * keys stay in the maps, possibly with empty sets, and keys never registered are skipped.
     */
    public void unRegisterEvent(AlgExecutor executor) {
        String modelKey = executor.modelKey;
        if (executor.startCfg != null && executor.startCfg.eventKeyList != null && executor.startCfg.eventKeyList.size() > 0) {
            for (String beStartEventKey : executor.startCfg.eventKeyList) {
                Set<String> modelKeys = mAlgStartEventMap.get(beStartEventKey);
                if (modelKeys == null) {
                    continue;
                }
                modelKeys.remove(modelKey);
            }
        }

        if (executor.endCfg != null && executor.endCfg.eventKeyList != null && executor.endCfg.eventKeyList.size() > 0) {
            for (String beStopEventKey : executor.endCfg.eventKeyList) {
                Set<String> modelKeys = mAlgStopEventMap.get(beStopEventKey);
                if (modelKeys == null) {
                    continue;
                }
                modelKeys.remove(modelKey);
            }
        }
    }
}
