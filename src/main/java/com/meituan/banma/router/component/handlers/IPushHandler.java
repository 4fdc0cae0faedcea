/*
 * Hands a PushMessage14 to a handler, which returns a boolean result.
 */
package com.meituan.banma.router.component.handlers;

public interface IPushHandler {
    boolean handlePushMessage(PushMessage14 mes);
}
