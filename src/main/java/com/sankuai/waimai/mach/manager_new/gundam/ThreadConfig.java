/*
 * Derives thread pool sizes from the processor count; with 8 processors, core is min(7, 4) = 4 and
 * max is 17.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

public final class ThreadConfig {

    public static final int corePoolSize;
    public static final int maxPoolSize;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // 单核一个工作线程，多核取 2 到 4 之间（处理器数-1）
        corePoolSize = processors == 1 ? processors : Math.max(2, Math.min(processors - 1, 4));
        // 最大线程数为 2倍处理器数+1
        maxPoolSize = processors * 2 + 1;
    }
}
