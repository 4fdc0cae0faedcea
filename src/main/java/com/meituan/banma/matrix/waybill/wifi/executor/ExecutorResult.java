/*
 * Result of one WiFi judgment. 1 and 2 are in or out, and -3 to -5 are model or runtime failures.
 * AbnormalExecutorDelegate also builds -1 and -2 for empty and unchanged scans. toString renders
 * the snapshots compactly for logs.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;

import java.util.ArrayList;
import java.util.List;

public class ExecutorResult extends BaseBean {

    // 在位置内
    public static final int STATE_IN = 1;

    // 不在位置内
    public static final int STATE_OUT = 2;

    // 没有模型
    public static final int STATE_NO_MODEL = -3;

    // 模型中没有POI
    public static final int STATE_NO_POI_IN_MODEL = -4;

    // 判定异常
    public static final int STATE_EXCEPTION = -5;

    // 快照
    public List<SimilaritySnapshot> snapshots;

    // 附加信息
    public List<String> snapshotExtras;

    // 结果状态
    public int result;

    /**
     * result stays 0 until set; DeliverySimExecutor sets it right after construction.
     */
    public ExecutorResult() {

    }

    public ExecutorResult(int result) {
        this.result = result;
    }

    /**
     * Formats each snapshot as similarity_intersectRatio_result with two decimals, joined by ':'.
     * Example: two snapshots (0.8234, 0.5, 1) and (0.1, 0, 2) give "0.82_0.50_1:0.10_0.00_2".
     */
    @SuppressLint("DefaultLocale")
    private String getSnapshotsString() {
        if (snapshots == null) {
            return "null";
        }

        List<String> descList = new ArrayList<>();
        for (SimilaritySnapshot snapshot : snapshots) {
            descList.add(String.format("%.2f_%.2f_%d", snapshot.getSimilarity(), snapshot.getIntersectRatio(), snapshot.getResult()));
        }
        return TextUtils.join(":", descList);
    }

    @Override
    public String toString() {
        return "ExecutorResult{" +
                "snapshots=" + getSnapshotsString() +
                ", result=" + result +
                '}';
    }
}
