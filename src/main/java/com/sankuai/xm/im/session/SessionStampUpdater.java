/*
 * Raises per-session high-water marks from a batch of messages and saves only the stamps that
 * grew. The marks are max server time, max message id, and max client time split into own and
 * others' messages. Stamps are looked up once per chat key and reused across the batch, and a new
 * stamp is made when none is stored.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class SessionStampUpdater implements Runnable {

    public final ArrayList messages;

    public SessionStampUpdater(ArrayList messages) {
        this.messages = messages;
    }
    @Override
    public final void run() {
        ArrayList changed = new ArrayList();
        HashMap stamps = new HashMap();
        HashSet changedKeys = new HashSet();
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage2 message = (ChatMessage2) iterator.next();
            String chatKey = SessionId.obtain(message).getChatKey();
            // A stamp already touched in this batch is reused, so several messages of one session
            // accumulate on one object instead of re-reading the stored row.
            SessionStamp stamp = (SessionStamp) stamps.get(chatKey);
            if (stamp == null) {
                stamp = DBProxy.getInstance().getSessionStampDao().query(chatKey);
            }
            if (stamp == null) {
                stamp = new SessionStamp();
                stamp.setChatKey(chatKey);
            }
            stamps.put(chatKey, stamp);
            boolean modified = false;
            // Each mark only grows: a message with sts 90 after one with 120 leaves maxSts at 120.
            if (message.getSts() > stamp.getMaxSts()) {
                stamp.setMaxSts(message.getSts());
                modified = true;
            }
            if (message.getMsgId() > stamp.getMaxMsgId()) {
                stamp.setMaxMsgId(message.getMsgId());
                modified = true;
            }
            // Messages from the current user raise maxMyCts, and all others raise maxOthCts.
            if (message.getFromUid() == IMClient.getInstance().getUid()) {
                if (message.getCts() > stamp.getMaxMyCts()) {
                    stamp.setMaxMyCts(message.getCts());
                    modified = true;
                }
            } else if (message.getCts() > stamp.getMaxOthCts()) {
                stamp.setMaxOthCts(message.getCts());
                modified = true;
            }
            // changedKeys stops a stamp from being added twice when several messages of one
            // session raise it.
            if (modified && changedKeys.add(chatKey)) {
                changed.add(stamp);
            }
        }

        // Written once after the loop, possibly with an empty list.
        DBProxy.getInstance().getSessionStampDao().insertOrUpdate(changed);
    }
}
