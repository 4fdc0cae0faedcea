/*
 * Declares a single callback with no arguments for configuration changes.
 */
package com.meituan.banma.router.component.handlers;

public interface IConfigChangeHandler {
    void onConfigChange();
}
