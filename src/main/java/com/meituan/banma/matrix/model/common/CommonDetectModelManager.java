/*
 * Keeps one CommonDetectModel per configured common-detection key and runs detection with the
 * model cached as COMMON_OCC_DETECT_MODEL. init registers the occ_detect bridge (daemon process
 * only) and rebuilds models from model info saved in CipStorage, preparing each one. loadModelInfo
 * then requests fresh info for keys whose check interval has passed or whose local file is missing
 * or invalid. Each successful callback saves the info, replaces the cached model, stamps the check
 * time in DataBoard and prepares the model. occDetect reads the cached model and calls the same
 * bridge instance that init registered.
 */
package com.meituan.banma.matrix.model.common;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.common.bridge.OccDetectBridge;
import com.meituan.banma.matrix.model.v2.BaseModel;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelRequest;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonDetectModelManager {
    public static final String DIMENSION_ANDROID = "1";
    private final static String TAG = "CommonDetectModelManager";
    /**
     * Keyed by ModelInfo.modelKey. Request callbacks write to it and occDetect reads it, hence a
     * concurrent map; entries are replaced, never removed.
     */
    private final Map<String, CommonDetectModel> mCaches = new ConcurrentHashMap<>();
    /**
     * One instance is shared by the native bridge registration and by occDetect's direct calls.
     */
    private final OccDetectBridge mOccDetectBridge = new OccDetectBridge();
    /**
     * Holds the last successful ModelInfo JSON per model key, so init can rebuild models without
     * sending a new request.
     */
    private final CipStorage mCommonModelInfoCip = CipStorage.getInstance(MatrixBaseInit.appContext(),
            2, "iot_common_model_info_storage");

    private CommonDetectModelManager() {
    }

    public static final class SingletonHolder {
        /**
         * Built on the first getInstance, when the holder class is initialized; the JVM runs that
         * only once. MatrixBaseInit.appContext() must already be set, because the storage field
         * needs it.
         */
        private static final CommonDetectModelManager INSTANCE = new CommonDetectModelManager();

        private SingletonHolder() {
        }
    }

    public static CommonDetectModelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void injectCommonDetectBridge() {
        // The provider hands out the same bridge object on every create call rather than a new
        // one.
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return mOccDetectBridge;
            }

            @Override
            public String name() {
                return mOccDetectBridge.name();
            }
        });
    }

    private boolean needQueryCommonInfo(String modelKey) {
        CommonDetectModel commonDetectModel = mCaches.get(modelKey);
        if (commonDetectModel == null) {
            return true;
        }
        // Defaults to 0 when no fetch was recorded, which makes the elapsed time exceed any
        // interval.
        long lastCheckTime = DataBoard.getInstance().getLong(commonDetectModel.generateCheckIntervalKey(), 0);
        // checkInterval() is given in minutes
        boolean needQueryCommonInfo = (AppClock.currentTimeMillis() - lastCheckTime) > (commonDetectModel.checkInterval() * 60L * 1000);

        ModelFile file = commonDetectModel.getLocalLatestModelFile();
        // A recent time stamp is not enough: a missing or invalid file still forces a new query.
        boolean commonModelFileNotExist = file == null || !file.isValid();

        return needQueryCommonInfo || commonModelFileNotExist;
    }

    private void registerCommonDetectModel() {
        String[] commonDetectModels = IoTModelConfig.COMMON_DETECT_MODEL;
        if (commonDetectModels == null || commonDetectModels.length == 0) {
            return;
        }
        for (String commonDetectModel : commonDetectModels) {
            // An empty default means nothing was stored for this key yet.
            String commonModelInfo = mCommonModelInfoCip.getString(commonDetectModel, "");
            if (!TextUtils.isEmpty(commonModelInfo)) {
                ModelInfo modelInfo = IotJson.fromJson(commonModelInfo, ModelInfo.class);
                if (modelInfo != null) {
                    // Cached under the modelKey inside the JSON, which is the key later lookups
                    // use.
                    mCaches.put(modelInfo.modelKey, new CommonDetectModel(modelInfo));
                } else {
                    // Unparseable JSON is cleared, so later starts skip this key until a new fetch
                    // stores valid info.
                    mCommonModelInfoCip.putString(commonDetectModel, "");
                }
            }
        }
        // Prepares every cached model, including any a callback added before init ran.
        for (String key : mCaches.keySet()) {
            CommonDetectModel commonDetectModel = mCaches.get(key);
            if (commonDetectModel != null) {
                commonDetectModel.prepare(new BaseModel.ModelPrepareListener() {
                    @Override
                    public void modelReady() {
                        LogUtils.d(TAG, "registerCommonDetectModel() "
                                + commonDetectModel.modelKey
                                + " is ready");
                    }

                    @Override
                    public void modelError() {
                        LogUtils.e(TAG, "registerCommonDetectModel() "
                                + commonDetectModel.modelKey
                                + " prepare error");
                    }
                });
            }
        }
    }

    public void init() {
        String[] commonDetectModels = IoTModelConfig.COMMON_DETECT_MODEL;
        // With no configured keys, neither the bridge nor any model is set up.
        if (commonDetectModels == null || commonDetectModels.length == 0) {
            return;
        }
        // The bridge is registered only in the daemon process; models are still rebuilt in every
        // process.
        if (Util.isDaemonProcess()) {
            injectCommonDetectBridge();
        }
        registerCommonDetectModel();
    }

    public void loadModelInfo() {
        String[] commonDetectModels = IoTModelConfig.COMMON_DETECT_MODEL;
        if (commonDetectModels == null || commonDetectModels.length == 0) {
            return;
        }
        // If init has not run, the cache is empty, so every configured key ends up in this list.
        List<String> needQueryModels = new ArrayList<>();
        for (int i = 0; i < commonDetectModels.length; i++) {
            String commonDetectModel = commonDetectModels[i];
            if (needQueryCommonInfo(commonDetectModel)) {
                needQueryModels.add(commonDetectModel);
            }
        }
        // Nothing is sent when every model is recent and has a valid file.
        if (needQueryModels.size() < 1) {
            return;
        }
        ModelRequest[] modelRequests = new ModelRequest[needQueryModels.size()];
        for (int i = 0; i < needQueryModels.size(); i ++) {
            final String modelKey = needQueryModels.get(i);
            ModelRequest modelRequest = new ModelRequest.Builder()
                    .setModelKey(modelKey)
                    .setDimensionValue(CommonDetectModelManager.DIMENSION_ANDROID)
                    .setCallback(new ModelCallback() {
                        @Override
                        public void onSuccess(ModelInfo modelInfo, boolean isFromPkgCache) {
                            // Saved first, so the init on a later start can rebuild this model
                            // from storage.
                            mCommonModelInfoCip.putString(modelInfo.modelKey, IotJson.toJson(modelInfo));
                            // A new instance replaces any cached one, so it carries the latest model info.
                            CommonDetectModel commonDetectModel = new CommonDetectModel(modelInfo);
                            mCaches.put(modelInfo.modelKey, commonDetectModel);
                            // Stamps the time that needQueryCommonInfo compares against. This
                            // happens before prepare finishes, so a failed prepare still counts as
                            // checked, but the file test there requests the model again.
                            DataBoard.getInstance().putData(commonDetectModel.generateCheckIntervalKey(), AppClock.currentTimeMillis());
                            commonDetectModel.prepare(new BaseModel.ModelPrepareListener() {
                                @Override
                                public void modelReady() {
                                    LogUtils.d(TAG, "loadModelInfo() "
                                            + modelKey
                                            + " is ready");
                                }

                                @Override
                                public void modelError() {
                                    LogUtils.e(TAG, "loadModelInfo() "
                                            + modelKey
                                            + " prepare error");
                                }
                            });
                        }

                        @Override
                        public void onFail(ModelInfo modelInfo, String errMsg) {
                            // A failure leaves the cache and the stored info as they were. The
                            // next loadModelInfo retries only if the interval has passed or the
                            // file is still missing.
                            LogUtils.e(TAG, errMsg);
                        }
                    }).create();
            modelRequests[i] = modelRequest;
        }
        // All pending keys go out in one batch call.
        IotModel.getInstance().downloadCommonModel(modelRequests);
    }

    /**
     * Returns null when imageData is null or no model is cached. Returns an empty map when the
     * local file is invalid or the bridge result is not a Map; otherwise returns the bridge's map
     * with occ_label and occ_score.
     */
    public Map occDetect(byte[] imageData, int srcWidth, int srcHeight) {
        if (imageData == null) {
            LogUtils.d(TAG, "occDetect() imageData is null");
            return null;
        }
        CommonDetectModel occDetectModel = mCaches.get("COMMON_OCC_DETECT_MODEL");
        if (occDetectModel == null) {
            LogUtils.d(TAG, "occDetect() occDetectModel is null");
            return null;
        }
        Map<String, Object> result = new HashMap<>();

        if (occDetectModel.validate()) {
            // The algorithm model is loaded just for this call and unloaded after the bridge
            // returns.
            occDetectModel.loadAlgModel();
            // Passes six arguments in the shape paramsCheck accepts; 168 and 298 become the resize
            // width and height, so the tensor shape is {1, 3, 298, 168}.
            Object r = mOccDetectBridge.exe(new Object[]{"COMMON_OCC_DETECT_MODEL_camera_occ.mnn", imageData, srcWidth, srcHeight, 168, 298});
            if (r instanceof Map) {
                result = (Map<String, Object>) r;
            }
            occDetectModel.unloadAlgModel();
        }

        return result;
    }
}
