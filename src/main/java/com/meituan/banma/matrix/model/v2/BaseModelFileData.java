/*
 * Keeps model data per dimension value, either as files in modelDir() tracked in a map keyed by
 * file name, or as strings in storageChannel(), as modelDataType() selects. The constructor seeds
 * the map from the files already in modelDir(). getModelData is the main path: it stamps the
 * last-use time, serves the cached file while the check interval has not passed, and otherwise
 * calls download. download merges concurrent requests for one key into a single IotModel request
 * whose result fans out to every waiting callback. New files are copied in under the dimension
 * name; past modelDataThreshold() files, those unused longer than modelLRUTimeThreshold() are
 * deleted. modelDataInfo holds each key's last-use time and, under a "checkTime" suffix, its last
 * successful check time.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按维度存储模型
 */
public abstract class BaseModelFileData {

    private static final String TAG = "BaseModelFileData";

    public static final int MODEL_STATUS_NOT_DOWNLOADED = 0;
    public static final int MODEL_STATUS_DOWNLOADING = 1;
    public static final int MODEL_STATUS_DOWNLOADED = 2;

    public static final int MODEL_DATA_TYPE_FILE = 1;
    public static final int MODEL_DATE_TYPE_CONTENT = 2;

    public abstract String modelDir();
    public abstract String modelKey();
    public abstract int modelDataCheckInterval();// 模型数据更新间隔，单位分钟
    public abstract CipStorage storageChannel();
    // 模型数据类型：MODEL_DATA_TYPE_FILE 或 MODEL_DATE_TYPE_CONTENT
    public abstract int modelDataType();
    // 本地模型文件数量上限，超过时清理长时间未使用的文件
    public abstract int modelDataThreshold();
    // 本地模型未使用的时间阈值，单位分钟
    public abstract int modelLRUTimeThreshold();

    /**
     * Maps a dimension value, which is also the file name inside modelDir(), to its file. It is
     * used only in file mode and is filled by the constructor scan and by getModelData.
     */
    public final Map<String, File> modelDataFiles;

    /**
     * Entries are modelKey() plus dimension.
     */
    public final List<String> downloading;// 内存中缓存下载状态信息

    public final CipStorage modelDataInfo;// 缓存每个模型的检查时间和最近使用时间

    /**
     * Holds the callbacks waiting on each pending download, keyed by modelKey() plus dimension. An
     * entry exists from when download starts a request until finishDownload retires it.
     */
    private final Map<String, List<ModelCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Clears the entry and the downloading mark only when the map still holds this exact list, so
     * a completion whose list was replaced leaves the newer entry alone. It shares download's
     * lock, so a caller that joins before this runs is still called by the fan-out that follows.
     */
    private synchronized void finishDownload(String modelKey, List<ModelCallback> callbacks) {
        if (pendingCallbacks.remove(modelKey, callbacks)) {
            downloading.remove(modelKey);
        }
    }

