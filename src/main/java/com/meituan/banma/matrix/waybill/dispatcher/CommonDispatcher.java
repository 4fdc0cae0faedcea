/*
 * Handles app-wide lifecycle events by key and switches data collection and detection on or off.
 * Collection runs while the rider is working or detection targets remain. Logout tears down
 * collection, detection, periodic link reports, registered algorithms and the cache. Login starts
 * detection and, when the link-report switch is 1, periodic reporting. Unknown keys fall through
 * with no effect.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

public class CommonDispatcher implements WaybillDispatcher {

    @Override
    public void dispatch(MatrixAlgEvent waybillEvent) {
        String eventKey = waybillEvent.eventKey;
        switch (eventKey) {
            case "configFetched":
                // Collection stops only when the rider is off (status 0) and no detection targets
                // remain; any pending target keeps it running even while off duty.
                if (Matrix.getInstance().config().workStatus() == 0 && ArriveDetectManager.getInstance().detectDataList().size() <= 0) {
                    Matrix.getInstance().stopCollect();
                } else {
                    Matrix.getInstance().startCollect();
                }
                break;
            case "logout":
                // 用户退出登录，关闭采集，停止所有检测任务
                Matrix.getInstance().stopCollect();
                ArriveDetectManager.getInstance().stopDetect();
                LinkReporter.getInstance().stopPeriodReport();
                AlgDeployManager.getInstance().unRegisterAll();
                CacheManager.getInstance().removeAll();
                break;
            case "riderStatusOff":
                // 骑手收工且没有检测任务，关闭采集
                if (ArriveDetectManager.getInstance().detectDataList().size() == 0) {
                    Matrix.getInstance().stopCollect();
                }
                break;
            case "riderStatusOn":
                // 骑手开工，开启采集
                Matrix.getInstance().startCollect();
                break;
            case "loginSuccess":
                // 登录成功，开始检测
                ArriveDetectManager.getInstance().startDetect();
                if (MatrixConfig.IOT_LINK_REPORT_SWITCH == 1) {
                    LinkReporter.getInstance().startPeriodReport();
                }
                break;
            default:
                break;
        }
    }
}
