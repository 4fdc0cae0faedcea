/*
 * Immutable result record that pairs a head node with a tail node under one rule. It keeps both
 * sides' cid, lx and bundle id and version, plus the rule id and type, an extra string, a match
 * flag and the time difference. The match flag and costTime are stored as numbers but exposed as
 * Strings, so every getter returns a String.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

/**
 * 上报结点
 * 保留双边信息(cid,bundle,lx)
 */
@Keep
public class ReportNode {
    // 是否匹配成功
    private final int match;

    // 构成此结点的头结点cid
    private final String startCid;
    // 构成此结点的尾结点cid
    private final String endCid;
    // 构成此结点的头结点lx
    private final String startLx;
    // 构成此结点的尾结点lx
    private final String endLx;

    // 触发规则ID
    private final String ruleId;
    // 触发规则类型
    private final String ruleType;
    // 规则携带参数
    private final String extra;

    // 双方结点时间差值
    private final double costTime;

    // 头节点的bundle名称
    private final String startBdId;
    // 头节点的bundle版本
    private final String startBdVersion;
    // 尾节点的bundle名称
    private final String endBdId;
    // 尾节点的bundle版本
    private final String endBdVersion;

    /**
     * No argument is validated, and nulls pass straight through to the getters and toString.
     */
    public ReportNode(int match, String startCid, String endCid, String startLx, String endLx, String ruleId,
            String ruleType, String extra, double costTime, String startBdId, String startBdVersion, String endBdId,
            String endBdVersion) {
        this.match = match;
        this.startCid = startCid;
        this.endCid = endCid;
        this.startLx = startLx;
        this.endLx = endLx;
        this.ruleId = ruleId;
        this.ruleType = ruleType;
        this.extra = extra;
        this.costTime = costTime;
        this.startBdId = startBdId;
        this.startBdVersion = startBdVersion;
        this.endBdId = endBdId;
        this.endBdVersion = endBdVersion;

    }

    /**
     * Converted with String.valueOf(double), so 1500 gives "1500.0" and a very large or small
     * value may come out in E notation, such as "1.0E7".
     */
    public String getCostTime() {
        return String.valueOf(costTime);
    }

    public String getEndBdId() {
        return endBdId;
    }

    public String getEndBdVersion() {
        return endBdVersion;
    }

    public String getEndCid() {
        return endCid;
    }

    public String getEndLx() {
        return endLx;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Converted with String.valueOf(int), so 1 gives "1".
     */
    public String getMatch() {
        return String.valueOf(match);
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getStartBdId() {
        return startBdId;
    }

    public String getStartBdVersion() {
        return startBdVersion;
    }

    public String getStartCid() {
        return startCid;
    }

    public String getStartLx() {
        return startLx;
    }

    /**
     * Labels the bundle ids as startBdName and endBdName, not by their field names, so text
     * searches of this output must use those labels.
     */
    @Override
    public String toString() {
        return "ReportNode{" +
                "match=" + match +
                ", startCid='" + startCid + '\'' +
                ", endCid='" + endCid + '\'' +
                ", startLx='" + startLx + '\'' +
                ", endLx='" + endLx + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", ruleType='" + ruleType + '\'' +
                ", extra='" + extra + '\'' +
                ", costTime=" + costTime +
                ", startBdName='" + startBdId + '\'' +
                ", startBdVersion='" + startBdVersion + '\'' +
                ", endBdName='" + endBdId + '\'' +
                ", endBdVersion='" + endBdVersion + '\'' +
                '}';
    }
}
