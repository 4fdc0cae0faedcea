/*
 * Publisher for one-to-one chat opposite change events on a given channel. Its listener comes from
 * ImProtoFactory and is registered with IMClient under the channel that bindEvent passes in.
 * register always returns true, so the first bind marks the publisher registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.message.opposite.OppositeController;

/**
 * 单聊opposite变化监听
 */
public final class PersonOppositePublisher extends BridgePublisher<OppositeController.OnOppositeChangeListener> {

    public PersonOppositePublisher(short channel) {
        super("dxsdk.personOpposite", channel);
    }

    @Override
    public final OppositeController.OnOppositeChangeListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createOppositeListener(publisher);
    }

    @Override
    public final boolean register(short channelId, OppositeController.OnOppositeChangeListener callback) {
        IMClient.getInstance().registerOppositeListener(channelId, callback);
        return true;
    }
}
