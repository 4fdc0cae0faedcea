/*
 * Publisher for message events on a given channel that sets up a message filter and a message
 * cache alongside the listener. createCallback builds the filter and cache only on its first call
 * and builds them from the same ResultCallback as the listener. register then installs the filter
 * and cache with IMClient before the channel's message listener, and reports success.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.bridge.business.proto.im.MessageListCursor;
import com.sankuai.xm.im.bridge.business.proto.im.MessageListRequest;

/**
 * 消息记录监听
 */
public final class MessagesPublisher extends BridgePublisher<IMClient.MessageListener> {

    /**
     * Null until the first createCallback. A wrapCallback call can also fill it, in which case it
     * is tied to that call's container.
     */
    public MessageListRequest messageFilter = null;
    public MessageListCursor messageCache = null;

    public MessagesPublisher(short channel) {
        super("dxsdk.messages", channel);
    }

    @Override
    public final IMClient.MessageListener createCallback(ResultCallback publisher) {
        if (this.messageFilter == null) {
            this.messageFilter = ImProtoFactory.createMessageFilter(publisher);
        }
        if (this.messageCache == null) {
            this.messageCache = ImProtoFactory.createMessageCache(publisher);
        }
        return ImProtoFactory.createMessageListener(publisher);
    }

    @Override
    public final boolean register(short channelId, IMClient.MessageListener callback) {
        if (this.messageFilter != null) {
            IMClient.getInstance().registerMessageFilter(this.messageFilter);
        }
        if (this.messageCache != null) {
            IMClient.getInstance().registerMessageCache(this.messageCache);
        }
        // Uses the publisher's own channel rather than the channelId argument, though bindEvent
        // passes the same value.
        IMClient.getInstance().registerMessageListener(getChannel(), callback);
        return true;
    }
}
