/*
 * Immutable settings for the rule that starts a chain. It holds the rule id and type, the
 * interval, the lab extraction fields, and two value maps, one named for passing validation and
 * one for ignoring it. getNodeType reports FIRST, which sets it apart from the other IRuleNode
 * implementation shown.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * 首个节点规则
 */
@Keep
public class HeadRuleNode implements IRuleNode{
    // 规则ID
    private final String ruleId;
    // 规则类型
    private final String ruleType;
    // 统计时间间隔
    private final double intervalTime;
    // 数据截取字段
    private final List<String> labString;
    // 成功验证map
    private final Map<String,List<Object>> validate;
    // 忽略验证map
    private final Map<String,List<Object>> ignoreValidate;

    /**
     * The lists and maps are kept by reference with no copy and no null check. Final fields stop
     * reassignment only, so the collections can still change from outside.
     */
    public HeadRuleNode(String ruleId, String ruleType, double intervalTime, List<String> labString,
            Map<String, List<Object>> validate, Map<String, List<Object>> ignoreValidate) {
        this.ruleId = ruleId;
        this.ruleType = ruleType;
        this.intervalTime = intervalTime;
        this.labString = labString;
        this.validate = validate;
        this.ignoreValidate = ignoreValidate;
    }

    public Map<String, List<Object>> getIgnoreValidate() {
        return ignoreValidate;
    }

    public double getIntervalTime() {
        return intervalTime;
    }

    public List<String> getLabString() {
        return labString;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleType() {
        return ruleType;
    }

    public Map<String, List<Object>> getValidate() {
        return validate;
    }

    /**
     * Always FIRST, whatever the constructor arguments.
     */
    @Override
    public int getNodeType() {
        return NodeType.FIRST;
    }
}
