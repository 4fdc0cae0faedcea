/*
 * Runnable with two behaviours chosen by the constructor that built it and stored in mode; target
 * and arg hold differently typed objects in each. Mode 0 updates one session through the session
 * manager. When no session row is stored, it builds the row from the newest stored message if
 * there is one; otherwise it converts the entry itself. Mode 1 hands its map and context to s1.h.
 */
package com.sankuai.xm.im.session;

import android.content.Context;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;
import com.obdarel.sdk.pri_mini.s1;

import java.util.HashMap;

public final class SessionTask implements Runnable {

    /**
     * Holds a SessionEntry in mode 0 and a Context in mode 1; target holds the SessionManager or
     * the HashMap respectively. run casts by mode, so each pair must match the constructor that
     * set it.
     */
    public final Object arg;
    public final Object target;
    public final int mode;

    public SessionTask(SessionManager manager, SessionEntry entry) {
        mode = 0;
        this.target = manager;
        this.arg = entry;
    }

    public SessionTask(HashMap params, Context context) {
        mode = 1;
        this.arg = context;
        this.target = params;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                DBSession session = DBProxy.getInstance().getSessionDao().querySession(((SessionEntry) arg).getChatKey());
                // The stored row is only checked for existence, and the fallback update below uses
                // the entry, not that row.
                if (session == null) {
                    CacheEntry entry = DBProxy.getInstance().getMessageDao().queryLatestMessage(((SessionEntry) arg).getSessionId());
                    if (entry != null) {
                        ((SessionManager) target).updateSession(new DBSession(entry), false);
                        return;
                    }
                }
                ((SessionManager) target).updateSession(MessageUtils.sessionToDBSession(((SessionEntry) arg)), false);
                return;
            }
            default: {
                // Any mode other than 0 lands here, and only the map-and-context constructor sets
                // a different mode.
                s1.h((HashMap) target, (Context) arg);
            }
        }
    }
}
