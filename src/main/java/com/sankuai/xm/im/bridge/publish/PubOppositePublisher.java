/*
 * Publisher for public-account opposite change events on a given channel. Its listener comes from
 * ImProtoFactory and is registered with IMClient under the channel that bindEvent passes in.
 * register always returns true, so the first bind marks the publisher registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.message.opposite.PubOppositeController;

/**
 * 公众号opposite变化监听
 */
public final class PubOppositePublisher extends BridgePublisher<PubOppositeController.OnPubOppositeChangeListener> {

    public PubOppositePublisher(short channel) {
        super("dxsdk.pubOpposite", channel);
    }

    @Override
    public final PubOppositeController.OnPubOppositeChangeListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createPubOppositeListener(publisher);
    }

    @Override
    public final boolean register(short channelId, PubOppositeController.OnPubOppositeChangeListener callback) {
        IMClient.getInstance().registerPubOppositeListener(channelId, callback);
        return true;
    }
}
