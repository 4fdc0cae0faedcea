/*
 * Reports receiver registration and unregistration errors, identified only by the action string.
 */
package com.meituan.banma.router.component.handlers;

public interface IRegisterErrHandler {
    void registerReceiverErr(String action);

    void unregisterReceiverErr(String action);
}
