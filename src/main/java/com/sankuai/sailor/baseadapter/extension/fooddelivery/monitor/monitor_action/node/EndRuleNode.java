/*
 * Rule for a tail node: a mutable set of head-node cids, reported as NodeType.LAST.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

/**
 * 尾结点规则
 */
@Keep
public class EndRuleNode implements IRuleNode{
    // 尾结点对应的头结点cid
    private final Set<String> set = new HashSet<>();

    /**
     * Returns the live set, so callers add to it directly and duplicate cids collapse.
     */
    public Set<String> getHeadNodeSet() {
        return set;
    }

    @Override
    public int getNodeType() {
        return NodeType.LAST;
    }
}
