package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeClientConfig;
import com.dianping.sdk.pike.message.PikeOutgoingMessage;

/**
 * The SDK's view of the host's Pike long-link channel: one client for one business id, sending
 * under the device's alias.
 */
@Keep
public class PikeProxy {

    @Keep
    public interface CommonCallback {
        void onSuccess(String result);

        void onFailed(int errorCode, String errorMsg);
    }

    private PikeClient client;
    private String alias;
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Whether the channel runs against the test environment. */
    public boolean isDebug() {
        return debug;
    }

    public void start(String bizId, String alias) {
        this.alias = alias;
        PikeClientConfig.Builder builder = new PikeClientConfig.Builder();
        builder.setBizId(bizId);
        client = PikeClient.create(AppProxy.getContext(), builder.build());
        if (client != null) {
            client.start();
        }
    }

    public void stop() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    /**
     * Sends the bytes under the alias given at start; the timeout is the channel's own.
     */
    public void sendMessage(byte[] content, int timeoutMillis, final CommonCallback callback) {
        if (client == null) {
            callback.onFailed(-1, "pike not started");
            return;
        }
        PikeOutgoingMessage message = new PikeOutgoingMessage();
        message.setAlias(alias);
        message.setContent(content);
        client.sendMessage(message, new PacketCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }
}
