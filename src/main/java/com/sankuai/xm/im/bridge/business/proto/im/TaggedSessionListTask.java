package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;
import org.json.JSONArray;
import java.util.ArrayList;
import java.util.List;

/** Off the caller's thread: the channel's sessions that carry the tags (SpecialTagService), filtered and paged. */
public final class TaggedSessionListTask implements Runnable {
    public final JSONArray tags;
    public final TargetHolder responder;
    public final boolean all;
    public final SpecialTagService service;
    public final short channelId;
    public final int category;
    public final int subCategory;
    public final int peerAppId;
    public final int offset;
    public final int limit;

    public TaggedSessionListTask(JSONArray tags, TargetHolder responder, boolean all, SpecialTagService service,
            short channelId, int category, int subCategory, int peerAppId, int offset, int limit) {
        this.tags = tags;
        this.responder = responder;
        this.all = all;
        this.service = service;
        this.channelId = channelId;
        this.category = category;
        this.subCategory = subCategory;
        this.peerAppId = peerAppId;
        this.offset = offset;
        this.limit = limit;
    }

    /** The tag ids of the array, as text. */
    public static List<String> tagIds(JSONArray tags) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            ids.add(tags.optString(i));
        }
        return ids;
    }

    @Override
    public void run() {
        ImJsBridge.filterSessions(responder, all, service.getSessionsByTags(channelId, tagIds(tags)), category,
                subCategory, peerAppId, offset, limit);
    }
}
