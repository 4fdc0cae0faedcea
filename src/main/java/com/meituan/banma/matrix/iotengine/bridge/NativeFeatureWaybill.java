/*
 * Fetches a feature scoped to one waybill. It looks first under a local key and, if that gives
 * nothing, under a second key with a cloud prefix. The data is then shaped like the other feature
 * bridges. Type 1 fetches by record count and any other type by time. Four arguments are required:
 * code, waybill id, type and count.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.support.v4.media.ResetAndJoinSteps;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Collection;

import org.json.JSONArray;

/**
 * 获取运单特征。四个参数，参数顺序：【特征Code、waybillId、取特征类型：1 - 按条数，其他 - 按时间、数量】；
 */
public class NativeFeatureWaybill extends JavaInterface {

    private static final String TAG = "NativeWaybillFeature";

    public NativeFeatureWaybill() {
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String code = (String) params[0];
        String waybillId = (String) params[1];
        int type = ((Number) params[2]).intValue();
        int count = ((Number) params[3]).intValue();
        Object feature = null;
        // ResetAndJoinSteps.join builds the key from a prefix, the waybill id and the code. The
        // fallback below uses the same parts, so the two lookups differ only in prefix.
        String key = ResetAndJoinSteps.join("_waybill_", waybillId, code);
        if (1 == type) {
            feature = FeatureManager.getInstance().getFeatureByCount(key, count);
        } else {
            feature = FeatureManager.getInstance().getFeatureByTime(key, count);
        }
        // Only a null result triggers the cloud lookup; an empty but non-null array or collection
        // is returned as it is.
        if (feature == null) { //云端特征点位
            key = ResetAndJoinSteps.join("cloud_waybill_", waybillId, code);
            if (1 == type) {
                feature = FeatureManager.getInstance().getFeatureByCount(key, count);
            } else {
                feature = FeatureManager.getInstance().getFeatureByTime(key, count);
            }
        }

        // If both lookups return null, the caller gets an empty JSONArray.
        if (feature == null) {
            return new JSONArray();
        } else if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1) {
            return feature;
        } else if (feature.getClass().isArray()) {
            return new JSONArray(feature);
        } else if (feature instanceof Collection) {
            return new JSONArray((Collection) feature);
        } else {
            return feature;
        }
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 4) {
            return false;
        }

        if (!(params[0] instanceof String)) {
            return false;
        } else if (!(params[1] instanceof String)) {
            return false;
        } else if (!(params[2] instanceof Number)) {
            return false;
        } else {
            return params[3] instanceof Number;
        }
    }

    @Override
    public String name() {
        return "featureWaybill";
    }
}
