package com.sankuai.xm.im.bridge.business.proto.im;

import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;
import org.json.JSONArray;

/** Off the caller's thread: the unread count of the channel's sessions that carry the tags (SpecialTagService). */
public final class TaggedUnreadCountTask implements Runnable {
    public final JSONArray tags;
    public final SpecialTagService service;
    public final short channelId;
    public final UnreadCountCallback listener;

    public TaggedUnreadCountTask(JSONArray tags, SpecialTagService service, short channelId, UnreadCountCallback listener) {
        this.tags = tags;
        this.service = service;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSuccess(service.getUnreadCountByTags(channelId, TaggedSessionListTask.tagIds(tags)));
    }
}
