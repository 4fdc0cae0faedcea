/*
 * Publisher for login status changes on the default channel -1. register hands the listener to
 * IMClient with no channel and always returns true, so the first bind marks the publisher
 * registered.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;

/**
 * 登录状态变化监听
 */
public final class LoginStatusPublisher extends BridgePublisher<IMClient.LoginListener> {

    public LoginStatusPublisher() {
        super("dxsdk.loginStatus");
    }

    @Override
    public final IMClient.LoginListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createLoginListener(publisher);
    }

    @Override
    public final boolean register(short channelId, IMClient.LoginListener callback) {
        IMClient.getInstance().registerLoginListener(callback);
        return true;
    }
}
