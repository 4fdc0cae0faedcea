package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.entry.SessionEntry;
import java.util.List;

/** Hands the channel's sessions to ImJsBridge.filterSessions with the call's filter and page. */
public final class SessionListCallback implements Callback<List<SessionEntry>> {
    public final TargetHolder responder;
    public final boolean all;
    public final int category;
    public final int subCategory;
    public final int peerAppId;
    public final int offset;
    public final int limit;

    public SessionListCallback(TargetHolder responder, boolean all, int category, int subCategory, int peerAppId,
            int offset, int limit) {
        this.responder = responder;
        this.all = all;
        this.category = category;
        this.subCategory = subCategory;
        this.peerAppId = peerAppId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void onSuccess(List<SessionEntry> sessions) {
        ImJsBridge.filterSessions(responder, all, sessions, category, subCategory, peerAppId, offset, limit);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
