/*
 * Binds algorithm executors to script engines and to per-cluster worker threads, and tears an
 * engine down when its last executor leaves. Engines are cached by cluster name in one map per
 * engine type, threads by cluster name whatever the type, and ENGINE_ALG_EXECUTORS lists the
 * executors sharing each engine. registerEngine fills these maps and queues engine creation as a
 * ScriptTask; unregisterEngine empties them and queues unload or destroy work the same way. Both
 * methods are synchronized on the singleton to guard the plain HashMaps.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.exception.UnSupportIotEngineException;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskCallback;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.executor.IoTDslEngine;
import com.meituan.banma.matrix.iotengine.executor.IotJsEngine;
import com.meituan.banma.matrix.iotengine.executor.IotPyEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotEngineManager {

    private static final String TAG = "IoTEngineManager";

    // 不同引擎集群
    public static final Map<String, IIotEngine> JS_ALG_CLUSTER_ENGINE = new HashMap<String, IIotEngine>();
    public static final Map<String, IIotEngine> DSL_ALG_CLUSTER_ENGINE = new HashMap<String, IIotEngine>();
    public static final Map<String, IIotEngine> PYTHON_ALG_CLUSTER_ENGINE = new HashMap<String, IIotEngine>();

    // 算法引擎集群与算法线程的映射关系
    public static final Map<String, IotEngineExecutorService> ENGINE_EXECUTOR_SERVICE = new HashMap<String, IotEngineExecutorService>();

    // js脚本资源引擎对应多个脚本的映射集合
    public static final Map<IIotEngine, List<AlgExecutor>> ENGINE_ALG_EXECUTORS = new HashMap<IIotEngine, List<AlgExecutor>>();

    public static IotEngineManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * engineType 0 selects JS, 1 DSL and 2 Python; any other value returns null. Engines are
     * created lazily per cluster, so two executors with cluster "c1" and type 0 share one
     * IotJsEngine, while a type 2 executor in "c1" gets its own IotPyEngine.
     */
    private IIotEngine getIotEngine(AlgExecutor.ExtCfg cfg) {
        IIotEngine engine = null;
        switch (cfg.engineType) {
            case 0:
                engine = JS_ALG_CLUSTER_ENGINE.get(cfg.algEngineCluster);
                if (engine == null) {
                    engine = new IotJsEngine();
                    JS_ALG_CLUSTER_ENGINE.put(cfg.algEngineCluster, engine);
                }
                break;
            case 1:
                engine = DSL_ALG_CLUSTER_ENGINE.get(cfg.algEngineCluster);
                if (engine == null) {
                    engine = new IoTDslEngine();
                    DSL_ALG_CLUSTER_ENGINE.put(cfg.algEngineCluster, engine);
                }
                break;
            case 2:
                engine = PYTHON_ALG_CLUSTER_ENGINE.get(cfg.algEngineCluster);
                if (engine == null) {
                    engine = new IotPyEngine();
                    PYTHON_ALG_CLUSTER_ENGINE.put(cfg.algEngineCluster, engine);
                }
                break;
        }
        return engine;
    }

    /**
     * 注册算法时必须要绑定引擎
     */
    public synchronized void registerEngine(@NonNull final AlgExecutor algExecutor,
                                     @NonNull final ScriptTaskCallback callback) {
        // Checked despite @NonNull; a null executor is reported to the callback instead of
        // throwing.
        if (algExecutor == null) {
            LogUtils.e(TAG, "illegal engine register params!");
            if (callback != null) {
                callback.executeError(new IllegalArgumentException("illegal engine register params"));
            }
            return;
        }
        final AlgExecutor.ExtCfg cfg = algExecutor.extCfg;
        // 根据算法策略配置与适配的引擎进行绑定
        final IIotEngine engine = getIotEngine(cfg);
        if (engine == null) {
            if (callback != null) {
                callback.executeError(
                        new UnSupportIotEngineException("unsupported engine type " + cfg.engineType));
            }
            return;
        }

        // 不同引擎集群分配不同线程
        IotEngineExecutorService executorService = ENGINE_EXECUTOR_SERVICE.get(cfg.algEngineCluster);
        // Every engine in a cluster shares this one single-thread service, whatever its type.
        if (executorService == null) {
            executorService = new IotEngineExecutorService(cfg.algEngineCluster);
            ENGINE_EXECUTOR_SERVICE.put(cfg.algEngineCluster, executorService);
        }

        // 一个引擎对应多个算法脚本
        List<AlgExecutor> executors = ENGINE_ALG_EXECUTORS.get(engine);
        if (executors == null) {
            executors = new ArrayList<AlgExecutor>();
            ENGINE_ALG_EXECUTORS.put(engine, executors);
        }
        // Recorded before creation, so the list in ENGINE_ALG_EXECUTORS already counts this
        // executor when unregisterEngine reads it.
        executors.add(algExecutor);
        ScriptTaskManager.getInstance().bindEngine(algExecutor, engine, executorService);
        // The callback goes to the create task instead of being called here, and the early return
        // keeps executeSuccess from firing before create() has run.
        if (!engine.created()) { // 引擎尚未创建时,在引擎线程中创建引擎
            final IotEngineExecutorService clusterService = executorService;
            ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "create", new Runnable() {
                @Override
                public void run() {
                    engine.create();
                    // The binding is repeated after create(), using the thread of this cluster.
                    ScriptTaskManager.getInstance()
                            .bindEngine(algExecutor, engine, clusterService);
                    LogUtils.d(TAG, "create engine for alg cluster " + cfg.algEngineCluster);
                }
            }, callback));
            return;
        }
        // Engine already created: success is reported at once on the caller's thread.
        if (callback != null) {
            callback.executeSuccess();
        }
    }

    public synchronized void unregisterEngine(final AlgExecutor algExecutor) {
        ScriptTaskManager.getInstance();
        final IIotEngine engine =
                ScriptTaskManager.ALG_EXECUTOR_ENGINE_MAP.get(algExecutor);
        // An executor that was never registered, or was already removed, has no engine entry, so
        // no list is found and the call only logs.
        List<AlgExecutor> executors = ENGINE_ALG_EXECUTORS.get(engine);
        if (executors == null || executors.size() == 0) {
            LogUtils.e(TAG, "unregister an alg executor before register.");
            return;
        }
        // Size before removal: 1 means this call handles the last executor and must destroy the
        // engine.
        int times = executors.size();
        AlgExecutor.ExtCfg cfg = algExecutor.extCfg;
        switch (cfg.engineType) {
            case 0:
                if (times > 1) { // 多个脚本属于同一引擎
                    // The list entry is removed at once on the caller's thread, while unbinding is
                    // queued as a ScriptTask.
                    ENGINE_ALG_EXECUTORS.get(engine).remove(algExecutor);
                    ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "unload", new Runnable() {
                        @Override
                        public void run() {
                            ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                        }
                    }, null));
                }else if (times == 1 && ENGINE_ALG_EXECUTORS.get(engine).get(0) == algExecutor) {
                    // The engine goes only when the single remaining executor is this one;
                    // dropping the cache entry now means a registerEngine right after this builds
                    // and caches a new engine rather than reusing the one being destroyed.
                    JS_ALG_CLUSTER_ENGINE.remove(algExecutor.extCfg.algEngineCluster);
                    // 删除引擎与算法执行器的关系
                    ENGINE_ALG_EXECUTORS.remove(engine);
                    ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "destroy", new Runnable() {
                        @Override
                        public void run() {
                            engine.destroy();
                            ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                            LogUtils.d(TAG, "destroy engine for alg cluster " + algExecutor.extCfg.algEngineCluster);
                        }
                    }, null));
                }
                break;
            case 1:
                // For DSL, unbinding runs on the caller's thread while other executors use the
                // engine. The last executor releases the engine and its executor list.
                executors.remove(algExecutor);
                // An empty list means this was the last executor, so the engine leaves both caches
                // and its destruction is queued.
                if (executors.isEmpty()) {
                    DSL_ALG_CLUSTER_ENGINE.remove(cfg.algEngineCluster);
                    ENGINE_ALG_EXECUTORS.remove(engine);
                    ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "destroy", new Runnable() {
                        @Override
                        public void run() {
                            engine.destroy();
                            ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                            LogUtils.d(TAG, "destroy engine for alg cluster " + algExecutor.extCfg.algEngineCluster);
                        }
                    }, null));
                } else {
                    ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                }
                break;
            case 2:
                // For Python, the engine is destroyed only when its last executor is unregistered.
                if (times > 1) { // 多个脚本属于同一引擎
                    executors.remove(algExecutor);
                    ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "unload", new Runnable() {
                        @Override
                        public void run() {
                            ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                        }
                    }, null));
                    break;
                }
                // Reached when times is 1: the engine leaves the Python cache and its executor
                // list is dropped before destruction is queued.
                PYTHON_ALG_CLUSTER_ENGINE.remove(cfg.algEngineCluster);
                // 删除引擎与算法执行器的关系
                ENGINE_ALG_EXECUTORS.remove(engine);
                ScriptTaskManager.getInstance().emit(new ScriptTask(algExecutor, "destroy", new Runnable() {
                    @Override
                    public void run() {
                        engine.destroy();
                        ScriptTaskManager.getInstance().unbindEngine(algExecutor);
                        LogUtils.d(TAG, "destroy engine for alg cluster " + algExecutor.extCfg.algEngineCluster);
                    }
                }, null));
                break;
        }
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        private static final IotEngineManager INSTANCE = new IotEngineManager();

        private SingletonHolder() {
        }
    }

    private IotEngineManager() {
    }
}
