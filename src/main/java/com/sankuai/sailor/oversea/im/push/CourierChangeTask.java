package com.sankuai.sailor.oversea.im.push;

import com.sankuai.sailor.oversea.im.ImSdkManager;

/**
 * Passes the courier-change copy writing, which may be null, to ImSdkManager (the IM manager) when run.
 */
public final class CourierChangeTask implements Runnable {
    public final String copyWriting;

    public CourierChangeTask(String copyWriting) {
        this.copyWriting = copyWriting;
    }

    @Override
    public final void run() {
        ImSdkManager.getInstance().notifyCourierChange(this.copyWriting);
    }
}
