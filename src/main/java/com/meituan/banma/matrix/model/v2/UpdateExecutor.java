/*
 * Sends batched model-update queries to the server and passes each reply to a ModelResultHandler
 * built over the same requests. check posts to the per-POI/user path, adds POI and user
 * coordinates to the batch, and reports the start and success to the handler's monitor hooks.
 * downloadCommonModel posts only the request metas to the common path through Matrix config(). In
 * both, a network failure reports 10004 through monitorModelCfg, and a reply lacking resultList
 * reports 10003.
 */
package com.meituan.banma.matrix.model.v2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 具体发起模型更新的流程，及网络交互.
class UpdateExecutor {

    private static final String TAG = "UpdateExecutor";
    private static final String COMMON_MODEL_REQUEST_PATH = "/matrix/downloadModelCommon";
    private static final String POI_USER_MODEL_REQUEST_PATH = "/matrix/downloadModel4PoiUser";

    public UpdateExecutor() {}

    /**
     * Returns at once for a null or empty request array. Otherwise the batch is sent as one string
     * parameter, for example batchParam =
     * {"paramList":[meta1,meta2],"id":"123","poiLng":116.4,"poiLat":39.9,"userLng":…,"userLat":…}.
     */
    public void check(String poiId, double poiLongitude, double poiLatitude,
                      double userLongitude, double userLatitude,
                      ModelRequest... requests) {
        if (requests == null || requests.length == 0) {
            return;
        }
        List<Object> paramList = new ArrayList<>();
        // Each request contributes its getMeta() object in array order, and Gson serialises the
        // whole list into paramList.
        for (ModelRequest request : requests) {
            paramList.add(request.getMeta());
        }
        JsonObject batchParam = new JsonObject();
        JsonElement paramListToJson = new Gson().toJsonTree(paramList);
        batchParam.add("paramList", paramListToJson);
        batchParam.addProperty("id", poiId);
        batchParam.addProperty("poiLng", poiLongitude);
        batchParam.addProperty("poiLat", poiLatitude);
        batchParam.addProperty("userLng", userLongitude);
        batchParam.addProperty("userLat", userLatitude);
        // Created before the request so both callbacks share it; it holds the same requests later
        // passed to monitorModelCfg.
        final ModelResultHandler handler = new ModelResultHandler(requests);
        // The default parameter map gets the device brand, the device type and the serialised
        // batch added before it is sent.
        Map<String, String> params = RetrofitService.getInstance().getDefaultParams();
        params.put("deviceBrand", AppInfo.brand);
        params.put("deviceType", AppInfo.dType);
        params.put("batchParam", batchParam.toString());

        // 监听请求开始
        handler.monitorFetchModel4PoiUserStart(poiId, params);

        Matrix.getInstance().request(POI_USER_MODEL_REQUEST_PATH, (Map) params, new IMatrix.RequestCallback() {
            @Override
            public void onFail(int code, String message, String data) {
                MatrixLog.d(TAG, "FetchModel4PoiUser onFail: " + message);
                handler.onUpdateNetworkFail(message);
                handler.monitorModelCfg(requests, 10004);
            }

            @Override
            public void onSuccess(int code, String message, String data) {
                BmModelList result = IotJson.fromJson(data, BmModelList.class);
                // A reply that fails to parse, or parses without resultList, is handled like a
                // network failure with the message "Error".
                if (result == null || result.resultList == null) {
                    MatrixLog.d(TAG, "FetchModel4PoiUser onSuccess but no data");
                    handler.onUpdateNetworkFail("Error");
                    handler.monitorModelCfg(requests, 10003);
                } else {
                    MatrixLog.d(TAG, "FetchModel4PoiUser onSuccess");
                    // 解析成功
                    handler.monitorFetchModel4PoiUserSuccess(poiId, data);
                    handler.handleUpdateResult(result);
                }
            }
        });

    }

    /**
     * Same request build and reply handling as check, but with no POI or user fields, no start or
     * success monitoring, and no debug logs.
     */
    public void downloadCommonModel(ModelRequest... requests) {
        if (requests == null || requests.length == 0) {
            return;
        }
        List<Object> paramList = new ArrayList<>();
        for (ModelRequest request : requests) {
            paramList.add(request.getMeta());
        }
        JsonObject batchParam = new JsonObject();
        JsonElement paramListToJson = new Gson().toJsonTree(paramList);
        batchParam.add("paramList", paramListToJson);
        final ModelResultHandler handler = new ModelResultHandler(requests);
        Map<String, String> params = RetrofitService.getInstance().getDefaultParams();
        params.put("deviceBrand", AppInfo.brand);
        params.put("deviceType", AppInfo.dType);
        params.put("batchParam", batchParam.toString());
        // Goes through Matrix config().request rather than Matrix request as check does.
        Matrix.getInstance().config().request(COMMON_MODEL_REQUEST_PATH, (Map) params, new IMatrix.RequestCallback() {
            @Override
            public void onFail(int code, String message, String data) {
                handler.onUpdateNetworkFail(message);
                handler.monitorModelCfg(requests, 10004);
            }

            @Override
            public void onSuccess(int code, String message, String data) {
                BmModelList result = IotJson.fromJson(data, BmModelList.class);
                if (result == null || result.resultList == null) {
                    handler.onUpdateNetworkFail("Error");
                    handler.monitorModelCfg(requests, 10003);
                } else {
                    handler.handleUpdateResult(result);
                }
            }
        });
    }
}
