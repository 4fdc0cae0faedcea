/*
 * Reacts to the inner login reply. Success marks the service logged in, clears the pending login
 * task and retry counter, stores the session id and token, then tells the service and each latest
 * non-null listener that the connection is up. Failure clears the login state and schedules
 * another login unless the retry limit has been passed.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.handler.response.PacketHandler;
import com.dianping.sdk.pike.message.MessageCache;
import com.dianping.sdk.pike.packet.InnerLoginReplyPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.meituan.passport.standard.utils.PassportUtils;

import java.util.ArrayList;

public final class LoginHandler extends PacketHandler {
    public final PikeService client;

    public LoginHandler(PikeService client) {
        this.client = client;
    }

    @Override
    public final void onFailure(int errorCode) {
        PikeService client = this.client;
        client.checkThread();
        client.loggedIn = false;
        client.loginTask = null;
        // The count rises before the limit check: with maxLoginTimes 3, counting from 0 after a
        // success, failures 1 to 3 retry and the fourth stops unless unlimited retry is
        // configured.
        ++client.loginRetryCount;
        long delay;

        if (this.client.loginRetryCount > PikeConfig.maxLoginTimes && !this.client.config.isRetryUnlimited()) {
            PassportUtils.pikeLog(this.client.tag, "login beyond max times");
            return;
        }

        // Error -64 retries with no delay; any other code waits 1000 ms before calling login
        // again.
        delay = errorCode == -64 ? 0L : 1000L;
        // 延迟后重新登录
        client.postDelayed(delay, new Runnable() {
            @Override
            public void run() {
                PassportUtils.pikeLog(client.tag, "login retry");
                client.login();
            }
        });
    }

    @Override
    public final void onSuccess(PikePacket packetx) {
        InnerLoginReplyPacket packet = (InnerLoginReplyPacket) packetx;
        PikeService client = this.client;
        client.checkThread();
        client.loggedIn = true;
        client.loginTask = null;
        // Resetting here gives the next run of failures a full set of retries.
        client.loginRetryCount = 0;
        //  更新登录信息
        String sessionId = packet.sessionId;
        client.session.sessionId = sessionId;

        MessageCache.getInstance().setToken(packet.token);

        // The service is told of the login before the listeners' onConnected callbacks run.
        client.onLoginSucceeded();
        ArrayList<PikeConnectionListener> listeners = (ArrayList<PikeConnectionListener>) client.listenerRegistry.collectLatestListeners();
        for (PikeConnectionListener listener : listeners) {
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

}
