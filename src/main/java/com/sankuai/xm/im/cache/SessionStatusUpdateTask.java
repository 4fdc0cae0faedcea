package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.DBSession;

public final class SessionStatusUpdateTask implements Runnable {
    public final SessionDao proxy;
    public final int msgStatus;
    public final String sessionKey;

    public SessionStatusUpdateTask(SessionDao sessionDao, int msgStatus, String sessionKey) {
        this.proxy = sessionDao;
        this.msgStatus = msgStatus;
        this.sessionKey = sessionKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DatabaseHandle db = this.proxy.dbProxy.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgStatus", Integer.valueOf(this.msgStatus));
        String[] strArr = {this.sessionKey};
        if (((SysDBDatabase) db).updateRows("session", contentValues, "key=?", strArr) > 0) {
            synchronized (this.proxy.lock) {
                DBSession dBSession = this.proxy.sessions.get(this.sessionKey);
                if (dBSession != null) {
                    dBSession.setMsgStatus(this.msgStatus);
                }
            }
        }
    }
}
