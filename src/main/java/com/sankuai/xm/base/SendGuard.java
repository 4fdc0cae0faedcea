/*
 * Contract for per-message-type send checks: whether a type is blocked and whether it is allowed.
 */
package com.sankuai.xm.base;

public interface SendGuard {

    boolean shouldBlock(int msgType);

    boolean isAllowed(int msgType);
}
