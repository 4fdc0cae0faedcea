/*
 * Publisher for group-chat opposite change events on a given channel. Its listener comes from
 * ImProtoFactory and is registered with IMClient under the channel that bindEvent passes in.
 * register always reports success, so the first bind marks the publisher registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;

/**
 * 群聊opposite变化监听
 */
public final class GroupOppositePublisher extends BridgePublisher<GroupOppositeController.OnGroupOppositeChangeListener> {

    public GroupOppositePublisher(short channel) {
        super("dxsdk.groupOpposite", channel);
    }

    @Override
    public final GroupOppositeController.OnGroupOppositeChangeListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createGroupOppositeListener(publisher);
    }

    @Override
    public final boolean register(short channelId, GroupOppositeController.OnGroupOppositeChangeListener callback) {
        IMClient.getInstance().registerGroupOppositeListener(channelId, callback);
        return true;
    }
}
