/*
 * Single-method callback with no arguments and no result.
 */
package com.sankuai.waimai.mach.jsv8;

public interface ActionCallback {
    void invoke();
}
