/*
 * Fetches a feature's records between a start and an end time through
 * FeatureManager.getNewFeatureByDuration. The result is shaped the same way as in the feature
 * bridge: null becomes an empty JSONArray, and a switch value of 1 returns the raw object.
 * Otherwise arrays and collections become JSONArrays.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Collection;

import org.json.JSONArray;

/**
 * 按时间区间获取特征。三个参数，参数顺序：【特征Code、开始时间、结束时间】；
 */
public class NativeFeatureByInterval extends JavaInterface {

    public NativeFeatureByInterval() {
    }


    @Override
    public Object call(Object[] params) throws Exception {
        String code = (String) params[0];
        // longValue truncates fractional values, e.g. 12.9 becomes 12. No order between start and
        // end is enforced here.
        long start = ((Number) params[1]).longValue();
        long end = ((Number) params[2]).longValue();
        Object feature = null;
        feature =  FeatureManager.getInstance().getNewFeatureByDuration(code, start,end);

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
        return "featureByInterval";
    }
}
