/*
 * Contract to start and stop navigation and to query the navigating, simulating and paused states.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

public interface NaviControl {
    void start();

    void stop();

    boolean isNavigating();

    boolean isSimulating();

    boolean isPaused();
}
