package com.meituan.banma.matrix.collect;

public interface ICollectTracker {
    /**
     * 跟踪开关
     *
     * @return 开关状态, false:close; true:open;
     */
    boolean collectSwitchOn();
}
