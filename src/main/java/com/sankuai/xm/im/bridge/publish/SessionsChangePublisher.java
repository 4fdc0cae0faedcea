/*
 * Publisher for session list changes on a given channel. Its listener comes from ImProtoFactory
 * and is registered with IMClient under the channel that bindEvent passes in. register always
 * returns true, so the first bind marks the publisher registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;

/**
 * 会话列表变化监听
 */
public final class SessionsChangePublisher extends BridgePublisher<IMClient.SessionChangeListener> {

    public SessionsChangePublisher(short channel) {
        super("dxsdk.sessionsChange", channel);
    }

    @Override
    public final IMClient.SessionChangeListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createSessionListener(publisher);
    }

    @Override
    public final boolean register(short channelId, IMClient.SessionChangeListener callback) {
        IMClient.getInstance().registerSessionChangeListener(channelId, callback);
        return true;
    }
}
