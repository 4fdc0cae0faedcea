/*
 * Reads a per-waybill feature for _featureWaybill. The key passed to FeatureManager is built by
 * ResetAndJoinSteps.join from a prefix, the waybill id and the feature key. Lookup is by count
 * when type is 1 and by time otherwise.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.support.v4.media.ResetAndJoinSteps;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativePyFeatureWaybill extends JavaInterface {
    private static final String TAG = "NativeWaybillFeature";

    @Override
    public String name() {
        return "_featureWaybill";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 4 || !(args[0] instanceof String) || !(args[1] instanceof String) || !(args[2] instanceof Number) || !(args[3] instanceof Number)) ? false : true;/**
         * key waybillId
         * Number
         * Number
         */
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String key = (String) args[0];
        String waybillId = (String) args[1];
        int type = ((Number) args[2]).intValue();
        int limit = ((Number) args[3]).intValue();
        Object feature = type != 1 ? FeatureManager.getInstance().getFeatureByTime(ResetAndJoinSteps.join("_waybill_", waybillId, key), limit) : FeatureManager.getInstance().getFeatureByCount(ResetAndJoinSteps.join("_waybill_", waybillId, key), limit);
        // The same query is repeated under the cloud_waybill_ prefix only when the _waybill_
        // lookup returns null, so a non-null first result always wins. When both lookups are null,
        // null is returned.
        if (feature == null) {
            feature = type != 1 ? FeatureManager.getInstance().getFeatureByTime(ResetAndJoinSteps.join("cloud_waybill_", waybillId, key), limit) : FeatureManager.getInstance().getFeatureByCount(ResetAndJoinSteps.join("cloud_waybill_", waybillId, key), limit);
        }
        return feature;
    }
}
