package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.cache.bean.DBSyncRead;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.session.widget.TopUnreadWidget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class SessionRemoveOrUnreadTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object data;
    public final Object callback;

    public SessionRemoveOrUnreadTask(Object target, Object data, Object callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    DatabaseHandle db = ((SessionDao) this.target).dbProxy.getDatabase();
                    WhereClauseBuilder[] whereClauseBuilderArr = {WhereClauseBuilder.inValues("key", true, (HashSet) this.data)};
                    ArrayList<DBSession> queryDbSessions = ((SessionDao) this.target).queryDbSessions(whereClauseBuilderArr);
                    String where = whereClauseBuilderArr[0].toClause();
                    if (((SysDBDatabase) db).deleteRows("session", where, null) > 0) {
                        synchronized (((SessionDao) this.target).lock) {
                            Iterator it = ((HashSet) this.data).iterator();
                            while (it.hasNext()) {
                                ((SessionDao) this.target).sessions.remove((String) it.next());
                            }
                        }
                        ((Result2) this.callback).setValue(queryDbSessions);
                    }
                } catch (Throwable th) {
                    ((Result2) this.callback).setStatus(10019);
                    throw th;
                }
                ((Result2) this.callback).setStatus(0);
                return;
            default:
                TopUnreadWidget widget = (TopUnreadWidget) this.target;
                DBSyncRead dBSyncRead = (DBSyncRead) this.data;
                if (dBSyncRead != null) {
                    widget.mSdkReadLine = dBSyncRead.getRsts();
                    com.bumptech.glide.AppHelpers.debug("TopUnreadWidget.onUnreadMessageCount: got mSdkReadLine=" + widget.mSdkReadLine);
                }
                SessionEntry sessionEntry = (SessionEntry) this.callback;
                if (sessionEntry != null) {
                    widget.mRemain = sessionEntry.getUnreadCount();
                } else {
                    widget.mRemain = 0;
                }
                com.bumptech.glide.AppHelpers.info("TopUnreadWidget.onUnreadMessageCount: initWidgetData, mRemain=" + widget.mRemain);
                if (widget.mRemain > 10) {
                    if (widget.canShow()) {
                        widget.show(widget.getDisplayData());
                        return;
                    }
                    return;
                } else if (widget.getHost() == null) {
                    return;
                } else {
                    widget.getHost().removeWidget(widget);
                    return;
                }
        }
    }
}
