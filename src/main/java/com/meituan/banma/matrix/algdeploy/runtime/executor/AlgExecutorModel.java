/*
 * Describes one algorithm model for the base model loader. Identity and storage directory come
 * from ModelInfo, while AlgExecutor supplies the engine type, main script and model config through
 * setScript and setAlgModelConfig. Those values decide the script suffix, the main script name and
 * whether the model counts as a project, and validate combines them. modelConfig copies the
 * download parameters out of ModelInfo.
 */
package com.meituan.banma.matrix.algdeploy.runtime.executor;

import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.v2.BaseModel;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public class AlgExecutorModel extends BaseModel {

    public ModelInfo modelInfo;

    public String modelKey;

    public String modelDir;

    /**
     * AlgExecutor treats any value other than 1 as downgraded.
     */
    public int modelSwitch;

    public int engineType;

    public String mainScript;

    public boolean drainage;

    public Map<String, Object> algModelConfig;


    public AlgExecutorModel(ModelInfo modelInfo) {
        this.modelInfo = modelInfo;
        this.modelKey = modelInfo.modelKey;
        // Each model gets its own directory, named after modelKey, under the app files directory.
        this.modelDir = CommonAgent.getApplication().getFilesDir() + File.separator + modelKey;
    }

    /**
     * With the digest check switch on, a project passes only if the digest string in
     * algModelConfig matches the digest computed over modelDir. Without the switch, for a
     * non-project, or with no string digest, it falls back to isProject.
     */
    private boolean isProjectValidate() {
        if (IoTEngineConfig.PYTHON_ENGINE_PROJECT_VALIDATE_CHECK_SWITCH == 1 && isProject()) {
            if (algModelConfig != null && algModelConfig.get("digest") instanceof String) {
                String digest = (String) algModelConfig.get("digest");
                String fileDigest = Util.getModelDigest(modelDir);
                return digest.equals(fileDigest);
            }
        }
        return isProject();
    }

    @Override
    public String modelKey() {
        return modelKey;
    }

    @Override
    public Map<String, Object> algModelConfig() {
        return algModelConfig;
    }

    @Override
    public boolean scriptModel() {
        return false;
    }

    /**
     * Equality and hash use modelKey only, so two models with the same key but different versions
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlgExecutorModel other = (AlgExecutorModel) o;
        return Objects.equals(modelKey, other.modelKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(modelKey);
    }


    @Override
    public boolean isProject() {
        return !TextUtils.isEmpty(mainScript);
    }

    @Override
    public String modelDir() {
        return modelDir;
    }

    @Override
    public String modelDimensionType() {
        return String.valueOf(0);
    }

    @Override
    public String modelDimensionValue() {
        return String.valueOf(0);
    }

    @Override
    public BmModelData.Data modelConfig() {
        // Returns null when there is no model info or no model; otherwise copies the download and
        // decryption fields plus the version.
        if (modelInfo == null || modelInfo.getModel() == null) return null;
        BmModelData.Data data = new BmModelData.Data();
        data.compressType = modelInfo.getModel().compressType;
        data.encryptionKey = modelInfo.getModel().encryptionKey;
        data.encryptType = modelInfo.getModel().encryptType;
        data.ivKey = modelInfo.getModel().ivKey;
        data.md5 = modelInfo.getModel().md5;
        data.url = modelInfo.getModel().url;
        data.version = modelInfo.version;
        return data;
    }

    public void setScript(int engineType, String mainScript) {
        this.engineType = engineType;
        this.mainScript = mainScript;
    }

    @Override
    public String mainScript() {
        // Example: an empty mainScript with engineType 2 yields main.py.
        return TextUtils.isEmpty(mainScript) ? "main" + scriptType() : mainScript;
    }

    @Override
    public String scriptType() {
        if (engineType == 0) {
            return ".js";
        } else if (2 == engineType) {
            return ".py";
        } else if (1 == engineType) {
            return ".dsl";
        } else {
            return ".unknown";
        }
    }

    @Override
    public boolean validate() {
        // Valid when it is a validated project or has an evaluate script, and its main script name
        // ends with the engine's suffix; e.g. mainScript run.py with engineType 0 fails because
        // the suffix is .js.
        if (isProjectValidate() || !TextUtils.isEmpty(evaluateScript())) {
            return mainScript().endsWith(scriptType());
        }
        return false;
    }

    public void setAlgModelConfig(Map<String, Object> algModelConfig) {
        this.algModelConfig = algModelConfig;
    }
}
