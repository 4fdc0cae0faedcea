/*
 * Carries one delivery-judgement record for a waybill, combining the wifi, model and arrival
 * outcomes with the operation, environment and collection time for reporting.
 */
package com.meituan.banma.matrix.waybill.data;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;

@Keep
public class DeliveryJudgeReportBean extends BaseBean {
    public int arriveDestination; // 是否到达
    public long collectTimestamp;
    public int environmentType; // 环境类型
    public String experimentId;
    public int isolate;
    public String judgeDetail; // 判定详情
    public int modelJudgeState; // 模型判定结果
    public int operateType; // 操作类型
    public long waybillId;
    public int wifiJudgeState; // wifi判定结果
    /**
     * Starts at -1, so a record where similarity is never set reads -1 rather than 0.
     */
    public double wifiSimilarity = -1; // wifi相似度

    public DeliveryJudgeReportBean() {
    }
}
