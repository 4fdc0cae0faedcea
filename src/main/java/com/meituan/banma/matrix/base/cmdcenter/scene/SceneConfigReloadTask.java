/*
 * Reacts to a pushed scene-config version by fetching the changed scenes once, after a delay
 * spread across riders, and applying them to each registered scene config that has data.
 * loadSceneConfig drops a version that is already being requested or is not newer than the saved
 * one, then schedules the request. The callback parses a CmdBean, saves its version, merges each
 * scene's map into its config's board, and notifies CmdCenter for the multi-process check.
 * requestingVersion is shared between the caller and the callbacks and is reset on both success
 * and failure.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.api.CmdBean;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneDataBoard;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * IOT场景配置重新加载
 */
@SuppressWarnings({"unused", "rawtypes"})
public class SceneConfigReloadTask {

    private static final String TAG = "SceneConfigReloadTask";

    private static final String FETCH_NOTIFY_SCENE_CONFIG_PATH = "/matrix/fetchNotifySceneConfig";

    private static SceneConfigReloadTask mInstance;

    public static SceneConfigReloadTask getInstance() {
        if (mInstance == null) {
            synchronized (SceneConfigReloadTask.class) {
                if (mInstance == null) {
                    mInstance = new SceneConfigReloadTask();
                }
            }
        }
        return mInstance;
    }

    private SceneConfigReloadTask() {
    }

    //同一版本收到多次时不重复触发获取场景
    private long requestingVersion = 0;

    public void loadSceneConfig(final long version) {
        if (requestingVersion == version) {
            LogUtils.d(TAG, "version " + version + " is requesting, no need send a new request");
            return;
        }

        long localVersion = MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L);
        // Scheduling requires a strictly newer version, while the delayed check below skips only a
        // strictly newer local version, so an equal local version still sends the request.
        if (localVersion >= version) {
            LogUtils.d(TAG, "local version " + localVersion + " has update, no need request version " + version);
            return;
        }

        long riderId = Matrix.getInstance().config().riderInfo().riderId;
        // Set before scheduling so repeat notifications for this version are dropped during the
        // delay; a different version overwrites it and is scheduled too.
        requestingVersion = version;

        // 按骑手id延时，将拉取时间错开，避免所有骑手同一时间拉取场景
        int delta = MatrixConfig.IOT_CMD_DISPATCH_DELAY_FACTOR;
        //延时因子不在(0,10]区间时使用默认值5
        delta = delta <= 0 || delta > 10 ? 5 : delta;
        // The delay is (riderId + version) % delta minutes, from 0 to delta-1; for example, with
        // delta 5 and riderId 123, version 7 gives 130 % 5 = 0 minutes and version 8 gives 1
        // minute.
        MatrixExecutorService.delayExecute((int) ((riderId + version) % delta),
                TimeUnit.MINUTES, new Runnable() {
                    @Override
                    public void run() {
                        //在延时等待过程中本地版本可能已更新
                        long localVersion = MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L);
                        if (localVersion > version) {
                            LogUtils.d(TAG, "local version " + localVersion + " has update, no need request version " + version);
                            return;
                        }

                        // version is added to the map getDefaultParams returns, and no scene keys
                        // are sent.
                        Map<String, Object> map = (Map) RetrofitService.getInstance().getDefaultParams();
                        map.put("version", version);
                        Matrix.getInstance().request(FETCH_NOTIFY_SCENE_CONFIG_PATH, map, new IMatrix.RequestCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                // Reset before parsing so a body that yields no CmdBean still
                                // frees this version for a later request.
                                requestingVersion = 0;
                                CmdBean cmdBean = IotJson.fromJson(s1, CmdBean.class);
                                if (cmdBean == null) {
                                    return;
                                }
                                cmdBean.saveVersion();
                                // The version is saved before the scenes are applied.
                                saveAndDispatch(cmdBean);
                                //记录有一个进程更新
                                CmdCenter.getInstance().updateHasNotifyProcess();
                                //开始进行多进程校验
                                CmdCenter.getInstance().checkMultiProcess(cmdBean.version);
                            }

                            @Override
                            public void onFail(int i, String s, String s1) {
                                requestingVersion = 0;
                                LogUtils.e(TAG, "version " + version + " request failed");
                            }
                        });
                    }
                });
    }

    // Handles the map like CmdBean.saveAndDispatch, except that failures are only logged,
    // NewSceneDataBoard.updateScenes receives the map, stale keys are not removed, and
    // configChanged gets the raw scene map before the fields are re-read. There is no try/catch,
    // so a non-map scene value throws ClassCastException out of onSuccess.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void saveAndDispatch(CmdBean bean) {
        if (!(bean.result instanceof Map)) {
            LogUtils.e(TAG, "dispatch scene data struct error.");
            return;
        }

        Map result = (Map) bean.result;
        if (result == null || result.size() == 0) {
            LogUtils.e(TAG, "dispatch scene data empty.");
            return;
        }

        //刷新NewSceneDataBoard
        NewSceneDataBoard.getInstance().updateScenes(result);

        for (BaseSceneConfig config : CmdCenter.getInstance().getSceneConfigs().values()) {
            String sceneCode = config.getSceneCode();

            //解析成Map
            Map<String, Object> sceneItem = (Map<String, Object>) result.get(sceneCode);
            //保护下，某个场景没数据就跳过，不影响其他场景解析
            if (sceneItem == null || sceneItem.size() == 0) {
                continue;
            }

            //同scene解析，scene内具体的每项值直接做增量写入
            for (Map.Entry<String, Object> it : sceneItem.entrySet()) {
                String key = it.getKey();
                Object raw = it.getValue();
                if (raw instanceof String) {
                    config.getCmdDataBoard().cacheString(sceneCode + "_" + key, (String) raw);
                    continue;
                }
                // Non-string values are stored as JSON so readDataBoard can parse numbers or
                // deserialize objects.
                config.getCmdDataBoard().cacheString(sceneCode + "_" + key, IotJson.toJson(raw));
            }

            //通知场景配置变更
            config.configChanged(sceneItem);
            //反序列化成员变量，并发一个event通知内容变更
            config.readDataBoard();
            config.sceneConfigBehavior.onNext(config);
            LogUtils.d(TAG, "scene " + config.getSceneCode() + " changed");
        }
    }
}
