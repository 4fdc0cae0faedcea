/*
 * Supplies a level rule for each trace and one priority rule that is never null.
 */
package com.sankuai.xm.monitor.trace.rule;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.trace.TraceInfo;

public interface RuleFactory {
    LevelRule createRule(TraceInfo trace);

    @NonNull
    PriorityRule getPriorityRule();
}
