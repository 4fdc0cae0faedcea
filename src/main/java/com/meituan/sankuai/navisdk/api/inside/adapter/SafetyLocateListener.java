/*
 * Receives the location updates started for each safety listener and only writes each one to
 * LogHolder as JSON. Nothing is passed on to the safety listeners.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.android.common.pos.ILocateListener;
import com.meituan.android.common.pos.LocationInfoData;
import com.meituan.sankuai.navisdk.base.LogHolder;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;

public final class SafetyLocateListener implements ILocateListener {
    @Override
    public final void onLocation(LocationInfoData locationInfoData) {
        LogHolder.log("SAFETY：loc: " + JsonUtils2.toJson(locationInfoData));
    }
}