    /**
     * This runs from the base constructor, so a subclass's modelDir() is called before that
     * subclass's own fields are assigned and must not rely on them. An empty modelDir() skips the
     * scan, and a null from listFiles() is treated as an empty folder.
     */
    private void initModelDataFiles() {
        if(TextUtils.isEmpty(modelDir())){
            return;
        }
        FileUtils.createFolder(modelDir());
        File fileDir = new File(modelDir());
        File files[] = fileDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length; ++i) {
            modelDataFiles.put(files[i].getName(), files[i]);
        }
    }

    public BaseModelFileData(){
        modelDataFiles = new ConcurrentHashMap<>();
        downloading = new CopyOnWriteArrayList<>();
        // This storage name is the same for every subclass, so entries stay apart only through the
        // modelKey() prefix.
        modelDataInfo = CipStorage.getInstance(CommonAgent.getApplication(), 2, "iot_model_data_info_storage");
        initModelDataFiles();
    }

    public ModelRequest createModelRequest(String dimensionValue, ModelCallback callback){
        return new ModelRequest.Builder()
                .setCallback(callback)
                .setModelKey(modelKey())
                .setDimensionValue(dimensionValue)
                .create();
    }

    public ModelRequest createModelRequest(String dimensionValue){
        return createModelRequest(dimensionValue, null);
    }

    /**
     * The first call for a key starts one request with a fresh callback list, and later calls
     * while it is pending only append their callback. For example, two calls for "1001" produce
     * one request and both callbacks hear its result. If no pending list is found, a later
     * callback is not registered.
     */
    public synchronized void download(String dimensionValue, ModelCallback callback){
        String modelKey = modelKey() + dimensionValue;
        if(!downloading.contains(modelKey)) {
            downloading.add(modelKey);
            final List<ModelCallback> callbacks = new CopyOnWriteArrayList<>();
            if (callback != null) {
                callbacks.add(callback);
            }
            pendingCallbacks.put(modelKey, callbacks);
            // finishDownload runs before the fan-out, so a callback that calls download again
            // starts a fresh request rather than joining the finished one.
            IotModel.getInstance().downloadCommonModel(new ModelRequest[]{createModelRequest(dimensionValue, new ModelCallback() {
                @Override
                public void onFail(ModelInfo modelInfo, String msg) {
                    finishDownload(modelKey, callbacks);
                    for (ModelCallback c : callbacks) {
                        c.onFail(modelInfo, msg);
                    }
                }

                @Override
                public void onSuccess(ModelInfo modelInfo, boolean needReload) {
                    finishDownload(modelKey, callbacks);
                    for (ModelCallback c : callbacks) {
                        c.onSuccess(modelInfo, needReload);
                    }
                }
            })});
        } else if (callback != null) {
            List<ModelCallback> callbacks = pendingCallbacks.get(modelKey);
            if (callbacks != null) {
                callbacks.add(callback);
            }
        }
    }

    public synchronized void download(String dimensionValue){
        download(dimensionValue, null);
    }

    /**
     * Status comes only from storageChannel() and the downloading list; the files in
     * modelDataFiles are not consulted.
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

    /**
     * File mode drops the map entry and deletes the file, content mode removes the stored string,
     * and any other type does nothing. The modelDataInfo times are kept.
     */
    public void cleanModelData(String dimensionValue){
        String modelKey = modelKey() + dimensionValue;
        if (MODEL_DATA_TYPE_FILE == modelDataType()) {
            // 模型文件以维度值作为文件名缓存
            File file = modelDataFiles.remove(dimensionValue);
            if (file != null) {
                file.delete();
            }
        } else if (MODEL_DATE_TYPE_CONTENT == modelDataType()){
            storageChannel().remove(modelKey);
        }
    }

    public interface ModelDataListener{
        void ready(File file);
        void ready(String data);
        void error(String msg);
    }

    private String modelFilePath(String dimensionValue){
        return modelDir() + File.separator + dimensionValue;
    }

    /**
     * Removes every tracked file whose last use is older than modelLRUTimeThreshold() minutes,
     * which may be several or none. A dimension with no recorded use reads as 0 and counts as old.
     * Example: a threshold of 60 gives 3,600,000 ms, and the long literal keeps the product from
     * overflowing int.
     */
    public void cleanOldestModelFile() {
        Iterator<Map.Entry<String, File>> iterator = modelDataFiles.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            String dimension = entry.getKey();
            File file = entry.getValue();
            long lastModifyTime = modelDataInfo.getLong(modelKey() + dimension, 0L);
            if (System.currentTimeMillis() - lastModifyTime > modelLRUTimeThreshold() * 60L * 1000) {
                iterator.remove();
                FileUtils.deleteFile(file.getAbsolutePath());
                LogUtils.d(TAG, modelKey() + " dimension " + dimension + " removed.");
            }
        }
    }

    /**
     * needReload is set when the last successful check is older than modelDataCheckInterval()
     * minutes or when the local file is missing. Otherwise the listener gets the cached file
     * synchronously. Example: an interval of 30 gives 1,800,000 ms, and a dimension never checked
     * reads 0, so its first call always downloads.
     */
    public void getModelData(@NonNull String dimension, final @NonNull ModelDataListener modelDataListener){
        // Stamped on every call and before any download, so cleanOldestModelFile sees this
        // dimension as recently used.
        modelDataInfo.setLong(System.currentTimeMillis(), modelKey() + dimension);
        String lastModelDataCheckTimeKey = modelKey() + dimension + "checkTime";
        long lastModelDataCheckTime =  modelDataInfo.getLong(lastModelDataCheckTimeKey, 0L);
        long current = System.currentTimeMillis();
        boolean needReload = false;// 是否需要重新load模型
        if(current - lastModelDataCheckTime > modelDataCheckInterval() * 60L * 1000){
            needReload = true;
        }
        // In content mode getModelFile returns null, so this branch is taken on every call.
        File file = getModelFile(dimension);
        if (file == null || !file.exists()) {
            // 删除本地缓存的模型文件，重新从服务器下载
            ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelKey(), "0", dimension);
            if (modelFile != null && modelFile.model != null) {
                modelFile.model.delete();
            }
            needReload = true;
        }
        if(!needReload){
            if(modelDataListener != null){
                modelDataListener.ready(file);
            }
        }else {
            // Going through download lets concurrent calls for one dimension share a request while
            // each listener is still answered.
            download(dimension, new ModelCallback() {
                @Override
                public void onFail(ModelInfo modelInfo, String msg) {
                    downloading.remove(modelKey()+dimension);
                    if(modelDataListener != null){
                        modelDataListener.error(msg);
                    }
                }

                @Override
                public void onSuccess(ModelInfo modelInfo, boolean needReload) {
                    downloading.remove(modelKey()+dimension);
                    ModelFile  modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                    if (modelFile != null && modelFile.isValid()) {
                        // The check time moves only for a valid file, so an invalid result is
                        // retried on the next call.
                        modelDataInfo.setLong(System.currentTimeMillis(), lastModelDataCheckTimeKey);
                        if (!needReload) {// 当前已经是最新的
                            if (modelDataListener != null) {
                                modelDataListener.ready(modelDataFiles.get(dimension));
                            }
                            return;
                        }
                        // The copy is named after the dimension, which matches the key that
                        // initModelDataFiles and cleanModelData use.
                        FileUtils.copyFile(modelFile.model.getAbsolutePath(), modelFilePath(dimension));
                        File file = new File(modelFilePath(dimension));
                        modelDataFiles.put(file.getName(), file);
                        if (modelDataListener != null) {
                            // The listener is answered before the source file is emptied and
                            // before the cache is trimmed.
                            modelDataListener.ready(file);
                        }
                        try {
                            modelFile.model.delete();
                            modelFile.model.createNewFile();// 保留一个空文件
                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                        }
                        // Cleanup is triggered by count (e.g. threshold 5 and a sixth file) but
                        // removes by age, so the count can stay above the threshold.
                        if (modelDataFiles.size() > modelDataThreshold()) {
                            cleanOldestModelFile();
                        }
                    } else {
                        if(modelDataListener != null){
                            modelDataListener.error("model download success but model file is null");
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns "" when nothing is stored and null in file mode; in both cases the use time is
     * stamped.
     */
    public String getModelContent(String dimension) {
        modelDataInfo.setLong(System.currentTimeMillis(), modelKey() + dimension);
        if (MODEL_DATE_TYPE_CONTENT == modelDataType()) {
            return storageChannel().getString(modelKey()+dimension, "");
        }
        return null;
    }

    /**
     * Returns the tracked file in file mode and null otherwise. It also returns null for a
     * dimension that was never scanned or copied in.
     */
    public File getModelFile(String dimension) {
        modelDataInfo.setLong(System.currentTimeMillis(), modelKey()+dimension);
        if (MODEL_DATA_TYPE_FILE == modelDataType()) {
            File modelFile = modelDataFiles.get(dimension);
            return modelFile;
        }
        return null;
    }

    /**
     * Writes the result into storageChannel() under storageKey and clears the downloading mark
     * before notifying the wrapped callback. sourceType 2 stores backupData, type 1 stores the
     * latest file's contents when needReload is true, and any other type stores "-1".
     */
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
            switch (modelInfo.sourceType) {
                case 2:
                    storageChannel().putString(storageKey, modelInfo.backupData);
                    break;
                case 1:
                    if (needReload) {//需要更新
                        ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                        if (modelFile .isValid()) {
                            storageChannel().putString(storageKey, FileUtils.readFile(modelFile.model));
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
            downloading.remove(storageKey);
            if(modelCallback != null){
                modelCallback.onSuccess(modelInfo, needReload);
            }
        }
    }


}
