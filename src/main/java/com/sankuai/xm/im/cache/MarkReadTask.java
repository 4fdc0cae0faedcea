/*
 * Updates the pub_msg_info rows that match chatId, peerUid and channel, then applies the same
 * change to that session's cached entries under the MessageCache lock. fromOthers chooses the
 * side: true touches messages whose fromUid differs from the client uid, false touches messages
 * sent by that uid. No callback reports completion.
 */
package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.SessionId;

import java.util.Map;
import java.util.Set;

/* Sets opposite status 1 on a session's messages in (startSts, endSts], either those from others or the own ones. */
public final class MarkReadTask implements Runnable {
    public final MessageCache owner;
    public final boolean fromOthers;
    public final long endSts;
    public final SessionId sessionId;
    public final long startSts;

    public MarkReadTask(MessageCache messageCache, long startSts, long endSts, boolean fromOthers, SessionId sessionId) {
        this.owner = messageCache;
        this.startSts = startSts;
        this.endSts = endSts;
        this.fromOthers = fromOthers;
        this.sessionId = sessionId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Unlike the channel task, there is no whole-range case for a non-positive endSts;
        // startSts 0 and endSts 0 pass this check but then match no sts.
        if (this.startSts > this.endSts) {
            return;
        }
        DatabaseHandle db = this.owner.client.getDatabase();
        // The two selections differ only in the last operator; the client uid is bound in last
        // place either way.
        String selection = this.fromOthers ? "chatId=? AND peerUid=? AND channel=? AND sts<=? AND sts>? AND fromUid!=?" : "chatId=? AND peerUid=? AND channel=? AND sts<=? AND sts>? AND fromUid=?";
        long chatId = this.sessionId.getChatId();
        long peerUid = this.sessionId.getPeerUid();
        short channel = this.sessionId.getChannel();
        // Order must follow the placeholders: chatId, peerUid, channel, endSts for sts<=, startSts
        // for sts>, then the client uid.
        String[] selectionArgs = {String.valueOf(chatId), String.valueOf(peerUid), String.valueOf(channel), String.valueOf(this.endSts), String.valueOf(this.startSts), String.valueOf(this.owner.client.getUid())};
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgOppositeStatus", Integer.valueOf(1));
        ((SysDBDatabase) db).updateRows("pub_msg_info", contentValues, selection, selectionArgs);
        synchronized (this.owner.lock) {
            MessageCache.SessionHolder sessionHolder = this.owner.sessions.get(this.sessionId.getSessionKey());
            // The session is looked up by its session key, and only types 3 or at least 10 are
            // patched; a session not in the cache is changed in the database only.
            if (sessionHolder != null && (sessionHolder.getMeta().getType() == 3 || sessionHolder.getMeta().getType() >= 10)) {
                for (Map.Entry entry : (Set<Map.Entry>) sessionHolder.getMessages().entrySet()) {
                    ChatMessage2 chatMessage2 = (CacheEntry) entry.getValue();
                    if (chatMessage2 != null && chatMessage2.getSts() <= this.endSts && chatMessage2.getSts() > this.startSts) {
                        // With fromOthers, entries from other senders are marked; without it, only
                        // entries whose fromUid equals the client uid are marked. Example: with
                        // uid 7 and fromOthers true, an entry from uid 9 is marked and one from
                        // uid 7 is not.
                        if (!this.fromOthers || chatMessage2.getFromUid() == this.owner.client.getUid()) {
                            if (!this.fromOthers && chatMessage2.getFromUid() == this.owner.client.getUid()) {
                                chatMessage2.setMsgOppositeStatus(1);
                            }
                        } else {
                            chatMessage2.setMsgOppositeStatus(1);
                        }
                    }
                }
            }
        }
    }
}
