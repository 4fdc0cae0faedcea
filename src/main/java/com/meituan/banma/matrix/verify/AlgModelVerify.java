/*
 * Lets a verification tool inspect and force-reload one algorithm model deployed through
 * AlgDeployManager. Models are looked up by key in the deploy config's model list.
 * verifyAlgModelJudge first checks that the model's config is present and its switch is on. It
 * then finds the running executor in ScriptTaskManager's engine map, stops it, clears its model
 * files, and restarts it with a CONFIG_FETCHED event when the executor allows it. Config problems
 * are reported through MatrixVerifyMgr with the CONFIG_ERROR stage, and queryModelInfo renders a
 * readable summary.
 */
package com.meituan.banma.matrix.verify;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutorModel;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.cmdcenter.api.ModelInfo;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.verify.bean.ModelExecPipeLine;
import com.sankuai.common.utils.FileUtils;

import java.util.List;
import java.util.Set;

public class AlgModelVerify {
    private static final String TAG = "AlgModelVerify";

    /**
     * Instances are created only through createAlgModelVerify; the object holds no state of its
     * own.
     */
    private AlgModelVerify(){

    }

    public static AlgModelVerify createAlgModelVerify(){
        return new AlgModelVerify();
    }


    /**
     * Returns false for an empty key, for a key with no configured model, or when any file
     * operation throws (the exception is logged). Otherwise it empties the model directory, then
     * removes the latest local model file.
     */
    private boolean deleteModelFie(String modelKey) {
        if (TextUtils.isEmpty(modelKey) || queryAlgModel(modelKey) == null) {
            return false;
        }
        AlgExecutorModel algExecutorModel = queryAlgModel(modelKey);
        try {

            FileUtils.cleanDirectory(algExecutorModel.modelDir());
            // 清除当前使用的模型文件
            ModelFile modelFile = algExecutorModel.getLocalLatestModelFile();
            // A missing or invalid latest file is skipped, and the method still returns true.
            if (modelFile != null && modelFile.isValid()) {
                FileUtils.deleteFile(modelFile.model.getAbsolutePath());
            }
            return true;
        } catch(Exception e){
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Linear scan of the config list. The first model with an equal key wins when keys repeat, and
     * null is returned for an empty key, a null list or no match.
     */
    private AlgExecutorModel queryAlgModel(String modelKey){
        if(TextUtils.isEmpty(modelKey)){
            return null;
        }
        List<AlgExecutorModel> algExecutorModels = getExecutorModels();
        if(algExecutorModels != null){
            for(AlgExecutorModel executorModel : algExecutorModels){
                if(modelKey.equals(executorModel.modelKey)){
                    return executorModel;
                }
            }
        }
        return null;
    }

    /**
     * Checks run in order and only the first failure is logged. The switch passes only when it
     * equals exactly 1, so any other value, such as 0 or 2, counts as off.
     */
    private boolean verifyAlgModel(String modelKey) {
        AlgExecutorModel algExecutorModel = queryAlgModel(modelKey);
        if(algExecutorModel == null){
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.CONFIG_ERROR, "没有找到算法模型");
            return false;
        }
        ModelInfo modelInfo = algExecutorModel.modelInfo;
        if(modelInfo == null){
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.CONFIG_ERROR, "无效的模型配置");
            return false;
        }
        if(modelInfo.getModel() == null){
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.CONFIG_ERROR, "无效的模型配置, 模型数据为空");
            return false;
        }
        if(algExecutorModel.modelSwitch != 1){
            MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.CONFIG_ERROR, "算法动态部署模型开关关闭");
            return false;
        }
        return true;
    }

    public List<AlgExecutorModel> getExecutorModels(){
        return AlgDeployManager.getInstance().algDeployConfig.getAlgModels();
    }

    /**
     * Returns an empty string for an unknown key. The version and environment lines appear only
     * when modelInfo is set. The switch prints the first label only for value 1, and
     * environmentType 1 selects the first label while any other value selects the second.
     */
    public String queryModelInfo(String modelKey){
        AlgExecutorModel algExecutorModel = queryAlgModel(modelKey);
        if(algExecutorModel == null){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("算法模型信息:\n");
        builder.append("模型key:").append(algExecutorModel.modelKey).append("\n");
        builder.append("算法动态部署模型开关:").append((algExecutorModel.modelSwitch == 1)? "开":"关").append("\n");
        builder.append("是否引流:").append(algExecutorModel.drainage).append("\n");
        if(algExecutorModel.modelInfo != null){
            builder.append("模型版本:").append(algExecutorModel.modelInfo.version).append("\n");
            builder.append("运行环境:").append((algExecutorModel.modelInfo.environmentType == 1)? "线上" : "引流").append("\n");
        }
        return builder.toString();
    }

    /**
     * Nothing is restarted when verification fails. When no running executor matches the key, the
     * method returns silently without logging.
     */
    public void verifyAlgModelJudge(String modelKey) {
        if(!verifyAlgModel(modelKey)){
            return;
        }
        // The engine map's keys are the live executors; the loop takes the first whose modelKey
        // matches.
        Set<AlgExecutor> algExecutorSet = ScriptTaskManager.ALG_EXECUTOR_ENGINE_MAP.keySet();
        AlgExecutor executor = null;
        for(AlgExecutor algExecutor : algExecutorSet){
            if(modelKey.equals(algExecutor.modelKey)){
                executor = algExecutor;
                break;
            }
        }
        if (executor != null) {
            // 1.释放运行时代码
            executor.stop();
            // 2.删除运行时模型数据
            deleteModelFie(modelKey);
            // 3.立即通知Judge, CONFIG_FETCHED事件 -> 释放当前Engine并重启
            AlgEvent.DaBaiEvent event = AlgEvent.CustomEvent.CONFIG_FETCHED;
            // After the stop, the executor is started again only if canStartJudge accepts the
            // event; otherwise it stays stopped and the refusal is logged.
            if (executor.canStartJudge(event)) {
                executor.start(event);
            } else {
                MatrixVerifyMgr.getInstance().log(TAG, Log.ERROR, modelKey, ModelExecPipeLine.CONFIG_ERROR, "judge condition not met");
            }
        }
    }
}
