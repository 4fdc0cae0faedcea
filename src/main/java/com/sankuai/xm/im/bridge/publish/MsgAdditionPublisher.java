/*
 * Publisher for changes to message extension content on a given channel. register looks up the
 * MessageApi service through ServiceLocator2 and adds the listener under the channel.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.message.api.MessageApi;

/**
 * 消息扩展内容变化监听
 */
public final class MsgAdditionPublisher extends BridgePublisher<MessageApi.MessageApiListener> {

    public MsgAdditionPublisher(short channelId) {
        super("dxsdk.msgAddition", channelId);
    }

    @Override
    public final MessageApi.MessageApiListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createMsgAdditionListener(publisher);
    }

    @Override
    public final boolean register(short channelId, MessageApi.MessageApiListener callback) {
        ServiceLocator2.getService(MessageApi.class).registerApiListener(channelId, callback);
        // Always returns true, so the first bind marks this publisher registered.
        return true;
    }
}
