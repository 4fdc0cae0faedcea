/*
 * Base for judgement tasks. It holds its own copy of the detect data to judge and reads the rider
 * id from Matrix config. It sends app-local broadcasts for each judgement result and for a first
 * arrival. Subclasses implement judge(), and resetJudgeList swaps the data between runs.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.content.Context;
import android.content.Intent;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.waybill.data.DetectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 判定任务基类
 */

public abstract class BaseJudgeTask {
    private static final String TAG = "smartdevice-Judge";
    public static final String IOT_ARRIVE_ACTION = "com.meituan.banma.iot_arrive";
    public static final String IOT_WIFI_NEW_JUDGE = "com.meituan.banma.wifi_new_judge";
    public static final int STATE_IN = 1;
    public static final int STATE_OUT = 2;

    public static final int WAY_WIFI = 1;
    public static final int WAY_BLE = 2;

    /**
     * Owned by the task: resetJudgeList copies the caller's items into this list rather than
     * keeping the caller's list.
     */
    protected List<DetectData> detectDataList = new ArrayList<>();
    public BaseJudgeTask(List<DetectData> dataList) {
        resetJudgeList(dataList);
    }

    public List<DetectData> getDetectDataList() {
        return detectDataList;
    }

    public long getRiderId() {
        return Matrix.getInstance().config().riderInfo().riderId;
    }

    // 通知监听者一次判定结果
    public static void notifyJudgeResult(long id, int event) {
        Context context = MatrixBaseInit.appContext();
        Intent intent = new Intent(IOT_WIFI_NEW_JUDGE);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("id", id);
        intent.putExtra("event", event);
        // A failed send is swallowed, so the caller's judgement flow carries on.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // 发送广播失败时忽略
        }
    }

    public void notifyFirstArrive(long id, long firstArriveTime, int way) {
        Context context = MatrixBaseInit.appContext();
        Intent intent = new Intent(IOT_ARRIVE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("id", id);
        intent.putExtra("time", firstArriveTime);
        // Receivers get the detect id, the first-arrive time and the way, such as WAY_WIFI or
        // WAY_BLE, as the id, time and type extras.
        intent.putExtra("type", way);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // 发送广播失败时忽略
        }
    }

    public String experimentId(long dataId) {
        // Default for tasks without an experiment; both Wi-Fi arrival tasks override it to read
        // their storage.
        return "-1";
    }

    public void resetJudgeList(List<DetectData> dataList) {
        // Clearing first means a null argument leaves an empty list, not the previous items.
        detectDataList.clear();
        if (dataList != null) {
            detectDataList.addAll(dataList);
        }
    }

    /** Judges every waybill of the task once and reports what it finds. */
    public abstract void judge();
}
