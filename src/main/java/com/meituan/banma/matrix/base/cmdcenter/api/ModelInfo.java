/*
 * Describes one cloud model: type, environment, key, feature configs and version, with its model
 * details kept as a JSON string that getModel parses on first use.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.utils.IotJson;

@Keep
public class ModelInfo {

    //模型类型
    public int type;
    //环境类型
    public int environmentType;

    //在线环境
    public static final int ONLINE_ENVIRONMENT_TYPE = 1;

    //引流环境
    public static final int DRAINAGE_ENVIRONMENT_TYPE = 2;

    //云端模型key
    public String modelKey;

    //起始站特征配置
    public String startCfg;

    //落地站特征配置
    public String endCfg;

    //特征配置
    public String featureCfg;

    //模型内控
    public String extCfg;

    //模型信息
    public String model;

    //模型版本号
    public String version;

    private Model _model;

    public Model getModel() {
        // Parses only while _model is null, so once it is set, later changes to model are not
        // seen.
        if (!TextUtils.isEmpty(model) && _model == null) {
            _model = IotJson.fromJson(model, Model.class);
        }
        return _model;
    }

    public ModelInfo() {
    }
}
