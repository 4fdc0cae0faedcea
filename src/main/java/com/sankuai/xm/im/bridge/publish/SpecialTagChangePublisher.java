/*
 * Publisher for session special tag changes on a given channel. createCallback wraps the
 * ResultCallback in a SpecialTagPublisher, which turns tag maps into JSON. register depends on
 * SpecialTagService being available: when ServiceLocator2 returns null, it logs a warning and
 * returns false.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;

/**
 * 会话特殊标记变化
 */
public final class SpecialTagChangePublisher extends BridgePublisher<SpecialTagService.SpecialTagListener> {

    public SpecialTagChangePublisher(short channel) {
        super("dxsdk.specialTagChange", channel);
    }

    @Override
    public final SpecialTagService.SpecialTagListener createCallback(ResultCallback publisher) {
        return new SpecialTagPublisher(publisher);
    }

    @Override
    public final boolean register(short channelId, SpecialTagService.SpecialTagListener callback) {
        boolean registered = false;
        SpecialTagService service = ServiceLocator2.getService(SpecialTagService.class);

        // A false result leaves the publisher unregistered, so the next bindEvent tries
        // registration again.
        if (service != null) {
            service.registerSpecialTagListener(channelId, callback);
            registered = true;
        } else {
            com.bumptech.glide.AppHelpers.warn("SessionTagPublisher::SessionPresentService is not available.");
        }
        return registered;
    }
}
