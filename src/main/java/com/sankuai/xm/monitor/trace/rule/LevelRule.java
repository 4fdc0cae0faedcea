/*
 * Turns a trace level into a rule level: normal gives 1, and every other value, null included,
 * gives 3.
 */
package com.sankuai.xm.monitor.trace.rule;

import com.sankuai.xm.base.trace.TraceLevel;

public final class LevelRule extends BaseRule {
    public LevelRule(TraceLevel traceLevel) {
        if (traceLevel == TraceLevel.normal) {
            level = 1;
        } else {
            level = 3;
        }
    }
}
