package com.sankuai.sailor.oversea.im.push;

import com.sankuai.sailor.oversea.im.ImManager;

/**
 * Passes the courier-change copy writing, which may be null, to ImManager when run.
 */
public final class CourierChangeTask implements Runnable {
    public final String copyWriting;

    public CourierChangeTask(String copyWriting) {
        this.copyWriting = copyWriting;
    }

    @Override
    public final void run() {
        ImManager.getInstance().notifyCourierChange(this.copyWriting);
    }
}
