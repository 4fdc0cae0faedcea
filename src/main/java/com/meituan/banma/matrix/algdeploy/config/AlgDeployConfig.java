/*
 * Turns the scene config for scene code "ALG_DYNAMIC_DEPLOY" into a list of algorithm executor
 * models. Entries keyed "MODEL_" + modelKey hold ModelInfo JSON, and entries keyed "SWITCH_" +
 * modelKey turn a model on. Keys ending in "_DRAINAGE" mark drainage copies of a model.
 * configChanged clears SceneDataBoard drainage caches for models whose drainage entry has gone.
 * getAlgModels checks each model entry, then sets its drainage flag and switch.
 */
package com.meituan.banma.matrix.algdeploy.config;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.storage.SceneDataBoard;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Scene
public class AlgDeployConfig extends BaseSceneConfig {

    private static final String TAG = "AlgDeployConfig";

    /**
     * Keys are built by concatenation: model "abc" has config key "MODEL_abc" and switch
     * "SWITCH_abc", and its drainage copy is keyed "MODEL_abc_DRAINAGE".
     */
    public static final String MODEL_PREFIX = "MODEL_";
    public static final String SWITCH_PREFIX = "SWITCH_";
    public static final String DRAINAGE_POSTFIX = "_DRAINAGE";

    public static final int TIMER_INTERVAL_CHECK_SWITCH = 1;
    public static final int TIMER_DSL_CHECK_SWITCH = 1;
    public static final float TIMER_INTERVAL_CHECK_FACTOR = 0.8f;

    @Override
    public int fetchTime() {
        return TIMER_DSL_CHECK_SWITCH;
    }

    @Override
    public boolean getByScene() {
        return true;
    }

    /**
     * Only the exact string "1.0" counts as on, so a missing switch, "1" or "true" all read as
     * off.
     */
    public boolean algSwitch(String modelKey) {
        //默认不开
        return "1.0".equals(getConfig(SWITCH_PREFIX + modelKey));
    }

    /**
     * dsl 配置更新回调，可处理分流配置更新后，缓存被替换的逻辑
     */
    @Override
    public void configChanged(Map<String, Object> configs) {
        // Null or empty change maps return early, so no cache is cleared.
        if(configs == null || configs.size() == 0) {
            LogUtils.d(TAG, "configs empty");
            return ;
        }
        //遍历配置
        for (Map.Entry<String, Object> entry : configs.entrySet()) {
            // Example: a map holding "MODEL_abc" but not "MODEL_abc_DRAINAGE" removes board entry
            // "ALG_DYNAMIC_DEPLOY_MODEL_abc_DRAINAGE". Drainage keys themselves never trigger a
            // removal.
            String key = entry.getKey();
            //遍历非分流配置项
            if (key.startsWith(MODEL_PREFIX) && !key.endsWith(DRAINAGE_POSTFIX) && !configs.containsKey(key + DRAINAGE_POSTFIX)) {
                //没有分流配置项，则清除缓存
                SceneDataBoard.getInstance().remove(getSceneCode() + "_" + key + DRAINAGE_POSTFIX);
            }
        }
    }


    @Override
    public String getSceneCode() {
        return "ALG_DYNAMIC_DEPLOY";
    }

    /**
     * Returns an empty list, never null, when the config is missing. Each skipped entry is dropped
     * silently or with an error log. An entry is skipped for a blank key or value, a non-"MODEL_"
     * key, unparsable JSON, a key/modelKey mismatch, or an empty model or startCfg.
     */
    public List<AlgExecutorModel> getAlgModels() {
        List<AlgExecutorModel> models = new ArrayList<>();
        Map<String, String> config = sceneConfig();
        if(config == null || config.size() == 0) {
            return models;
        }

        for (Map.Entry<String, String> entry : config.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if(TextUtils.isEmpty(key)) {
                continue ;
            }
            if(TextUtils.isEmpty(value)) {
                continue ;
            }
            if (key.startsWith(MODEL_PREFIX)) {
                ModelInfo modelInfo = IotJson.fromJson(value, ModelInfo.class);
                if(modelInfo == null) {
                    LogUtils.e(TAG, "model " + key + " parse error. value " + value);
                    continue;
                }
                // The key must equal "MODEL_" + the parsed modelKey. Key "MODEL_abc" passes with
                // modelKey "abc" and is skipped with "abd". A drainage key therefore needs a
                // modelKey that ends in "_DRAINAGE".
                if(!TextUtils.equals(key, MODEL_PREFIX + modelInfo.modelKey)) {
                    LogUtils.e(TAG, "model " + key + " not match " + modelInfo.modelKey);
                    continue;
                }
                if(TextUtils.isEmpty(modelInfo.model)) {
                    LogUtils.e(TAG, "model " + key + " content is empty.");
                    continue;
                }
                if(TextUtils.isEmpty(modelInfo.startCfg)) {
                    LogUtils.e(TAG, "model " + key + " without start config.");
                    continue;
                }

                AlgExecutorModel algExecutorModel = new AlgExecutorModel(modelInfo);

                // Drainage applies only when environmentType is 2 and the key ends in "_DRAINAGE".
                // Such a model is left out entirely unless the global MODEL_DRAINAGE_SWITCH is 1.
                if(2 == modelInfo.environmentType &&
                        key.endsWith(AlgDeployConfig.DRAINAGE_POSTFIX)) {
                    //单独的开关 控制 分流算法是否执行
                    if (IotModel.getInstance().iotModelConfig.MODEL_DRAINAGE_SWITCH != 1) {
                        LogUtils.d(TAG, modelInfo.modelKey + " drainage switch off.");
                        continue;
                    }
                    algExecutorModel.drainage = true;
                    LogUtils.d(TAG, modelInfo.modelKey + " drainage switch on.");
                }

                // Drainage models are forced on whatever their switch says. Other models need
                // "SWITCH_" + modelKey equal to "1.0", or they keep the default modelSwitch.
                String switchName = SWITCH_PREFIX + modelInfo.modelKey;
                String modelSwitch = getConfig(switchName);
                if(algExecutorModel.drainage || TextUtils.equals(modelSwitch, "1.0")) {
                    algExecutorModel.modelSwitch = 1;
                }
                // Models whose switch is off are still added to the list.
                models.add(algExecutorModel);
            }
        }
        return models;
    }
}
