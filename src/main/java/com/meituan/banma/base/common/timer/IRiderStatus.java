/*
 * Supplies the rider's login state; both count-down timers skip ticks while it is false.
 */
package com.meituan.banma.base.common.timer;

/**
 * 提供骑手登录状态，未登录时计时器不回调
 */

public interface IRiderStatus {
    boolean isRiderLogin();
}
