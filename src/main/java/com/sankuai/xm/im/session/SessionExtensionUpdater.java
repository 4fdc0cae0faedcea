/*
 * Stores session extension tags when they are newer than what is stored, then notifies listeners
 * once per channel and once for all supported channels together. Each incoming JSON carries an
 * extTs version, which is compared with the stored SessionStamp's extensionUts. Only strictly
 * newer entries are saved and reported. The stored extension text is the full JSON, while
 * listeners receive only its ext object.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class SessionExtensionUpdater implements Runnable {

    public final HashMap extensions;
    public final SessionManager manager;

    public SessionExtensionUpdater(SessionManager manager, HashMap extensions) {
        this.manager = manager;
        this.extensions = extensions;
    }

    @Override
    public final void run() {
        HashMap changedTags = new HashMap();
        ArrayList changed = new ArrayList();

        for (Map.Entry<SessionId, JSONObject> entry : ((Set<Map.Entry<SessionId, JSONObject>>)extensions.entrySet())) {
            String chatKey = entry.getKey().getChatKey();
            SessionStamp stamp = DBProxy.getInstance().getSessionStampDao().query(chatKey);
            JSONObject tags = entry.getValue();

            // A null tag object counts as version 0, so it passes the check below only when the
            // stored extensionUts is negative.
            long sts = tags == null ? 0 : tags.optLong("extTs");

            if (stamp == null) {
                stamp = new SessionStamp();
                stamp.setChatKey(chatKey);
            }

            // Equal versions are skipped too: with a stored value of 150, extTs 150 is ignored and
            // extTs 151 replaces it.
            if (stamp.getExtensionUts() >= sts) {
                // The stored extension is not older.
                continue;
            }

            com.bumptech.glide.AppHelpers.debug("%s updateSessionExtension, session:%s, old tags:%s, new:%s",
                    "SessionProcessor::",
                    stamp.getChatKey(),
                    stamp.getExtension(),
                    tags
            );

            JSONObject extBody;
            if (tags == null) {
                extBody = null;
                // An empty string clears the stored extension, and listeners get null for this
                // session.
                stamp.setExtension("");
            } else {
                extBody = tags.optJSONObject("ext");
                stamp.setExtension(tags.toString());
            }

            stamp.extensionUts = sts;
            changed.add(stamp);
            changedTags.put(entry.getKey(), extBody);
        }
        // Called even when nothing changed, with an empty list.
        DBProxy.getInstance().getSessionStampDao().insertOrUpdate(changed);
        if (!CollectionUtils2.isCollectionEmpty(changed) && !changedTags.isEmpty()) {
            HashMap forSids = new HashMap();
            // Changed sessions are grouped by channel so each channel's listeners get only their
            // own sessions.
            for (Map.Entry<SessionId, JSONObject> tagEntry : ((Set<? extends Map.Entry<SessionId, JSONObject>>)changedTags.entrySet())) {
                SessionId sessionId = tagEntry.getKey();
                Map channelTags = (Map) forSids.get(sessionId.getChannel());
                if (channelTags == null) {
                    channelTags = new HashMap();
                    forSids.put(sessionId.getChannel(), channelTags);
                }
                channelTags.put(sessionId, tagEntry.getValue());
            }
            HashMap combined = new HashMap();
            for (Map.Entry<Short, Map> channelEntry : ((Set<? extends Map.Entry<Short, Map>>)forSids.entrySet())) {
                // Unsupported channels are still notified individually but are left out of the
                // combined map sent with channel -1.
                if (IMClient.getInstance().isChannelSupported(channelEntry.getKey())) {
                    combined.putAll(channelEntry.getValue());
                }
                SessionManager.notifySessionExtensionChanged(channelEntry.getKey(), channelEntry.getValue());
            }
            // Sent once after the per-channel notices; the map is empty when no changed channel is
            // supported.
            SessionManager.notifySessionExtensionChanged((short) -1, combined);
        }
    }
}
