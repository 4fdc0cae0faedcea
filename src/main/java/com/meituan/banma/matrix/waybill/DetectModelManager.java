/*
 * Turns location-detection entries into model download requests and stores the results per entry
 * id. downloadDetectModel groups requests by id. Each request is built only when its config switch
 * is on, nothing is stored yet for that id and its key is not already in flight. It then hands
 * each id's batch to IotModel with the POI and destination coordinates. MyCallback writes model
 * data, status, experiment id and degrade state to user or POI storage, saves AOI info once, and
 * posts removal of the request key from onGoingIds. The instance initializer registers an IotModel
 * interceptor that checks blacklist judge codes. initPolygonInfo requests polygon features for
 * stored user AOI ids whose cached feature is missing.
 */
package com.meituan.banma.matrix.waybill;

import android.text.TextUtils;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.feature.FeatureCloudProxy;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.api.CloudFeatureRequestItem;
import com.meituan.banma.matrix.model.ModelCheckUpdater;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.Interceptor;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelRequest;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.drainage.DrainageModelHandler;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.sankuai.common.utils.FileUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetectModelManager {
    /**
     * Model keys; downloadDetectModel reads the POI and destination coordinates from the requests
     * carrying POI_MODEL_KEY and USER_MODEL_KEY, so requests with USER_WIFI_MODEL_KEY add no
     * coordinates.
     */
    public static final String POI_MODEL_KEY = "IOT_POI_WIFI_MODEL";
    public static final String USER_MODEL_KEY = "IOT_DESTINATION_WIFI_MODEL";
    public static final String USER_WIFI_MODEL_KEY = "IOT_DESTINATION_USER_WIFI_MODEL";
    /**
     * Written as model status and degrade state; MyCallback saves DEGRADE when a NOTIFY blacklist
     * code matches and EMPTY when the model data is "-1".
     */
    public static final int MODEL_STATUS_OK = 0;
    public static final int MODEL_STATUS_DEGRADE = 1;
    public static final int MODEL_STATUS_EMPTY = 2;
    private static final String TAG = "DetectModelManager";

    //黑名单控制操作码
    public static final String BLACK_USER_JUDGE_OP_CODE = "WIFI_CLIENT_JUDGE_SWITCH";
    /**
     * The JUDGE codes are checked by the interceptor registered below, and the NOTIFY codes in
     * MyCallback.onSuccess to set the degrade state.
     */
    public static final String BLACK_USER_NOTIFY_OP_CODE = "WIFI_CLIENT_NOTIFICATION_SWITCH";
    public static final String BLACK_POI_JUDGE_OP_CODE = "WIFI_POI_JUDGE_SWITCH";
    public static final String BLACK_POI_NOTIFY_OP_CODE = "WIFI_POI_NOTIFICATION_SWITCH";
    /**
     * Keys are added in handleRequest and removed by MyCallback through executeOnMainThread; the
     * copy-on-write list lets those removals and the adds from downloadDetectModel share it
     * without extra locking.
     */
    private List<String> onGoingIds;//防止短时间内多次请求，需要记录正在下载的模型的id

    {
        // Runs for every new instance, so each DetectModelManager adds its own interceptor to the
        // IotModel singleton; any key other than POI_MODEL_KEY is checked against the user judge
        // code.
        IotModel.getInstance().addInterceptor(new Interceptor() {
            @Override
            public boolean intercept(ModelInfo modelInfo, List<BmModelList.BlackItem> gray) {
                if (isArrivePoiModel(modelInfo)) {
                    //如果是POI模型
                    return existBlackOperatorCode(BLACK_POI_JUDGE_OP_CODE, modelInfo, gray);
                } else {
                    //如果是用户模型的话
                    return existBlackOperatorCode(BLACK_USER_JUDGE_OP_CODE, modelInfo, gray);
                }

            }
        });
    }

    public DetectModelManager() {
        onGoingIds = new CopyOnWriteArrayList<>();
    }

    /**
     * Works in two passes: it groups requests under each DetectData id, then calls
     * IotModel.execute once for each id that has at least one request.
     */
    public void downloadDetectModel(final List<DetectData> detectData) {
        // A null or empty list clears the POI, user and depot storage instead of downloading, so
        // an empty call wipes every saved model.
        if (detectData == null || detectData.size() == 0) {
            //位置感知数据为空，清理存储数据
            IotStorageHelper.poiStorage().clear();
            IotStorageHelper.userStorage().clear();
            IotStorageHelper.depotStorage().clear();
            MatrixLog.d(TAG, "位置感知数据为空，清理位置感知存储数据");
            return;
        }
        //下载位置感知的模型
        Map<Long, List<ModelRequest>> cache = new HashMap<>();
        // Entries sharing an id land in one list; a type 2 entry and a type 1 entry both with id 7
        // become one execute call with up to three requests.
        for (DetectData data : detectData) {
            List<ModelRequest> requestList = cache.get(data.id);
            if (requestList == null) {
                requestList = new ArrayList<>();
                cache.put(data.id, requestList);
            }
            // Type 2 adds the POI request, type 1 adds the user and user-wifi requests, and type 3
            // only logs; handleRequest drops null requests and keys already in flight.
            switch (data.type) {
                case 2:
                    handleRequest(getArrivePoiModelRequest(data), requestList);
                    break;
                case 1:
                    handleRequest(buildArriveUserModelRequest(data), requestList);
                    handleRequest(buildArriveUserWifiModelRequest(data), requestList);
                    break;
                case 3:
                    MatrixLog.d(TAG, "规划中");
                    break;
                default:
                    break;
            }
        }

        for (Map.Entry<Long, List<ModelRequest>> entry : cache.entrySet()) {
            Long id = entry.getKey();
            List<ModelRequest> list = entry.getValue();
            // An id stays in the map with an empty list when every builder returned null or its
            // keys were still in flight; such ids are skipped.
            if (list.isEmpty()) {
                MatrixLog.d(TAG, id + ":位置感知模型无需下载");
                continue;
            }
            // Coordinates stay 0 when the batch lacks that key; a batch holding only the user-wifi
            // request sends all four values as 0.
            double poiLng = 0d;
            double poiLat = 0d;
            double destinationLng = 0d;
            double destinationLat = 0d;
            for (ModelRequest r : list) {
                if (TextUtils.equals(r.getMeta().modelKey, POI_MODEL_KEY)) {
                    poiLng = r.getMeta().lng;
                    poiLat = r.getMeta().lat;
                } else if (TextUtils.equals(r.getMeta().modelKey, USER_MODEL_KEY)) {
                    destinationLng = r.getMeta().lng;
                    destinationLat = r.getMeta().lat;
                }
            }
            IotModel.getInstance().execute(id.toString(),
                    poiLng, poiLat, destinationLng, destinationLat, list.toArray(new ModelRequest[0]));
        }
    }

    /**
     * Returns true when an item of the matching type lists operatorCode; items with a null or
     * empty code list are skipped, and a null or empty itemList gives false.
     */
    private boolean existBlackOperatorCode(String operatorCode, ModelInfo modelInfo, List<BmModelList.BlackItem> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            for (BmModelList.BlackItem disAllowItem : itemList) {
                List<String> allowItem = disAllowItem.operatorCodes;
                if (allowItem == null || allowItem.isEmpty()) {
                    //空的就跳过
                    continue;
                }
                // The item type must agree with the model kind, so a type 1 item on a user model
                // is ignored even when it lists the code.
                if (disAllowItem.type == 1 && isArrivePoiModel(modelInfo)) {
                    //POI模型
                    if (disAllowItem.operatorCodes.contains(operatorCode)) {
                        return true;
                    }
                } else if (disAllowItem.type == 2 && isArriveUserModel(modelInfo)) {
                    //用户模型
                    if (disAllowItem.operatorCodes.contains(operatorCode)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private boolean isArrivePoiModel(ModelInfo modelInfo) {
        return TextUtils.equals(POI_MODEL_KEY, modelInfo.modelKey);
    }

    /**
     * Both user keys count as user models, so type 2 blacklist items also cover the user-wifi
     * model.
     */
    private boolean isArriveUserModel(ModelInfo modelInfo) {
        return TextUtils.equals(USER_MODEL_KEY, modelInfo.modelKey) || TextUtils.equals(USER_WIFI_MODEL_KEY, modelInfo.modelKey);
    }

    /**
     * Returns null, so no request is made, when the user detect switch is off or a user model is
     * already stored for this id; a stored model is not refreshed by this path.
     */
    private ModelRequest buildArriveUserModelRequest(DetectData data) {
        if (!IotConfigModel.getInstance().isWiFiUserDetectEnable()) {
            MatrixLog.d(TAG, "user model switch off, no need update user model.");
            return null;
        }
        if (!TextUtils.isEmpty(IotStorageHelper.userStorage().getWifiModel(data.id))) {
            MatrixLog.d(TAG, "no need update user model");
            return null;
        }

        return new ModelRequest.Builder()
                .setId(String.valueOf(data.id))
                .setModelKey(USER_MODEL_KEY)
                .setDimensionValue(data.address)
                .setLng(data.lng)
                .setLat(data.lat)
                .setCallback(new MyCallback(data.id))
                .setDrainageCallback(new DrainageModelHandler(USER_MODEL_KEY, data.id))
                .create();
    }

    /**
     * Same checks as the user model, but against the stored user wifi; this request sets no
     * drainage callback.
     */
    private ModelRequest buildArriveUserWifiModelRequest(DetectData data) {
        if (!IotConfigModel.getInstance().isWiFiUserDetectEnable()) {
            MatrixLog.d(TAG, "user model switch off, no need update user model.");
            return null;
        }
        if (!TextUtils.isEmpty(IotStorageHelper.userStorage().getUserWifi(data.id))) {
            MatrixLog.d(TAG, "no need update user wifi model");
            return null;
        }

        return new ModelRequest.Builder()
                .setId(String.valueOf(data.id))
                .setModelKey(USER_WIFI_MODEL_KEY)
                .setDimensionValue(data.address)
                .setLng(data.lng)
                .setLat(data.lat)
                .setCallback(new MyCallback(data.id))
                .create();
    }

    /**
     * Uses the POI id rather than the address as the dimension value; a stored POI model for the
     * id suppresses the request.
     */
    private ModelRequest getArrivePoiModelRequest(DetectData data) {
        if (!IotConfigModel.getInstance().isWifiPoiDetectEnable()) {
            MatrixLog.d(TAG, "poi model switch off, no need update user model.");
            return null;
        }
        if (!TextUtils.isEmpty(IotStorageHelper.poiStorage().getWifiModel(data.id))) {
            MatrixLog.d(TAG, "no need update poi model");
            return null;
        }

        return new ModelRequest.Builder()
                .setId(String.valueOf(data.id))
                .setModelKey(POI_MODEL_KEY)
                .setDimensionValue(String.valueOf(data.poiId))
                .setLng(data.lng)
                .setLat(data.lat)
                .setCallback(new MyCallback(data.id))
                .setDrainageCallback(new DrainageModelHandler(POI_MODEL_KEY, data.id))
                .create();
    }

    /**
     * Returns true only when the request was queued; the key is marked in flight here so a repeat
     * call before the callback finishes skips it.
     */
    private boolean handleRequest(ModelRequest request, List<ModelRequest> requestList) {
        if (request == null || isLoadingNow(request)) {
            // ignore
            return false;
        }
        requestList.add(request);
        onGoingIds.add(request.getKey());
        // MyCallback reads its request in onSuccess and onFail to pick the storage by model key
        // and to remove the in-flight key, so the request is attached here before it is executed.
        if (request.getCallback() instanceof MyCallback) {
            ((MyCallback) request.getCallback()).setRequest(request);
        }
        return true;
    }

    private boolean isLoadingNow(ModelRequest request) {
        return onGoingIds.contains(request.getKey());
    }

    /**
     * One instance per request, bound to the DetectData id; handleRequest sets the request after
     * construction.
     */
    public class MyCallback implements ModelCallback {
        private long id;
        private ModelRequest request;

        public void setRequest(ModelRequest request) {
            this.request = request;
        }

        public MyCallback(long id) {
            this.id = id;
        }

        @Override
        public void onSuccess(ModelInfo modelInfo, boolean isLatest) {
            // Source type 1 reads the downloaded model file and then deletes it, type 2 uses
            // backupData, and any other type stores "-1"; an invalid file leaves null, which is
            // not equal to "-1" and so gets degrade state OK.
            String finalData = null;
            switch (modelInfo.sourceType) {
                case 1:
                    ModelFile modelFile = ModelCheckUpdater.getInstance().getLatestModelFile(modelInfo);
                    if (modelFile.isValid()) {
                        finalData = FileUtils.readFile(modelFile.model);
                        modelFile.model.delete();
                    }
                    break;
                case 2:
                    finalData = modelInfo.backupData;
                    break;
                default:
                    finalData = "-1";
                    break;
            }
            //处理黑名单信息
            Object extraData = modelInfo.extra;
            // Only BlackItem elements of extra are kept; any other extra value gives an empty
            // list, so no NOTIFY code can match.
            List<BmModelList.BlackItem> grayList = new ArrayList<>();
            if (extraData instanceof List) {
                for (Object object : (List) extraData) {
                    if (object instanceof BmModelList.BlackItem) {
                        grayList.add((BmModelList.BlackItem) object);
                    }
                }
            }

            // Chooses storage by the request's key, not modelInfo.modelKey; the degrade state is
            // checked in the order NOTIFY blacklist code, then "-1" data, then OK.
            switch (request.getMeta().modelKey) {
                case USER_MODEL_KEY:
                    IotStorageHelper.userStorage().saveWiFiModel(id, finalData);
                    IotStorageHelper.userStorage().saveWiFiModelStatus(id, MODEL_STATUS_OK);
                    IotStorageHelper.userStorage().isolateState(id, modelInfo.isolate);
                    IotStorageHelper.userStorage().saveWiFiExperimentId(id, modelInfo.experimentId);
                    if (existBlackOperatorCode(BLACK_USER_NOTIFY_OP_CODE, modelInfo, grayList)) {
                        IotStorageHelper.userStorage().saveWifiDegradeState(id, MODEL_STATUS_DEGRADE);
                    } else if (TextUtils.equals(finalData, "-1")) {
                        IotStorageHelper.userStorage().saveWifiDegradeState(id, MODEL_STATUS_EMPTY);
                    } else {
                        IotStorageHelper.userStorage().saveWifiDegradeState(id, MODEL_STATUS_OK);
                    }
                    break;
                // The user wifi model stores only its data; no status, experiment id or degrade
                // state is written for it.
                case USER_WIFI_MODEL_KEY:
                    IotStorageHelper.userStorage().saveUserWifi(id, finalData);
                    break;
                case POI_MODEL_KEY:
                    IotStorageHelper.poiStorage().saveWiFiModel(id, finalData);
                    IotStorageHelper.poiStorage().saveWiFiModelStatus(id, MODEL_STATUS_OK);
                    IotStorageHelper.poiStorage().saveWiFiExperimentId(id, modelInfo.experimentId);
                    if (existBlackOperatorCode(BLACK_POI_NOTIFY_OP_CODE, modelInfo, grayList)) {
                        IotStorageHelper.poiStorage().saveWifiDegradeState(id, MODEL_STATUS_DEGRADE);
                    } else if (TextUtils.equals(finalData, "-1")) {
                        IotStorageHelper.poiStorage().saveWifiDegradeState(id, MODEL_STATUS_EMPTY);
                    } else {
                        IotStorageHelper.poiStorage().saveWifiDegradeState(id, MODEL_STATUS_OK);
                    }
                    break;
                default:
                    MatrixLog.d(TAG, "未知modelKey：" + request.getMeta().modelKey);
                    break;
            }

            // AOI info is saved only when storage has none for the id, so the first non-empty
            // value sticks; a new user AOI also triggers a polygon fetch, and a new shop AOI posts
            // poiAoiFetched.
            if (modelInfo.extraInfo != null && modelInfo.extraInfo.get(id) != null) {
                BmModelList.Info info = modelInfo.extraInfo.get(id);
                if (!TextUtils.isEmpty(info.aoiInfo) && TextUtils.isEmpty(IotStorageHelper.userStorage().getAoiInfo(id))) {
                    IotStorageHelper.userStorage().saveAoiInfo(id, info.aoiInfo);
                    IotStorageHelper.userStorage().saveAoiId(id, info.aoiId);
                    getPolygonInfo(String.valueOf(info.aoiId));
                }
                if (!TextUtils.isEmpty(info.shopAoiInfo) && TextUtils.isEmpty(IotStorageHelper.poiStorage().getAoiInfo(id))) {
                    IotStorageHelper.poiStorage().saveAoiInfo(id, info.shopAoiInfo);
                    IotStorageHelper.poiStorage().saveAoiId(id, info.shopAoiId);
                    poiAoiFetchedEvent(id);
                }
            }

            // Removal is posted rather than done inline; until it runs, the same key still counts
            // as in flight and downloadDetectModel skips it.
            MatrixExecutorService.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onGoingIds.remove(request.getKey());
                }
            });
            MatrixLog.d(TAG, modelInfo.modelKey + " download success, id " + id + " modelData: " + finalData);
            monitorModelLoadSuccess(id, modelInfo, finalData);
        }

        @Override
        public void onFail(ModelInfo modelInfo, String reason) {
            // A null modelInfo is accepted here; the same one-time AOI saving runs, but no model
            // data or state is written, so a later downloadDetectModel call can build the request
            // again once the key is removed.
            if (modelInfo != null && modelInfo.extraInfo != null && modelInfo.extraInfo.get(id) != null) {
                BmModelList.Info info = modelInfo.extraInfo.get(id);
                if (!TextUtils.isEmpty(info.aoiInfo) && TextUtils.isEmpty(IotStorageHelper.userStorage().getAoiInfo(id))) {
                    IotStorageHelper.userStorage().saveAoiInfo(id, info.aoiInfo);
                    IotStorageHelper.userStorage().saveAoiId(id, info.aoiId);
                    getPolygonInfo(String.valueOf(info.aoiId));
                }
                if (!TextUtils.isEmpty(info.shopAoiInfo) && TextUtils.isEmpty(IotStorageHelper.poiStorage().getAoiInfo(id))) {
                    IotStorageHelper.poiStorage().saveAoiInfo(id, info.shopAoiInfo);
                    IotStorageHelper.poiStorage().saveAoiId(id, info.shopAoiId);
                    poiAoiFetchedEvent(id);
                }
            }
            MatrixExecutorService.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onGoingIds.remove(request.getKey());
                }
            });
            MatrixLog.d(TAG, (modelInfo != null ? modelInfo.modelKey : "") + " update fail" + reason);
        }
    }

    /**
     * 初始化时拉取of_polygon_info
     */
    public void initPolygonInfo(List<DetectData> detectDataList) {
        // Each distinct id is checked once; ids whose stored user AOI id is 0 or below are
        // skipped.
        if (detectDataList == null || detectDataList.size() == 0) {
            return;
        }

        List<Long> ids = new ArrayList<>();
        for (DetectData detectData : detectDataList) {
            if (ids.contains(detectData.id)) {
                continue;
            } else {
                ids.add(detectData.id);
            }
            long id = detectData.id;
            long userAoiId = IotStorageHelper.userStorage().getAoiId(id);
            MatrixLog.d(TAG, id + ":userAoiId:" + userAoiId);
            if (userAoiId <= 0) {
                continue;
            } else {
                String prefix = "cloud_";
                String featureName = "of_polygon_info";
                // Looks up the cached feature named cloud_<aoiId>_of_polygon_info, for example
                // cloud_42_of_polygon_info for AOI 42, and requests it from the cloud when the
                // result is null or an empty array.
                Object polygonInfo = FeatureManager.getInstance().getFeatureByCount(prefix + userAoiId + "_" + featureName, 1);
                MatrixLog.d(TAG, id + ":of_polygon_info:" + IotJson.toJson(polygonInfo));
                if (polygonInfo == null || (polygonInfo.getClass().isArray() && Array.getLength(polygonInfo) == 0)) {
                    getPolygonInfo(String.valueOf(userAoiId));
                }
            }

        }
    }

    /**
     * 调用云特征-请求多边形信息
     */
    private void getPolygonInfo(String aoiId) {
        // Sends a single cloud feature request for of_polygon_info keyed by the AOI id; the result
        // is not read in this class.
        ArrayList<CloudFeatureRequestItem> requestItemList = new ArrayList<>();
        CloudFeatureRequestItem requestItem = new CloudFeatureRequestItem();
        //多边形信息
        requestItem.featureKey = "of_polygon_info";
        requestItem.dimensionValue = aoiId;
        requestItemList.add(requestItem);
        FeatureCloudProxy.getInstance().getCloudFeature(requestItemList);
    }

    /**
     * 上报大白模型下载成功
     */
    private void monitorModelLoadSuccess(long id, ModelInfo modelInfo, String finalData) {
        // Reports only when the monitor switch is on; modelEmpty is 1 for null, empty or "-1"
        // data, so a download with source type 3 reports 1.
        boolean monitorSwitch = IotConfigModel.getInstance().iotJudgeMonitorSwitch();
        if (!monitorSwitch) {
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("waybillId", String.valueOf(id));
        result.put("modelKey", modelInfo.modelKey);
        result.put("modelData", finalData);
        result.put("modelEmpty", 0);
        if (TextUtils.isEmpty(finalData) || TextUtils.equals(finalData, "-1")) {
            result.put("modelEmpty", 1);
        }
        int degradeStatus = 0;
        // Degrade status is read back from storage for the user and POI keys, while the user wifi
        // key reports 0.
        switch (modelInfo.modelKey) {
            case DetectModelManager.USER_MODEL_KEY:
                degradeStatus = IotStorageHelper.userStorage().getWiFiDegradeState(id);
                break;
            case DetectModelManager.POI_MODEL_KEY:
                degradeStatus = IotStorageHelper.poiStorage().getWiFiDegradeState(id);
                break;
            default:
                break;
        }
        result.put("modelDegradeStatus", degradeStatus);
        //上报监控
        MatrixMonitor.report2DaBai("iotWiFiModelLoadSuccess", result, 1);
    }

    /**
     * aoi信息保存后发送通知
     */
    private void poiAoiFetchedEvent(long id) {
        // The event carries the id as the string keyId, so listeners can read the POI AOI info
        // just saved for it.
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyId", String.valueOf(id));
        MatrixEventBus.getInstance().postEventWithoutIpc(new AlgEvent.DaBaiEvent("poiAoiFetched", param, 1));
    }
}
