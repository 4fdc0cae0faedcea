/*
 * Downloads string model data per dimension and keeps it in the subclass's CipStorage under
 * modelKey() joined to the dimension value. download starts an IotModel request only when that key
 * is not already marked as downloading. It wraps the caller's callback in ModelDownloadCallback,
 * which writes the result to storage, clears the mark and then notifies the caller. modelStatus,
 * readModelData and cleanModelData all work on that same storage key.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.sankuai.common.utils.FileUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 字符串类型的模型数据
 */
public abstract class BaseModelData {

    private static final String TAG = "BaseModelData";

    public static final int MODEL_STATUS_NOT_DOWNLOADED = 0;
    public static final int MODEL_STATUS_DOWNLOADING = 1;
    public static final int MODEL_STATUS_DOWNLOADED = 2;

    /**
     * Storage keys of downloads in flight: download adds them and ModelDownloadCallback removes
     * them on either outcome. The copy-on-write list lets the callback remove entries without
     * holding the lock that download holds.
     */
    public List<String> downloading = new CopyOnWriteArrayList<>();

    public abstract CipStorage storageChannel();

    public abstract String modelKey();

    public ModelRequest createModelRequest(String dimensionValue, ModelCallback callback){
        // The two parts are joined with no separator, e.g. "route" and "1001" give "route1001".
        // The request itself carries the key and the dimension separately.
        String modelKey = modelKey() + dimensionValue;
        return new ModelRequest.Builder()
                .setCallback(new ModelDownloadCallback(modelKey, callback))
                .setModelKey(modelKey())
                .setDimensionValue(dimensionValue)
                .create();
    }

    /**
     * Even with no caller callback the request is wrapped, so a finished download is still written
     * to storage.
     */
    public ModelRequest createModelRequest(String dimensionValue){
        return createModelRequest(dimensionValue, null);
    }

    /**
     * The check and the add run under this object's lock, so two calls for one dimension start a
     * single request. The second caller's callback is dropped.
     */
    public synchronized void download(String dimensionValue, ModelCallback callback){
        String modelKey = modelKey() + dimensionValue;
        if(!downloading.contains(modelKey)) {
            downloading.add(modelKey);
            IotModel.getInstance().downloadCommonModel(new ModelRequest[]{createModelRequest(dimensionValue, callback)});
        }
    }

    public synchronized void download(String dimensionValue){
        download(dimensionValue, null);
    }

    /**
     * A non-empty stored string wins over the downloading list. The "-1" marker stored for unknown
     * source types is non-empty, so it also reports MODEL_STATUS_DOWNLOADED.
     */
    public int modelStatus(String dimensionValue){
        String modelKey = modelKey() + dimensionValue;
        if(!TextUtils.isEmpty(storageChannel().getString(modelKey, ""))){
            LogUtils.d(TAG, modelKey() + " is downloaded, no need restart download!");
            return MODEL_STATUS_DOWNLOADED;
        }
        if(downloading.contains(modelKey)){
            LogUtils.d(TAG, modelKey() + " is downloading, no need restart download!");
            return MODEL_STATUS_DOWNLOADING;
        }
        return MODEL_STATUS_NOT_DOWNLOADED;
    }

    public void cleanModelData(String dimensionValue){
        String modelKey = modelKey() + dimensionValue;
        storageChannel().remove(modelKey);
    }

    public String readModelData(String dimensionValue){
        String modelKey = modelKey()+dimensionValue;
        return storageChannel().getString(modelKey, "");
    }

    public class ModelDownloadCallback implements ModelCallback{

        private final String storageKey;
        private final ModelCallback modelCallback;

        public ModelDownloadCallback(String storageKey, ModelCallback callback){
            this.storageKey = storageKey;
            this.modelCallback = callback;
        }

        @Override
        public void onFail(ModelInfo modelInfo, String msg) {
            downloading.remove(storageKey);
            if(modelCallback != null){
                modelCallback.onFail(modelInfo, msg);
            }
            LogUtils.d(TAG, storageKey + " " + msg);
        }

        @Override
        public void onSuccess(ModelInfo modelInfo, boolean needReload) {
            // sourceType 2 stores the inline backupData. Type 1 stores the latest model file's
            // contents only when needReload is true and otherwise leaves storage unchanged. Any
            // other type stores "-1".
            switch (modelInfo.sourceType) {
                case 2:
                    storageChannel().putString(storageKey, modelInfo.backupData);
                    break;
                case 1:
                    if (needReload) {//需要更新
                        ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                        if (modelFile.isValid()) {
                            storageChannel().putString(storageKey, FileUtils.readFile(modelFile.model));
                            // Once its contents are in storage, the file is deleted and recreated
                            // empty.
                            modelFile.model.delete();
                            try {
                                modelFile.model.createNewFile();
                            } catch (Exception e) {
                                LogUtils.d(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    break;
                default:
                    storageChannel().putString(storageKey, "-1");
                    break;
            }
            // The key is cleared only after storage is written, so while the write is pending
            // modelStatus still reports downloading.
            downloading.remove(storageKey);
            if(modelCallback != null){
                modelCallback.onSuccess(modelInfo, needReload);
            }
        }
    }

}
