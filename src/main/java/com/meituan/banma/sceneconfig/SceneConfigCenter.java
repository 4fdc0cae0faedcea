/*
 * Keeps one instance of each registered BaseSceneConfig subclass, keyed by class name, and routes
 * updates and change notifications to them. Each update is handed as data plus a Writer to an
 * UpdateSceneConfigTask on a single background thread, so updates run one at a time in the order
 * they were submitted. notifySceneConfig finds every config whose getSceneName matches, calls
 * read() on each on the UI thread and pushes it into its BehaviorSubject. scene() and
 * sceneConfig() register a class lazily on first lookup. For configs that ask for multi-process
 * notification, a per-scene version counter in DataBoard is bumped by checkMultiProcessAndNotify
 * and observed by a MultiProcessNotifyAction.
 */
package com.meituan.banma.sceneconfig;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.MultiProcessNotifyAction;
import com.meituan.banma.sceneconfig.scene.UpdateSceneConfigTask;
import com.meituan.banma.sceneconfig.writer.JsonObjectWriter;
import com.meituan.banma.sceneconfig.writer.Writer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class SceneConfigCenter {

    private static final String TAG = "SceneConfigCenter";
    /**
     * Prefixed to a scene name to form the DataBoard key of that scene's version counter; scene
     * "order" gives "scene_config_multi_process_notify_action_version_order".
     */
    private static final String PREFIX_MULTI_PROCESS_NOTIFY = "scene_config_multi_process_notify_action_version_";

    /**
     * Lazy holder idiom: INSTANCE is created when SingletonHolder is first initialised, on the
     * first getInstance call, and JVM class initialisation makes that happen once across threads.
     */
    public static SceneConfigCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        static final SceneConfigCenter INSTANCE = new SceneConfigCenter();

        private SingletonHolder() {
        }
    }

     /**
      * 保存场景对应关系
      */
     private final Map<String, BaseSceneConfig> mSceneConfig =
         Collections.synchronizedMap(new HashMap<>());

     /**
      * 保存多进程监听action信息
      */
     private Map<String, MultiProcessNotifyAction> mMultiProcessNotifyActionMap =
         Collections.synchronizedMap(new HashMap<>());

    /**
     * 用于更新Scene Config的线程池
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Private, so the holder's INSTANCE is the only instance.
     */
    private SceneConfigCenter(){
     }


    /**
     * Delegates to the generic overload with a JsonObjectWriter built with null change keys.
     */
    public void updateSceneConfig(@NonNull String sceneName, @NonNull JsonObject jsonObject) {
        updateSceneConfig(sceneName, jsonObject, new JsonObjectWriter(null));
    }

     public void updateSceneConfig(@NonNull String sceneName, @NonNull JsonObject jsonObject, String[] changeKeys) {
         updateSceneConfig(sceneName, jsonObject, new JsonObjectWriter(changeKeys));
     }

    /**
     * Here changeKey is parsed as JSON text. If parsing fails, the error is logged and the update
     * is dropped; a null result is also dropped.
     */
    public void updateSceneConfig(@NonNull String sceneName, @NonNull String changeKey, String[] changeKeys) {
        // Stays null when parsing throws, so the check below skips both a parse error and a parse
        // that yields null.
        JsonObject jsonObject = null;
        try {
            jsonObject = JsonUtils.fromJson(changeKey, JsonObject.class);
        } catch (BmJsonException e) {
            LogUtils.e(TAG, sceneName + " updateSceneConfig parse error: " + Log.getStackTraceString(e));
        }
        if (jsonObject != null) {
            updateSceneConfig(sceneName, jsonObject, new JsonObjectWriter(changeKeys));
        }
    }

     /**
      * Only queues work: the log runs on the caller's thread, and the task runs later on
      * mExecutor's single thread, so this returns before the update takes effect.
      */
     public <T> void updateSceneConfig(@NonNull String sceneName, @NonNull T data, @NonNull Writer<T> writer) {
         LogUtils.d(TAG, "updateSceneConfig() called with: sceneName = [" + sceneName + "], data = [" + data + "], writer = [" + writer.getClass().getCanonicalName() + "]");
         mExecutor.execute(new UpdateSceneConfigTask<>(sceneName, data, writer));
     }

    public void notifySceneConfig(@NonNull String sceneName) {
         LogUtils.d(TAG, "notifySceneConfig() called with: sceneName = [" + sceneName + "]");
        // The matching list is a snapshot taken on the caller's thread, so configs registered
        // after this point are left out of this notification.
        final List<BaseSceneConfig> sceneConfigs = SceneConfigCenter.getInstance()
            .getSceneConfigs(sceneName);
         // With no matching config there is nothing to read or emit, so no UI-thread task is
         // posted.
         if (sceneConfigs.isEmpty()) {
             return;
         }
         ThreadManager.executeOnUiThread(new Runnable() {
             @Override
             public void run() {
                 long time = System.currentTimeMillis();
                 for (BaseSceneConfig sceneConfig : sceneConfigs) {
                     LogUtils.d(TAG, "notifySceneConfig : sceneConfig = [" + sceneConfig.getClass().getCanonicalName() + "]");
                     // read() runs before onNext so subscribers get the config after it has
                     // reloaded; configs sharing one scene name are each read and emitted in the
                     // snapshot's order.
                     sceneConfig.read();
                     sceneConfig.getSceneConfigBehavior().onNext(sceneConfig);
                 }
                 LogUtils.d(TAG, "notifySceneConfig cost: " + (System.currentTimeMillis() - time) + "ms");
             }
         });
     }

     /**
      * 注册场景的订阅处理类
      * @param clazz
      */
     public void registerScene(@NonNull Class<? extends BaseSceneConfig> clazz) {
         // Locking the synchronized map itself makes the look-up, create and put steps atomic, so
         // concurrent calls for one class create and init only one instance; a repeat call only
         // logs the existing one.
         synchronized (mSceneConfig) {
             BaseSceneConfig sceneConfig = mSceneConfig.get(clazz.getName());
             if (sceneConfig == null) {
                 // init() runs before the instance is put in the map, and multi-process wiring
                 // happens only on this first registration.
                 sceneConfig = ReflectUtil.newInstance(clazz);
                 sceneConfig.init();
                 mSceneConfig.put(clazz.getName(), sceneConfig);
                 registerMultiProcessNotifyAction(sceneConfig);
             }
             LogUtils.d(TAG, clazz.getName() + " registered @" + sceneConfig.hashCode());
         }
     }

    /**
     * 获取BehaviorSubject
     */
    public BehaviorSubject scene(@NonNull Class<? extends BaseSceneConfig> clazz) {
        // Same lock as registerScene; Java monitors are reentrant, so the nested registerScene
        // call does not block and the look-up-or-register step stays atomic.
        synchronized (mSceneConfig) {
            BaseSceneConfig config = mSceneConfig.get(clazz.getName());
            if (config == null) {
                registerScene(clazz);
                config = mSceneConfig.get(clazz.getName());
            }
            return config.getSceneConfigBehavior();
        }
    }

     /**
      * 获取场景的订阅配置信息
      */
     public <T extends BaseSceneConfig> T sceneConfig(@NonNull Class<T> clazz) {
         synchronized (mSceneConfig) {
             // The unchecked cast matches because each entry is stored under clazz.getName() by
             // registerScene for that same class.
             T t = (T) mSceneConfig.get(clazz.getName());
             if (t == null) {
                 registerScene(clazz);
                 t = (T) mSceneConfig.get(clazz.getName());
             }
             return t;
         }
     }

    @NonNull
    public List<BaseSceneConfig> getSceneConfigs(@NonNull String sceneName) {
        // Linear scan of all registered configs under the map lock; returns a new list, empty when
        // nothing matches.
        List<BaseSceneConfig> result = new ArrayList<>();
        synchronized (mSceneConfig) {
            if (!mSceneConfig.isEmpty()) {
                Collection<BaseSceneConfig> sceneConfigs;
                sceneConfigs = mSceneConfig.values();
                for (BaseSceneConfig config : sceneConfigs) {
                    // Calling equals on the non-null sceneName means a config returning a null
                    // scene name simply does not match.
                    if (sceneName.equals(config.getSceneName())) {
                        result.add(config);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 注册多进程监听的action
     * @param sceneConfig
     */
    private void registerMultiProcessNotifyAction(BaseSceneConfig sceneConfig) {
        // Configs that opt out get no DataBoard key and no listener.
        if (!sceneConfig.needMultiProcessNotify()) {
            LogUtils.d(TAG, "registerMultiProcessNotifyAction: " + sceneConfig.getClass().getCanonicalName() + " do not need multi process notify");
            return;
        }
        LogUtils.d(TAG, "registerMultiProcessNotifyAction: " + sceneConfig.getClass().getCanonicalName());

        final String sceneName = sceneConfig.getSceneName();
        // Keyed by scene name, not class, so when several config classes share a scene name only
        // the first one that opts in creates and subscribes an action.
        MultiProcessNotifyAction notifyAction = mMultiProcessNotifyActionMap.get(sceneName);
        if (notifyAction == null) {
            notifyAction = new MultiProcessNotifyAction(sceneName);
            String key = getMultiProcessNotifyVersionKey(sceneName);
            // Seeds the counter with 0L in this process before subscribing to its changes.
            DataBoard.getInstance().putData(key, 0L);
            // Changes to the key are delivered to notifyAction; errors from the stream are only
            // logged.
            DataBoard.getInstance().getChangeObservable(key)
                    .subscribe(notifyAction, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.e(TAG, sceneName + " multi process notify error： " + Log.getStackTraceString(throwable));
                        }
                    });
            mMultiProcessNotifyActionMap.put(sceneName, notifyAction);
            LogUtils.d(TAG, "registerMultiProcessNotifyAction: " + sceneName);
        }
    }

    /**
     * 触发其他进程的多进程notify操作
     * @param sceneName
     */
    public void checkMultiProcessAndNotify(@NonNull String sceneName) {
        LogUtils.d(TAG, "checkMultiProcessAndNotify() called with: sceneName = [" + sceneName + "]");
        // Read, add one, write: a stored version 3 is written back as 4 with putDataAndIpc, and an
        // absent key reads as 0 and becomes 1.
        final String key = getMultiProcessNotifyVersionKey(sceneName);
        long version = DataBoard.getInstance().getLong(key, 0L);
        DataBoard.getInstance().putDataAndIpc(key, version + 1);
    }

    public String getMultiProcessNotifyVersionKey(@NonNull String sceneName) {
        return PREFIX_MULTI_PROCESS_NOTIFY + sceneName;
    }

}
