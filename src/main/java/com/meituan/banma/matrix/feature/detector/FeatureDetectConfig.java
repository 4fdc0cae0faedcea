/*
 * Holds the feature-detection settings as public static fields and resolves the rule for each
 * feature key. getFeatureConfig first asks MatrixKVConfig when the config switch is 1, and
 * otherwise falls back to a map that parseConfig builds lazily from two JSON rule arrays. init
 * keeps the base scene setup and, only in the "daemon" process, starts FeatureDetectorManager each
 * time the scene config emits.
 */
package com.meituan.banma.matrix.feature.detector;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

@Scene
public class FeatureDetectConfig extends BaseSceneConfig {

    public static final String FEATURE_DETECT_TAG = "FeatureDetectConfig";

    public static String DETECT_FEATURES = "";//配置需要检测的字段列表，格式："User_A_Status,User_A_Version,User_B_Status"

    /**
     * 规则配置,以字符串形式配置
     */
    public static String FEATURE_DETECT_CONFIG = "";

    public static String FEATURE_DETECT_CONFIG_ANDROID = "";

    public static int FEATURE_STORAGE_MONITOR_SWITCH = 0; // 本地存储的开关

    public static int FEATURE_DETECT_SWITCH = 0;//上报开关

    public static int FEATURE_DETECT_CONFIG_SWITCH = 0;//是否优先使用矩阵配置规则

    public static String FEATURE_DETECT_START_DSL = "";

    public static int MAX_LOG_NUM = 100;//检测日志最大条数配置

    public static HashMap<String, FeatureConfig.Config> localFeatureConfig;//本地配置

    public static String[] detectFeatureList;

    /**
     * 解析需要检测的key
     */
    public static String[] getDetectFeatureList() {
        // The split result is cached on the first call with a non-empty list, so later changes to
        // DETECT_FEATURES are not picked up. While DETECT_FEATURES is empty, this returns null.
        // Example: "A,B" gives {"A","B"}.
        if (detectFeatureList == null && !TextUtils.isEmpty(DETECT_FEATURES)) {
            detectFeatureList = DETECT_FEATURES.split(",");
        }
        return detectFeatureList;
    }

    /**
     * 获取某个feature的配置
     * 优先级：矩阵下发——内置本地——不进行检测
     */
    public static FeatureConfig.Config getFeatureConfig(String featureKey) {
        // A matrix rule wins only when the switch is exactly 1 and it returns non-null; otherwise
        // the local map decides, and a key with no entry yields null.
        if (FEATURE_DETECT_CONFIG_SWITCH == 1) {
            FeatureConfig.Config config = MatrixKVConfig.getFeatureConfig(featureKey);
            if (config != null) {
                return config;
            }
        }

        if (localFeatureConfig == null) {
            // parseConfig creates the map before anything that can throw, so the get below never
            // sees a null map, even after a parse failure.
            parseConfig();
        }
        return localFeatureConfig.get(featureKey);
    }

    public static void parseConfig() {
        try {
            if (localFeatureConfig == null) {
                localFeatureConfig = new HashMap<>();
            }

            //兼容多端
            ArrayList<FeatureConfig.Config> configList = new ArrayList<>();
            List<FeatureConfig.Config> configListLocal = IotJson.parseArray(FEATURE_DETECT_CONFIG, FeatureConfig.Config.class);
            List<FeatureConfig.Config> configListLocal2 = IotJson.parseArray(FEATURE_DETECT_CONFIG_ANDROID, FeatureConfig.Config.class);
            if (configListLocal != null) {
                configList.addAll(configListLocal);
            }
            if (configListLocal2 != null) {
                configList.addAll(configListLocal2);
            }

            // A non-empty key takes precedence over keyList. With keyList "A,B", the same config
            // object is stored under "A" and under "B". Keys are used exactly as split, so any
            // spaces stay in them.
            for (FeatureConfig.Config config : configList) {
                if (!TextUtils.isEmpty(config.key)) {
                    localFeatureConfig.put(config.key, config);
                } else if (!TextUtils.isEmpty(config.keyList)) {
                    String[] keyLists = config.keyList.split(",");
                    if (keyLists != null && keyLists.length != 0) {
                        for (String key : keyLists) {
                            localFeatureConfig.put(key, config);
                        }
                    }

                }
            }
        } catch (Exception e) {
            FeatureDetectResultBean bean = new FeatureDetectResultBean("FEATURE_DETECT_CONFIG", FeatureDetectConstant.FEATURE_CONFIG_ERROR, 1);
            IotEngineMonitorNew.getInstance().reportMatrix(FeatureDetectConstant.KEY_FEATURE_MONITOR_REPORT_RAPTOR, bean.toMap(), bean.count);
            LogUtils.e(FEATURE_DETECT_TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        return "MATRIX_KV_SCENE";
    }

    @Override
    public BaseSceneConfig init() {
        BaseSceneConfig baseSceneConfig = super.init();

        //只有在daemon进程执行feature相关的处理
        if (CommonAgent.getApplication() != null) {
            // Detection runs only when the application is available and its short process name is
            // "daemon"; other processes get the base config alone.
            if ("daemon".equals(ProcessUtil.myShortProcessName(CommonAgent.getApplication()))) {
                //配置下发后初始化detect流程
                sceneConfigBehavior.asObservable().subscribe(new Action1<BaseSceneConfig>() {
                    @Override
                    public void call(BaseSceneConfig config) {
                        // This runs on every emission of sceneConfigBehavior, so
                        // FeatureDetectorManager.init may be called more than once.
                        FeatureDetectorManager.getInstance().init();
                    }
                });
            }
        }

        return baseSceneConfig;
    }
}
