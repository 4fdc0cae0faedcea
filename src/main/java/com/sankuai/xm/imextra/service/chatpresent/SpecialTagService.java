package com.sankuai.xm.imextra.service.chatpresent;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.List;
import java.util.Map;

/**
 * The special tags of sessions (the "session present" service), as the web IM bridge reaches it through the service
 * locator. No provider of it is registered in this app, so the bridge's tag calls answer that it is not available.
 */
public interface SpecialTagService {

    /** Told when tags are added to sessions (each session with its tags) or cleared from them. */
    interface SpecialTagListener {
        void onSpecialTagsCleared(Map<SessionEntry, List<SpecialTag<SessionEntry>>> map);

        void onSpecialTagsAdded(Map<SessionEntry, List<SpecialTag<SessionEntry>>> map);
    }

    void registerSpecialTagListener(short channelId, SpecialTagListener listener);

    List<SessionEntry> getSessionsByTags(short channelId, List<String> tagIds);

    int getUnreadCountByTags(short channelId, List<String> tagIds);

    Map<SessionEntry, List<SpecialTag<SessionEntry>>> getSpecialTags(List<SessionId> sessionIds);
}
