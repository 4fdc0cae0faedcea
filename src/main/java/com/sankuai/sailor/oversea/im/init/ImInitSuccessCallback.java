package com.sankuai.sailor.oversea.im.init;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.xm.im.MainThreadCallback;
import com.sankuai.xm.im.session.SessionId;

/**
 * 回调后启动 IM 会话
 */
public final class ImInitSuccessCallback extends MainThreadCallback<Integer> {
    public final CommonInfoSubscriber subscriber;
    public final SessionId sessionId;
    public final BaseResponse2<IMCommonInfo> response;

    public ImInitSuccessCallback(CommonInfoSubscriber subscriber, SessionId sessionId, BaseResponse2<IMCommonInfo> response) {
        this.subscriber = subscriber;
        this.sessionId = sessionId;
        this.response = response;
    }

    /**
     * Runs on the main thread after the privacy tips result arrives and starts the session with the subscriber's
     * helper, activity and scene. The Integer result is ignored.
     */
    @Override
    public final void deliver(Integer result) {
        ImSessionStarter.startImSession(subscriber.helper, subscriber.activity, sessionId, response, subscriber.scene);
    }
}
