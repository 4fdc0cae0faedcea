/*
 * Callbacks for the whole app moving to the background and back to the foreground.
 */
package com.sankuai.waimai.mach.lifecycle;

public interface AppForegroundListener {
    void onAppEnterBackground();

    void onAppEnterForeground();
}
