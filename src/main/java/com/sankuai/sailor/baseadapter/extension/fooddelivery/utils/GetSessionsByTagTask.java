package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTag;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Off the caller's thread (dxsdk.getSpecialTags): the special tags of the sessions asked for, answered as
 * {"specialTags": [...]}.
 */
public final class GetSessionsByTagTask implements Runnable {
    public final SpecialTagService service;
    public final List<SessionId> sessionIds;
    public final TargetHolder responder;

    public GetSessionsByTagTask(SpecialTagService service, List<SessionId> sessionIds, TargetHolder responder) {
        this.service = service;
        this.sessionIds = sessionIds;
        this.responder = responder;
    }

    @Override
    public void run() {
        try {
            List<SpecialTag<SessionEntry>> tags = new ArrayList<>();
            Map<SessionEntry, List<SpecialTag<SessionEntry>>> bySession = service.getSpecialTags(sessionIds);
            if (bySession != null) {
                for (List<SpecialTag<SessionEntry>> sessionTags : bySession.values()) {
                    tags.addAll(sessionTags);
                }
            }
            responder.onSuccess(new JSONObject().put("specialTags", ImParamParser.specialTagsToJson(tags)));
        } catch (Exception e) {
            responder.onError(-1, "getSessionsByTag: exception: " + e);
        }
    }
}
