/*
 * Extends the base Titans statistics service so each bridge invocation and callback is also
 * logged. Each override first lets the superclass report, then logs the method, source and
 * container name under the "SailorKNB" tag. Callbacks add status and error code and message to the
 * log line, and they are then passed on to BridgeStatistics.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.contianer.knb.statistics.BridgeStatistics;
import com.sankuai.titans.adapter.base.TitansStatisticsService;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeCallBackInfo;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;

public final class StatisticsServiceImpl extends TitansStatisticsService {

    @Override
    public void reportBridgeInfo(BridgeInfo bridgeInfo) {
        // The base report runs before the log line is written.
        super.reportBridgeInfo(bridgeInfo);

        // The placeholders {0}..{2} are filled in argument order: method, source, container name.
        SailorUtils.logWarnFormattedWithTag(
                "SailorKNB",
                "invoke knb bridge, method: {0}, source: {1}, containerName: {2}",
                bridgeInfo.getMethod(),
                bridgeInfo.getSource(),
                bridgeInfo.getContainerName());
    }

    @Override
    public void reportBridgeCallBack(BridgeCallBackInfo bridgeCallBackInfo) {
        super.reportBridgeCallBack(bridgeCallBackInfo);

        // Here {3}..{5} take the status, error code and error message in that order.
        SailorUtils.logWarnFormattedWithTag(
                "SailorKNB",
                "invoke knb callback, method: {0}, source: {1}, containerName: {2}, status: {3}, errorCode: {4}, errorMessage: {5}",
                bridgeCallBackInfo.getMethod(),
                bridgeCallBackInfo.getSource(),
                bridgeCallBackInfo.getContainerName(),
                bridgeCallBackInfo.getStatus(),
                bridgeCallBackInfo.getErrorCode(),
                bridgeCallBackInfo.getErrorMessage());

        // Only callbacks reach BridgeStatistics; plain invocations are logged but not passed on.
        BridgeStatistics.getInstance().report(bridgeCallBackInfo);
    }
}
