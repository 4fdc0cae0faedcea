/*
 * Holds a rule's numeric level, which starts at 1 unless a subclass sets another.
 */
package com.sankuai.xm.monitor.trace.rule;

public class BaseRule {
    public int level = 1;
}
