/*
 * Receives app-wide foreground and background transitions from the activity lifecycle tracker.
 */
package com.sankuai.meituan.Lifecycle;

public interface ForegroundListener {
    void applicationEnterBackground();

    void applicationEnterForeground();
}
