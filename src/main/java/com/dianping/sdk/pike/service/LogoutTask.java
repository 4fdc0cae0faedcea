/*
 * Runnable that logs out one bizId unless the listener registry still holds it.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.LogoutPacket;

public final class LogoutTask implements Runnable {
    public final PikeService client;
    public final String bizId;

    public LogoutTask(PikeService client, String bizId) {
        this.client = client;
        this.bizId = bizId;
    }

    @Override
    public final void run() {
        // While the bizId is still registered, no logout packet is sent; only a success message
        // naming the bizId is posted with a null callback.
        if (this.client.listenerRegistry.containsBizId(this.bizId)) {
            // 这种方式，即使上面重复了，也不能删除
            String logoutSuccess = android.support.v4.media.ResetAndJoinSteps.join("bizId is also been used, logout bizId: ", bizId, " success.");
            MainThreadExecutor.getInstance().postSuccess(null, logoutSuccess);
        } else {
            LogoutPacket logoutPacket = new LogoutPacket();
            logoutPacket.bizId = this.bizId;
            // The LogoutPacket goes out with a null callback, so its outcome is not reported to
            // anyone here.
            this.client.sendPacket(logoutPacket, null);
        }
    }
}
