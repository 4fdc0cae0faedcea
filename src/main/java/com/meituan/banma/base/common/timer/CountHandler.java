package com.meituan.banma.base.common.timer;

/**
 * 倒计时要响应的接口
 */

public interface CountHandler {
    /**
     * 计时器每次触发时回调
     */
    void tick();

}
