/*
 * Declares a single hook that implementations use to check their runtime environment.
 */
package com.meituan.banma.bluetooth;

public interface RuntimeChecker {
    /**
     * 检测环境
     */
    void checkRuntime();
}
