/*
 * Publisher for changes to session extension content on a given channel, using a ValueCallback2
 * built by ImProtoFactory. register finds the SessionListener service implementation through the
 * ServiceLocator service, sets its channel to the one bindEvent passes in, and adds the callback.
 * It then reports success.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.callback.ValueCallback2;
import com.sankuai.xm.base.service.ServiceLocator;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.service.impl.ServiceImpl;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;
import com.sankuai.xm.im.session.listener.SessionListener;

/**
 * 会话扩展内容变化监听
 */
public final class SessionExtensionPublisher extends BridgePublisher<ValueCallback2> {

    public SessionExtensionPublisher(short channel) {
        super("dxsdk.sessionExtensionChange", channel);
    }

    @Override
    public final ValueCallback2 createCallback(ResultCallback publisher) {
        return ImProtoFactory.createSessionExtensionListener(publisher);
    }

    @Override
    public final boolean register(short channelId, ValueCallback2 callback) {
        ServiceImpl.ServiceImplListener entryServiceImplListener = ServiceLocator2.getService(ServiceLocator.class).findServiceByClass(SessionListener.class);
        entryServiceImplListener.setChannel(channelId);
        entryServiceImplListener.addListener(callback);
        // Always true, so the first bind marks this publisher registered and later binds skip
        // registration.
        return true;
    }
}
