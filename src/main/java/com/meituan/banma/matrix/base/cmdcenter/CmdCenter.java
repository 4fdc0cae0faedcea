/*
 * Keeps one BaseSceneConfig per registered class, keyed by class name, and hands out each config's
 * BehaviorSubject so callers observe config changes. init fills the registry from class lists
 * found by reflection under the scene assets, then subscribes to a DataBoard key used to signal
 * other processes. launchFetch, which needs scenes registered first, asks the server for scenes
 * whose fetchTime is 1, saves and dispatches the reply, and writes a version to that key over IPC;
 * subscribed processes then reload each config from storage and re-emit it. Registration and
 * snapshot copies share the instance lock.
 */
package com.meituan.banma.matrix.base.cmdcenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneFetchError;
import com.meituan.banma.matrix.base.cmdcenter.storage.CmdBaseDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.storage.CmdDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class CmdCenter {

    private static final String TAG = "CmdCenter";

    public static final String KEY_IOT_SCENE_CONFIG_VERSION = "key_iot_scene_config_version";
    private static final String SCENE_CONFIG_HAS_NOTIFY_PROCESS = "scene_config_has_notify_process";
    private static final String CMD_CENTER_MULTI_PROCESS_NOTIFY = "cmd_center_multi_process_notify";
    private static final String FETCH_SCENE_CONFIG_PATH = "/matrix/getSceneConfig";

    /**
     * Keyed by Class.getName(); entries are put only inside the synchronized registerScene.
     */
    private Map<String, BaseSceneConfig> mSceneConfig = new HashMap<>();

    public static class SingletonHolder {
        static final CmdCenter INSTANCE = new CmdCenter();

        private SingletonHolder() {
        }
    }

    private CmdCenter() {
    }

    public static CmdCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A copy in the map's own order, taken under the registration lock, so callers can iterate
     * it while scenes are registered on other threads.
     */
    public synchronized Map<String, BaseSceneConfig> getSceneConfigs() {
        return new LinkedHashMap<>(mSceneConfig);
    }

    private void multiProcessNotify() {

        // Fires when the notify key changes. The fetching process stored its own name first, so it
        // skips the reload it already did; others re-read each config from DataBoard and push it
        // to subscribers.
        DataBoard.getInstance().getChangeObservable(CMD_CENTER_MULTI_PROCESS_NOTIFY).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String hasNotifyProcess = DataBoard.getInstance().getString(SCENE_CONFIG_HAS_NOTIFY_PROCESS, "");
                if (TextUtils.equals(hasNotifyProcess, ProcessUtil.myProcessName())) {
                    LogUtils.d(TAG, hasNotifyProcess + " has notified success!");
                    return;
                }
                // Iterates a copy, so scenes registered meanwhile are not seen and cause no
                // concurrent modification.
                Iterator<BaseSceneConfig> iterator = getSceneConfigs().values().iterator();
                while (iterator.hasNext()) {
                    BaseSceneConfig next = iterator.next();
                    next.readDataBoard();
                    next.sceneConfigBehavior.onNext(next);
                }
                LogUtils.d(TAG, "multi process notify success");

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e(TAG, "multi process notify error");
            }
        });
    }

    public void checkMultiProcess(long version) {
        DataBoard.getInstance().putDataAndIpc(CMD_CENTER_MULTI_PROCESS_NOTIFY, version);
    }

    /**
     * Linear scan by scene code over a snapshot; returns the first match's getByScene, and false
     * for an empty or unknown scene.
     */
    public boolean getByScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        for (Map.Entry<String, BaseSceneConfig> entry : getSceneConfigs().entrySet()) {
            BaseSceneConfig config = entry.getValue();
            if (TextUtils.equals(scene, config.getSceneCode())) {
                return config.getByScene();
            }
        }
        return false;
    }

    /**
     * Scenes flagged byScene use SceneDataBoard storage; all others, unknown scenes included, use
     * CmdDataBoard.
     */
    public CmdBaseDataBoard getCmdDataBoard(String scene) {
        if (getByScene(scene)) {
            return SceneDataBoard.getInstance();
        }
        return CmdDataBoard.getInstance();
    }

    // 初始化，注册场景
    public void init(Context context) {
        long start = System.currentTimeMillis();
        String[] scenes = new String[0];
        try {
            scenes = context.getResources().getAssets().list("scene");
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
        // With no scene assets nothing is registered and multiProcessNotify is never subscribed,
        // so this process ignores config broadcasts.
        if (scenes == null || scenes.length == 0) {
            LogUtils.e(TAG, "cmd center no scene registered");
            return;
        }
        List<Class> scenesConfig = new ArrayList<>();
        for (String scene : scenes) {
            // Each asset name under scene is a class name suffix, e.g. scene/Foo gives
            // com.meituan.banma.scenescanner.Foo, whose static getSceneClassList supplies config
            // classes.
            String className = "com.meituan.banma.scenescanner." + scene;
            Class sceneClass = ReflectUtil.classForName(className);
            if (className != null) {
                Object result = ReflectUtil.invokeStaticMethod(sceneClass, "getSceneClassList");
                // Results that are not a List are ignored; the elements are checked against
                // BaseSceneConfig later in registerScenes.
                if (result instanceof List) {
                    scenesConfig.addAll((List<Class>) result);
                }
            }
        }
        registerScenes(scenesConfig);
        multiProcessNotify();
        LogUtils.d(TAG, " register " + scenesConfig.size() + " scenes take " + (System.currentTimeMillis() - start));
    }

    public void launchFetch() {
        LogUtils.d(TAG, "iot cmd center launch fetch begin");
        Set<String> scenes = new HashSet<>();
        List<BaseSceneConfig> configList = new ArrayList<>();
        for (BaseSceneConfig config : getSceneConfigs().values()) {
            // Only scenes with fetchTime 1 are requested; the HashSet collapses configs sharing a
            // scene code into one key.
            if (1 == config.fetchTime()) {
                scenes.add(config.getSceneCode());
                configList.add(config);
            }
        }

        if (scenes.isEmpty()) {
            LogUtils.d(TAG, "iot cmd center no need launch fetch");
            return;
        }

        // The scene code set is sent as a JSON string in the sceneKeys parameter, added to the
        // default request params.
        String result = IotJson.toJson(scenes);
        LogUtils.d(TAG, "iot cmd center launch fetch " + result);

        Map<String, String> map = RetrofitService.getInstance().getDefaultParams();
        map.put("sceneKeys", result);
        Matrix.getInstance().request(FETCH_SCENE_CONFIG_PATH, (Map) map, new IMatrix.RequestCallback() {
            @Override
            public void onFail(int errorCode, String message, String jsonBody) {
                LogUtils.d(TAG, new SceneFetchError(errorCode, message));
            }

            @Override
            public void onSuccess(int code, String message, String jsonBody) {
                CmdBean cmdBean = IotJson.fromJson(jsonBody, CmdBean.class);
                // An unparsable body yields null and the reply is dropped without saving or
                // notifying.
                if (cmdBean == null) {
                    return;
                }

                cmdBean.saveVersion();

                cmdBean.saveAndDispatch();

                // Marks this process as the notifier before broadcasting, so its own subscription
                // skips the reload.
                CmdCenter.this.updateHasNotifyProcess();
                // Writing -1 locally first means the following IPC write always replaces a
                // different value, even when the server repeats the last version.
                DataBoard.getInstance().putData(CMD_CENTER_MULTI_PROCESS_NOTIFY, -1L);
                CmdCenter.this.checkMultiProcess(cmdBean.version);

                MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("configFetched", null);
                WaybillClient.getInstance().sendEvent(matrixAlgEvent);
            }
        });
    }

    // 注册场景
    @SuppressWarnings("UnusedReturnValue")
    public synchronized BehaviorSubject<BaseSceneConfig> registerScene(@NonNull Class<? extends BaseSceneConfig> c) {
        // Idempotent: a class already in the map returns its existing subject; a new one is built
        // by reflection, and its init runs before it is stored.
        BaseSceneConfig baseSceneConfig = mSceneConfig.get(c.getName());
        if (baseSceneConfig == null) {
            baseSceneConfig = ReflectUtil.newInstance(c);
            baseSceneConfig.init();
            mSceneConfig.put(c.getName(), baseSceneConfig);
            LogUtils.d(TAG, c.getName() + " create instance " + baseSceneConfig);
        }
        LogUtils.d(TAG, c.getName() + " register");
        return baseSceneConfig.sceneConfigBehavior;
    }

    // 注册列表中所有的场景配置类
    public void registerScenes(List<Class> sceneConfigs) {
        for (Class c : sceneConfigs) {
            // Classes that are not BaseSceneConfig subtypes are skipped silently.
            if (BaseSceneConfig.class.isAssignableFrom(c)) {
                registerScene(c);
            }
        }
    }

    public BehaviorSubject scene(@NonNull Class<? extends BaseSceneConfig> c) {
        // Lazily registers an unknown class, then reads it back from the map; lookup is by class
        // name, so equal names share one config.
        BaseSceneConfig baseSceneConfig = mSceneConfig.get(c.getName());
        if (baseSceneConfig == null) {
            registerScene(c);
            baseSceneConfig = mSceneConfig.get(c.getName());
            LogUtils.d(TAG, c.getName() + " get instance " + baseSceneConfig);
        }

        return baseSceneConfig.sceneConfigBehavior;
    }

    /**
     * Same lazy lookup, returning the config itself cast to the caller's type.
     */
    public <T extends BaseSceneConfig> T sceneConfig(@NonNull Class<T> c) {
        BaseSceneConfig baseSceneConfig = mSceneConfig.get(c.getName());
        if (baseSceneConfig == null) {
            registerScene(c);
            baseSceneConfig = mSceneConfig.get(c.getName());
        }

        return (T) baseSceneConfig;
    }

    public BehaviorSubject<BaseSceneConfig> sceneFetch(@NonNull Class<? extends BaseSceneConfig> c) {
        BaseSceneConfig baseSceneConfig = mSceneConfig.get(c.getName());
        if (baseSceneConfig == null) {
            registerScene(c);
            baseSceneConfig = mSceneConfig.get(c.getName());
        }

        // Returns whatever fetch produces for this config rather than the stored subject.
        return baseSceneConfig.fetch();
    }


    /**
     * Records this process's name under the key that multiProcessNotify compares with.
     */
    public void updateHasNotifyProcess() {
        DataBoard.getInstance().putData(SCENE_CONFIG_HAS_NOTIFY_PROCESS, ProcessUtil.myProcessName());
    }
}
