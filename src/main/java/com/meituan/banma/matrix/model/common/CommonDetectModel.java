/*
 * Wraps one ModelInfo as a BaseModel for the common detection manager. The constructor copies the
 * key and builds a per-key directory; modelConfig copies the info's download fields (url, md5,
 * version, compression and key material) into the config object the base class reads; validate
 * checks the newest local model file. The dimension, script and interval answers are fixed, so
 * instances differ only in the info they carry.
 */
package com.meituan.banma.matrix.model.common;

import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.BaseModel;

import java.io.File;

public class CommonDetectModel extends BaseModel {
    public ModelInfo modelInfo;

    public String modelKey;
    public String modelDir;

    public CommonDetectModel(ModelInfo modelInfo) {
        this.modelInfo = modelInfo;
        // modelInfo must be non-null because it is read here; the directory is the app files dir
        // plus the key, e.g. <filesDir>/COMMON_OCC_DETECT_MODEL.
        modelKey = modelInfo.modelKey;
        modelDir = MatrixBaseInit.appContext().getFilesDir()
                + File.separator + modelKey;
    }

    public int checkInterval() {
        return IoTModelConfig.COMMON_DETECT_MODEL_CHECK_INTERVAL;
    }

    public String generateCheckIntervalKey() {
        // If dimension is "1", key "M" yields "M1checkTime"; the manager stores the last
        // successful info fetch time under this key.
        return modelKey + modelInfo.dimension + "checkTime";
    }

    @Override
    public BmModelData.Data modelConfig() {
        if (modelInfo == null) {
            return null;
        }
        BmModelData.Data config = new BmModelData.Data();

        config.compressType = modelInfo.CompressType;
        config.encryptionKey = modelInfo.encryptionKey;
        config.ivKey = modelInfo.ivKey;
        config.md5 = modelInfo.md5;
        config.url = modelInfo.url;
        config.version = modelInfo.version;

        return config;
    }

    @Override
    public String modelDimensionValue() {
        return "0";
    }

    @Override
    public String modelDir() {
        return modelDir;
    }

    @Override
    public String modelKey() {
        return modelKey;
    }

    @Override
    public String scriptType() {
        return "";
    }

    @Override
    public boolean validate() {
        ModelFile file = getLocalLatestModelFile();
        // False when no local file exists or when the newest one fails its own validity check.
        return file != null && file.isValid();
    }

    @Override
    public boolean scriptModel() {
        return false;
    }

    @Override
    public String modelDimensionType() {
        return "0";
    }
}
