/*
 * Common type for rule nodes, which report their position in a chain as an int code.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.monitor_action.node;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public interface IRuleNode {
    int getNodeType();

    /**
     * Lint-only constants, FIRST=0, MID=1 and LAST=2, with no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NodeType.FIRST, NodeType.MID, NodeType.LAST})
    @interface NodeType {
        int FIRST = 0;
        int MID = 1;
        int LAST = 2;
    }
}
