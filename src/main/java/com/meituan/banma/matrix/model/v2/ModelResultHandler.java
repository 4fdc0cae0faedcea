/*
 * Routes a batch model-config response to the requests that asked for it and reports outcomes to
 * monitoring. Requests are indexed by their getKey string. Each result entry is matched to a
 * request, either directly or, for drainage models, through its source key. The entry is turned
 * into a ModelInfo, which is then answered at once, handed to a DownloadExecutor for a file
 * download, or decoded inline. Outcomes are reported as iotModelCfg events carrying a numeric
 * code.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.model.bean.BmModelData;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.CompressUtil;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModelResultHandler {

    /**
     * Keyed by ModelRequest.getKey; when two requests share a key, only the last one is kept.
     */
    private Map<String, ModelRequest> requestMap;

    public ModelResultHandler(ModelRequest... modelRequests) {
        requestMap = new HashMap<>();
        for (ModelRequest request : modelRequests) {
            requestMap.put(request.getKey(), request);
        }
    }

    /**
     * Reverses the server's packing: Base64 decode, inflate, then UTF-8. Any failure yields the
     * marker "-1", which handleUpdateResult turns into code 10002.
     */
    public static String handleData(String result) {
        try {
            byte[] base64Decode = Base64.decode(result, Base64.DEFAULT);
            byte[] data = CompressUtil.inflate(base64Decode);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * Every entry in the batch gets the same black list and extra info.
     */
    public void handleUpdateResult(BmModelList result) {
        for (Map.Entry<String, BmModelData> entry : result.resultList.entrySet()) {
            handleUpdateResult(entry.getKey(), entry.getValue(), result.blackList, result.extraList);
        }
    }

    /**
     * Tags are added only when present; the map goes under "params" as JSON.
     */
    public void monitorFetchModel4PoiUserStart(String waybillId, Map map) {
        HashMap monitorValue = new HashMap();
        if (!TextUtils.isEmpty(waybillId)) {
            monitorValue.put("waybillId", waybillId);
        }
        if (map != null) {
            monitorValue.put("params", IotJson.toJson(map));
        }
        MatrixMonitor.report2DaBai("iotFetchModel4PoiUserStart", monitorValue, 1);
    }

    public void monitorFetchModel4PoiUserSuccess(String waybillId, String resultData) {
        HashMap monitorValue = new HashMap();
        if (!TextUtils.isEmpty(waybillId)) {
            monitorValue.put("waybillId", waybillId);
        }
        if (resultData != null) {
            monitorValue.put("resultData", resultData);
        }
        MatrixMonitor.report2DaBai("iotFetchModel4PoiUserSuccess", monitorValue, 1);
    }

    /**
     * A sourceType of -2 means none and leaves that tag out; an empty version, dimension value or
     * waybill id is also left out.
     */
    public void monitorModelCfg(String modelKey, String version, String dimensionValue, int sourceType, int errorCode,
                                String waybillId) {
        HashMap tags = new HashMap();
        tags.put("modelKey", modelKey);
        tags.put("errorCode", errorCode);
        if (!TextUtils.isEmpty(version)) {
            tags.put("version", version);
        }
        if (!TextUtils.isEmpty(dimensionValue)) {
            tags.put("dimension", dimensionValue);
        }
        if (sourceType != -2) {
            tags.put("sourceType", sourceType);
        }
        if (!TextUtils.isEmpty(waybillId)) {
            tags.put("waybillId", waybillId);
        }
        MatrixMonitor.report2DaBai("iotModelCfg", tags, 1);
    }

    /**
     * On a network failure, every request is answered through its normal callback with null info;
     * drainage callbacks are not called here.
     */
    public void onUpdateNetworkFail(String error) {
        for (ModelRequest request : requestMap.values()) {
            request.getCallback()
                   .onFail(null, error);
        }
    }


    /**
     * A result key that matches no request, either directly or through the drainage source key, is
     * dropped with no callback and no report.
     */
    private void handleUpdateResult(String key, BmModelData data, List<BmModelList.BlackItem> blackList,
                                    BmModelList.ExtraInfo extraInfo) {
        boolean isDrainageModel = DrainageModelUtil.isDrainageModel(key, data.environmentType);
        ModelRequest request = requestMap.get(key);
        if (request == null && isDrainageModel) {
            // Maps a drainage result key back to its source model key, so the drainage result
            // reaches the request that asked for the source model.
            request = requestMap.get(DrainageModelUtil.getSourceModelKey(key));
        }
        if (request == null) {
            return;
        }
        ModelMeta meta = request.getMeta();
        ModelInfo info = new ModelInfo();
        String modelKey = meta.modelKey;
        info.modelKey = isDrainageModel ? DrainageModelUtil.getDrainageModelKey(modelKey) : modelKey;
        info.dimensionValue = meta.dimensionValue;
        // Dimension is fixed to "0" here; ModelFileManager compares it when clearing and looking
        // up files.
        info.dimension = "0";
        info.isolate = data.isolate;
        info.experimentId = data.experimentId;
        info.extra = blackList;
        info.extraInfo = extraInfo;
        info.waybillId = meta.id;
        // When there is no model, the caller still gets onSuccess, with sourceType -1 and no data,
        // and code 10006 is reported.
        if (!data.existModel) {
            info.sourceType = -1;
            request.getCallback(isDrainageModel)
                   .onSuccess(info, false);
            monitorModelCfg(info.modelKey, data.version, info.dimensionValue, data.storeType, 10006,
                    info.waybillId);
            return;
        }
        // An interceptor that returns true ends handling only for normal models (code 10007). For
        // a drainage model the loop goes on and the model is still fetched.
        for (Interceptor interceptor : IotModel.getInstance()
                                               .getInterceptorList()) {
            if (interceptor.intercept(info, blackList)) {
                if (!isDrainageModel) {
                    info.sourceType = -1;
                    request.getCallback()
                           .onSuccess(info, false);
                    monitorModelCfg(info.modelKey, data.version, info.dimensionValue, data.storeType,
                            10007, info.waybillId);
                    return;
                }
            }
        }
        // storeType 1 means the result is JSON with download details, and a parse failure reaches
        // onFail with code 10001. An empty version becomes "0" so the cached file name still
        // splits into four parts. Code 10000 means the model was handed to the downloader, not
        // that the download finished.
        if (data.storeType == 1) {
            BmModelData.Data d = null;
            try {
                d = IotJson.fromJson(data.result, BmModelData.Data.class);
            } catch (Exception e) {
                request.getCallback(isDrainageModel)
                       .onFail(info, "json fail");
                monitorModelCfg(info.modelKey, data.version, info.dimensionValue, data.storeType,
                        10001, info.waybillId);
                return;
            }
            info.CompressType = d.compressType;
            info.encryptionKey = d.encryptionKey;
            info.ivKey = d.ivKey;
            info.url = d.url;
            info.md5 = d.md5;
            info.sourceType = 1;
            info.version = data.version;
            if (TextUtils.isEmpty(info.version)) {
                info.version = "0";
            }
            DownloadExecutor executor = new DownloadExecutor(request.getCallback(isDrainageModel));
            executor.handleModelInfo(info);
            monitorModelCfg(info.modelKey, info.version, info.dimensionValue, info.sourceType, 10000,
                    info.waybillId);
        } else if (data.storeType == 2) {
            info.sourceType = 2;
            info.backupData = handleData(data.result);
            request.getCallback(isDrainageModel)
                   .onSuccess(info, false);
            int code = 20000;
            if ("-1".equals(info.backupData)) {
                code = 10002;
            }
            monitorModelCfg(info.modelKey, info.version, info.dimensionValue, info.sourceType, code, info.waybillId);
        }
    }

    /**
     * Reports the same code for each request in the batch, without a version and with sourceType
     * -2, so that tag is omitted.
     */
    public void monitorModelCfg(ModelRequest[] modelCfgs, int errorCode) {
        for (int i = 0; i < modelCfgs.length; i++) {
            String key = modelCfgs[i].getMeta().modelKey;
            String waybillId = modelCfgs[i].getMeta().id;
            monitorModelCfg(key, null, modelCfgs[i].getMeta().dimensionValue, -2, errorCode, waybillId);
        }
    }
}
