/*
 * Receives the result of a drainage model update and stores the model under a waybill id.
 * onSuccess picks the model text by the info's sourceType. It then writes that text and the
 * experiment id into the POI or user store chosen by modelKey. Last, it sets that id's model
 * status to 0, the only status the drainage WiFi judge tasks act on. onFail only logs.
 */
package com.meituan.banma.matrix.waybill.drainage;

import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.sankuai.common.utils.FileUtils;

public class DrainageModelHandler implements ModelCallback {
    private static final String TAG = "DrainageModelHandler";

    /**
     * Selects the target store in onSuccess; only the two keys matched there lead to any write.
     */
    private String modelKey;
    private long id;

    public DrainageModelHandler(String modelKey, long id) {
        this.modelKey = modelKey;
        this.id = id;
    }

    @Override
    public void onFail(ModelInfo info, String reason) {
        MatrixLog.d(TAG, modelKey + " drainage model update fail" + reason);
    }

    @Override
    public void onSuccess(ModelInfo info, boolean fromLocal) {
        String pattern;
        switch (info.sourceType) {
            case 1:
                // Type 1 delivers the model as a file: its text is read and the file removed. An
                // invalid file gives a null pattern, and that null is still saved.
                ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(info);
                if (modelFile.isValid()) {
                    pattern = FileUtils.readFile(modelFile.model);
                    modelFile.model.delete();
                } else {
                    pattern = null;
                }
                break;
            case 2:
                pattern = info.backupData;
                break;
            // Any other source type saves the literal "-1" as the pattern.
            default:
                pattern = "-1";
                break;
        }
        switch (modelKey) {
            case "IOT_POI_WIFI_MODEL":
                IotStorageHelper.poiStorage().saveWiFiDrainageModel(id, pattern);
                IotStorageHelper.poiStorage().saveWiFiDrainageExperimentId(id, info.experimentId);
                IotStorageHelper.poiStorage().saveWiFiDrainageModelStatus(id,0);
                break;
            case "IOT_DESTINATION_WIFI_MODEL":
                IotStorageHelper.userStorage().saveWiFiDrainageModel(id, pattern);
                IotStorageHelper.userStorage().saveWiFiDrainageExperimentId(id, info.experimentId);
                IotStorageHelper.userStorage().drainageIsolateState(id, info.isolate);
                IotStorageHelper.userStorage().saveWiFiDrainageModelStatus(id,0);
                break;
            // An unknown key writes nothing, yet the success line below is still logged.
            default:
                MatrixLog.d(TAG, "未知modelKey：" + modelKey);
                break;
        }
        MatrixLog.d(TAG, modelKey + " drainage model download success");
    }
}
