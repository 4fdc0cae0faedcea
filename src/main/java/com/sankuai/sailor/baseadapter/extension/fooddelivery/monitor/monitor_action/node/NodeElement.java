/*
 * Immutable snapshot of one log line paired with the rule data that applies to it. Its cid, bid,
 * enterTime, map and bundle fields mirror LogNode's getters. Its ruleId, ruleType, intervalTime
 * and lab mirror HeadRuleNode's. CommandData stores lists of these per head-node key and holds one
 * as its matched node.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * 统一上报结点
 */
@Keep
public class NodeElement {
    // 当前节点cid
    private final String cid;
    // 当前节点bid
    private final String bid;
    // 规则ID
    private final String ruleId;
    // 规则类型
    private final String ruleType;
    // 事件上报时间
    private final long enterTime;
    // 间隔时间
    private final double intervalTime;
    // 链路上存在截取值则放入此列表之中
    private final List<String> lab;
    // 日志原始的machMap
    private final Map<String, Object> map;
    // 结点所在的bundle
    private final String bundleId;
    // bundle版本
    private final String bundleVersion;

    /**
     * All arguments are stored by reference without checks. lab and map stay mutable through the
     * getters even though the fields are final.
     */
    public NodeElement(String cid, String bid, String ruleId, String ruleType, long enterTime, double intervalTime,
            List<String> lab, Map<String, Object> map, String bundleId, String bundleVersion) {
        this.cid = cid;
        this.bid = bid;
        this.ruleId = ruleId;
        this.ruleType = ruleType;
        this.enterTime = enterTime;
        this.intervalTime = intervalTime;
        this.lab = lab;
        this.map = map;
        this.bundleId = bundleId;
        this.bundleVersion = bundleVersion;
    }

    public String getBid() {
        return bid;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getCid() {
        return cid;
    }

    public long getEnterTime() {
        return enterTime;
    }

    /**
     * A double, like HeadRuleNode's interval, while RuleNode.innerInterval is a long.
     */
    public double getIntervalTime() {
        return intervalTime;
    }

    public List<String> getLab() {
        return lab;
    }

    /**
     * The same map object passed in, not a copy.
     */
    public Map<String, Object> getMachMap() {
        return map;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleType() {
        return ruleType;
    }

}
