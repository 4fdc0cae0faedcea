/*
 * Receives the two package-scoped broadcasts sent by StopWorkProcessAliveMonitor and hands them to
 * its singleton. The begin action calls startRecord and the end action calls stopRecord. A null
 * intent or any other action is ignored.
 */
package com.meituan.banma.monitor.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 停工未接单心跳记录辅助广播接收器
 */
public class StopWorkRecordReceiver extends BroadcastReceiver {

    /**
     * 开始记录
     */
    public static final String STOP_WORK_BEGIN_RECORD_ACTION = "stop_work_begin_record_action";
    /**
     * 停止记录
     */
    public static final String STOP_WORK_END_RECORD_ACTION = "stop_work_end_record_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (STOP_WORK_BEGIN_RECORD_ACTION.equals(intent.getAction())) {
                StopWorkProcessAliveMonitor.getInstance().startRecord();
                return;
            }
            if (STOP_WORK_END_RECORD_ACTION.equals(intent.getAction())) {
                StopWorkProcessAliveMonitor.getInstance().stopRecord();
            }
        }
    }
}
