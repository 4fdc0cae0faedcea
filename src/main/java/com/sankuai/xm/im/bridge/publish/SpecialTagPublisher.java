/*
 * Adapts SpecialTagService tag callbacks into JSON pushed to a ResultCallback. Both callbacks
 * flatten the tag lists of all sessions into one list and publish it with a change type: 1 for
 * added and 2 for cleared.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTag;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialTagPublisher implements SpecialTagService.SpecialTagListener {

    public final ResultCallback publisher;

    public SpecialTagPublisher(ResultCallback publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void onSpecialTagsCleared(Map<SessionEntry, List<SpecialTag<SessionEntry>>> map) {
        publishTags(map, 2);

    }

    @Override
    public final void onSpecialTagsAdded(Map<SessionEntry, List<SpecialTag<SessionEntry>>> map) {
        publishTags(map, 1);

    }

    /**
     * Example: for session A with [t1, t2] and session B with [t3], type 1 publishes {specialTags:
     * JSON of [t1, t2, t3], changeType: 1}.
     */
    public final void publishTags(Map<SessionEntry, List<SpecialTag<SessionEntry>>> map, int type) {
        // A null or empty map publishes nothing. A map whose lists are all null still publishes an
        // empty tag list.
        if (map == null || map.isEmpty()) {
            return;
        }

        List<SpecialTag<SessionEntry>> tags = new ArrayList<>();

        Set<Map.Entry<SessionEntry, List<SpecialTag<SessionEntry>>>> sets = map.entrySet();
        for (Map.Entry<SessionEntry, List<SpecialTag<SessionEntry>>> entry : sets) {
            List<SpecialTag<SessionEntry>> sublist = entry.getValue();
            // Null session lists are skipped, and the session keys themselves are not included in
            // the output.
            if (sublist != null) {
                tags.addAll(sublist);
            }
        }

        JSONObject params = new JSONObject();
        try {
            params.put("specialTags", ImParamParser.specialTagsToJson(tags));
            params.put("changeType", type);
        } catch (JSONException e) {
            com.bumptech.glide.AppHelpers.error("SessionTagPublisher::Listen exception: type=%s, e=%s", type, e.getMessage());
            return;
        }
        publisher.publish(params);
    }
}
