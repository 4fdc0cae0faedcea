/*
 * Carries one log entry through a validation pass. The log node and the head-node map are fixed at
 * construction. The matched node, the rule-node map, the step and the type are filled in later
 * through setters as processing goes on. Callers read and write this shared state between stages,
 * so a getter called before its setter returns null, or 0 for the ints.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.commond;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node.IRuleNode;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node.LogNode;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node.NodeElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * A fresh instance has step 0, which equals ValidateStep.ENTER_LOG, and type 0. matchNode and
 * ruleNodeMap stay null until their setters run.
 */
@Keep
public class CommandData {
    // 当前log
    private final LogNode logNode;
    // 执行规则所指的头结点map [headNode,List<NodeElement>]
    private final Map<String,List<NodeElement>> headNodeMap;
    // 该log匹配routeNode
    private NodeElement matchNode;
    // 执行规则所指的所有节点 map [cid，nodeRule]
    private Map<String, IRuleNode> ruleNodeMap;
    // 当前阶段
    private int step;
    // 当前规则类型
    private int type;

    /**
     * Both references are stored as given, with no copy and no null check, so later changes to
     * headNodeMap are seen through this object.
     */
    public CommandData(LogNode logNode,Map<String,List<NodeElement>> headNodeMap){
        this.logNode = logNode;
        this.headNodeMap = headNodeMap;
    }

    /**
     * Returns the live map instance, so edits made by a caller change what every other holder
     * sees.
     */
    public Map<String,List<NodeElement>> getHeadNodeMap() {
        return headNodeMap;
    }

    public LogNode getLogNode() {
        return logNode;
    }

    public NodeElement getMatchNode() {
        return matchNode;
    }

    public Map<String, IRuleNode> getRuleNodeMap() {
        return ruleNodeMap;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public void setMatchNode(NodeElement matchNode) {
        this.matchNode = matchNode;
    }

    public void setRuleNodeMap(Map<String, IRuleNode> ruleNodeMap) {
        this.ruleNodeMap = ruleNodeMap;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Because the left side is already a String, the three char literals append as text rather
        // than summing as ints. For example, step 6 and type 0 give
        // "---当前阶段:6,节点类型0,日志原始数据:LogNode{...}---".
        return  "---" +
                "当前阶段:" + step +
                ",节点类型" + type +
                ",日志原始数据:"+logNode +
                '-'+'-'+'-';
    }

    /**
     * SOURCE retention means only lint checks these values and nothing is enforced at runtime. The
     * setter takes a plain int, so any number can be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ValidateStep.ENTER_LOG,
            ValidateStep.HORN_CONFIG_FAILURE,
            ValidateStep.LOG_NOT_HIT,
            ValidateStep.ENTER_HEAD_CACHE,
            ValidateStep.LIST_VALIDATE_FAILURE,
            ValidateStep.MATCH_HEAD_FAILURE,
            ValidateStep.MATCH_HEAD_SUCCESS,
            ValidateStep.ERROR
    })
    public @interface ValidateStep {

        // 刚进入这行日志
        int ENTER_LOG = 0;
        // horn配置失败
        int HORN_CONFIG_FAILURE = 1;
        // 和日志未命中
        int LOG_NOT_HIT = 2;
        // 将头结点存入缓存中
        int ENTER_HEAD_CACHE = 3;
        // 整个链路存在验证失败
        int LIST_VALIDATE_FAILURE = 4;
        // 不是头结点或匹配头结点失败
        int MATCH_HEAD_FAILURE = 5;
        // 匹配头结点成功
        int MATCH_HEAD_SUCCESS = 6;
        // 发生错误
        int ERROR = 7;
    }
}
