/*
 * On any waybill-list change, recomputes whether data collection should run. It starts collection
 * when ArriveDetectManager reports the rider working or holding waybills, stops it otherwise, and
 * logs which way it went. The event's own content is not read.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

public class WaybillListDispatcher implements WaybillDispatcher {
    private static final String TAG = "WaybillListDispatcher";

    @Override
    public void dispatch(MatrixAlgEvent waybillEvent) {
        if (ArriveDetectManager.getInstance().workOnOrHasWaybill()) {
            Matrix.getInstance().startCollect();
            MatrixLog.d(TAG, "运单列表变更，开启采集");
            return;
        }
        Matrix.getInstance().stopCollect();
        MatrixLog.d(TAG, "运单列表变更，关闭采集");
    }
}
