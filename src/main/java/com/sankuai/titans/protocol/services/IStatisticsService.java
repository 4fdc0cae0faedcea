package com.sankuai.titans.protocol.services;

import com.sankuai.titans.protocol.services.statisticInfo.BridgeCallBackInfo;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;

/**
 * Where the container reports bridge calls, their answers and class errors.
 */
public interface IStatisticsService {

    void reportBridgeInfo(BridgeInfo bridgeInfo);

    void reportBridgeCallBack(BridgeCallBackInfo bridgeCallBackInfo);

    void reportClassError(String className, String message, Exception exception);
}
