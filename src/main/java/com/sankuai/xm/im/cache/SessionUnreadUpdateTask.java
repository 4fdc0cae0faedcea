package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.DBSession;

public final class SessionUnreadUpdateTask implements Runnable {
    public final SessionDao proxy;
    public final int unread;
    public final String sessionKey;

    public SessionUnreadUpdateTask(SessionDao sessionDao, int unread, String sessionKey) {
        this.proxy = sessionDao;
        this.unread = unread;
        this.sessionKey = sessionKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DatabaseHandle db = this.proxy.dbProxy.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("unread", Integer.valueOf(this.unread));
        String[] strArr = {this.sessionKey};
        if (((SysDBDatabase) db).updateRows("session", contentValues, "key=?", strArr) > 0) {
            synchronized (this.proxy.lock) {
                DBSession dBSession = this.proxy.sessions.get(this.sessionKey);
                if (dBSession != null) {
                    dBSession.setUnRead(this.unread);
                }
            }
        }
    }
}
