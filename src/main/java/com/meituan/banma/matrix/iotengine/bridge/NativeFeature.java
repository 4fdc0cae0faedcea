/*
 * Fetches a feature's stored data by code through FeatureManager and adapts it for the script
 * side. Type 1 fetches the latest records by count; any other type fetches by time. A missing
 * feature becomes an empty JSONArray. When IoTEngineConfig.DATA_ADAPTER_SWITCH is 1, the raw
 * object is returned. Otherwise arrays and collections are wrapped in a JSONArray and other
 * objects pass through unchanged.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Collection;

import org.json.JSONArray;

/**
 * 获取特征。三个参数，参数顺序：【特征Code、取特征类型：1 - 按条数，其他 - 按时间、数量】；
 */
public class NativeFeature extends JavaInterface {

    private static final String TAG = "NativeFeature";

    public NativeFeature() {
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String code = (String) params[0];
        int type = ((Number) params[1]).intValue();
        int count = ((Number) params[2]).intValue();
        Object feature = null;
        // Any type other than 1, including 0 or a negative value, selects getFeatureByTime, with
        // count as its second argument.
        if(1 == type){
            feature =  FeatureManager.getInstance().getFeatureByCount(code, count);
        }else{
            feature =  FeatureManager.getInstance().getFeatureByTime(code, count);
        }


        // The null check comes before the switch test, so a missing feature gives an empty
        // JSONArray even with the adapter switch on.
        if (feature == null) {
            return  new JSONArray();
        } else if(IoTEngineConfig.DATA_ADAPTER_SWITCH ==1) {
            return feature;
        }else if (feature.getClass().isArray() ) {
            return new JSONArray(feature);
        } else if (feature instanceof Collection) {
            return new JSONArray((Collection) feature);
        } else {
            return feature;
        }
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 3) {
            return false;
        }

        if (!(params[0] instanceof String)) {
            return false;
        } else if (!(params[1] instanceof Number)) {
            return false;
        } else {
            return params[2] instanceof Number;
        }
    }

    @Override
    public String name() {
        return "feature";
    }
}
