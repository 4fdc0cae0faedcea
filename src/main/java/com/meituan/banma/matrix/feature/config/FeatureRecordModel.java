/*
 * Model descriptor for the feature-record script model: it builds download and decryption settings
 * from a ModelInfo parsed from JSON, with a fixed key and fixed dimension values.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.utils.IotJson;

public class FeatureRecordModel extends BaseModel {
    private ModelInfo modelInfo;

    /**
     * An empty string keeps the previously parsed ModelInfo.
     */
    public void setModelInfo(String s) {
        if (!TextUtils.isEmpty(s)) {
            modelInfo = IotJson.fromJson(s, ModelInfo.class);
        }
    }

    @Override
    public BmModelData.Data modelConfig() {
        // Without parsed info or its model section there is nothing to describe, so null is
        // returned.
        if (modelInfo == null || modelInfo.getModel() == null) {
            return null;
        }
        BmModelData.Data data = new BmModelData.Data();
        data.compressType = modelInfo.getModel().compressType;
        data.encryptionKey = modelInfo.getModel().encryptionKey;
        data.encryptType = modelInfo.getModel().encryptType;
        data.ivKey = modelInfo.getModel().ivKey;
        data.md5 = modelInfo.getModel().md5;
        data.url = modelInfo.getModel().url;
        // Version comes from the outer ModelInfo, not its model section.
        data.version = modelInfo.version;
        return data;
    }

    @Override
    public boolean scriptModel() {
        return true;
    }

    @Override
    public String modelDimensionType() {
        return "0";
    }

    @Override
    public String modelDimensionValue() {
        return "0";
    }

    /**
     * Valid only once the inherited evaluateScript() yields a non-empty script.
     */
    @Override
    public boolean validate() {
        return !TextUtils.isEmpty(evaluateScript());
    }

    @Override
    public String modelKey() {
        return "feature_record_fence_model";
    }

    @Override
    public String modelDir() {
        return null;
    }
}
