package com.sankuai.battery.processkeepalive;

import com.dianping.networklog.Logan;

import java.util.HashMap;

/**
 * 0: 添加 MediaPlayer 调试记录，1: 写 Logan 日志（2、3 两种未被创建，已删去）
 */
public final class DeferredTask implements Runnable {
    /**
     * Per the class comment, the payload type must match the branch: HashMap for 0, String for 1.
     * A mismatch throws ClassCastException in run.
     */
    public final int type;
    public final Object payload;

    public DeferredTask(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                KeepAliveRecorder.records.add((HashMap) payload);
                break;
            case 1:
                try {
                    // Logan failures are swallowed so they never reach the executor.
                    Logan.w((String) payload, 3);
                } catch (Exception ignore) {
                }
                break;
            default:
                // Kinds 2 (reset the IM sessions' seqid) and 3 (refresh the @me tip) are created nowhere in this app
                // and their IM types are not in it: cut.
                throw new UnsupportedOperationException("DeferredTask kind " + type);
        }
    }
}
