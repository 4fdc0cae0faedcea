package com.sankuai.sailor.oversea.im.init;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.xm.im.i;
import com.sankuai.xm.im.session.SessionId;

/**
 * 回调后启动 IM 会话
 */
public final class ImInitSuccessCallback extends i<Integer> {
    public final CommonInfoSubscriber subscriber;
    public final SessionId sessionId;
    public final BaseResponse2<IMCommonInfo> response;

    public ImInitSuccessCallback(CommonInfoSubscriber subscriber, SessionId sessionId, BaseResponse2<IMCommonInfo> response) {
        this.subscriber = subscriber;
        this.sessionId = sessionId;
        this.response = response;
    }

    /**
     * Runs after the privacy tips result arrives and starts the session with the subscriber's
     * helper, activity and scene. The Integer result is ignored.
     */
    @Override
    public final void a(Integer result) {
        ImSessionStarter.startImSession(subscriber.helper, subscriber.activity, sessionId, response, subscriber.scene);
    }
}
