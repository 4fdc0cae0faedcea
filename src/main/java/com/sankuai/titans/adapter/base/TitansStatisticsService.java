package com.sankuai.titans.adapter.base;

import android.util.Log;

import com.sankuai.titans.protocol.services.IStatisticsService;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeCallBackInfo;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;

/**
 * The base statistics service: writes each bridge call, answer and class error to the log.
 */
public class TitansStatisticsService implements IStatisticsService {

    private static final String TAG = "TitansStatistics";

    @Override
    public void reportBridgeInfo(BridgeInfo bridgeInfo) {
        Log.i(TAG, "bridge " + bridgeInfo.getMethod() + " from " + bridgeInfo.getPageUrl());
    }

    @Override
    public void reportBridgeCallBack(BridgeCallBackInfo bridgeCallBackInfo) {
        Log.i(TAG, "bridge callback " + bridgeCallBackInfo.getMethod() + " " + bridgeCallBackInfo.getStatus());
    }

    @Override
    public void reportClassError(String className, String message, Exception exception) {
        Log.w(TAG, className + ": " + message, exception);
    }
}
