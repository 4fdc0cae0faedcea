/*
 * Processes a biz login reply. A non-empty alias in the reply becomes the sole alias list stored
 * for the reply's bizBody, and is also added to the alias set when alias sync is on. A reply
 * without the success flag is then reported to the tunnel listener registered for that biz.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.auth.AuthResult;
import com.dianping.sdk.pike.handler.response.PacketHandler;
import com.dianping.sdk.pike.message.RetryConfig;
import com.dianping.sdk.pike.packet.BizLoginReplyPacket;
import com.dianping.sdk.pike.packet.PikePacket;

import java.util.ArrayList;
import java.util.Arrays;

public final class AuthSuccessHandler extends PacketHandler {
    public final PikeService client;

    public AuthSuccessHandler(PikeService client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(PikePacket packetx) {
        BizLoginReplyPacket packet = (BizLoginReplyPacket) packetx;
        // Replies without alias text leave the alias map untouched, so an alias stored earlier for
        // this biz survives.
        if (com.bumptech.glide.load.engine.f.hasText(packet.alias)) {
            client.session.aliasMap.put(packet.bizBody, new ArrayList(Arrays.asList(packet.alias)));
            if (PikeConfig.aliasSyncEnabled) {
                client.session.aliasSet.add(packet.alias);
            }
        }
        // bizBody serves both as the alias map key above and as the lookup key for the tunnel
        // listener below.
        String bizId = packet.bizBody;
        // For a reply whose success flag is unset, a matching tunnel listener gets onAuthFailed with
        // retry settings built from the packet, then onError with routeToken.
        PikeConnectionListener listener = this.client.listenerRegistry.getTunnelListener(bizId);
        if (listener != null && !packet.success) {
            AuthResult result = new AuthResult();
            result.extras = packet.extras;
            result.retry = packet.retry;
            // The three retry limits are copied from the packet as they are, with no defaults
            // applied here.
            RetryConfig config = new RetryConfig();
            config.setMaxWait(packet.maxWait);
            config.setMaxRetry(packet.maxRetry);
            config.setMaxInterval(packet.maxInterval);
            result.retryConfig = config;
            listener.onAuthFailed(result);
            listener.onError(packet.routeToken);
        }
    }
}
