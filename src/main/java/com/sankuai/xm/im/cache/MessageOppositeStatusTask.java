package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.opposite.OppositeController;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class MessageOppositeStatusTask implements Runnable {
    public final MessageCache proxy;
    public final Collection messageIds;
    public final int status;
    public final OppositeController.Callback callback;

    public MessageOppositeStatusTask(MessageCache messageCache, Collection collection, int status, OppositeController.Callback callback) {
        this.proxy = messageCache;
        this.messageIds = collection;
        this.status = status;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HashSet hashSet = new HashSet();
        DatabaseHandle db = this.proxy.dbProxy.getDatabase();
        try {
            BaseDBProxy.beginTransaction(db);
            Iterator it = this.messageIds.iterator();
            while (it.hasNext()) {
                Long l = (Long) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("msgOppositeStatus", Integer.valueOf(this.status));
                if (((SysDBDatabase) db).updateRows("msg_info", contentValues, "msgId=?", new String[]{Long.toString(l.longValue())}) > 0) {
                    hashSet.add(l);
                }
            }
            BaseDBProxy.setTransactionSuccessful(db);
            synchronized (this.proxy.lock) {
                Iterator it2 = ((Collection) this.messageIds).iterator();
                while (it2.hasNext()) {
                    long longValue = ((Long) it2.next()).longValue();
                    Iterator it3 = this.proxy.sessions.keySet().iterator();
                    while (it3.hasNext()) {
                        MessageCache.SessionHolder sessionHolder = (MessageCache.SessionHolder) this.proxy.sessions.get((String) it3.next());
                        if (sessionHolder != null) {
                            Iterator it4 = sessionHolder.getMessages().entrySet().iterator();
                            while (it4.hasNext()) {
                                CacheEntry cacheEntry = (CacheEntry) ((Map.Entry) it4.next()).getValue();
                                if (cacheEntry != null && cacheEntry.getMsgId() == longValue) {
                                    cacheEntry.setMsgOppositeStatus(this.status);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (db != null) {
                BaseDBProxy.endTransaction(db);
            }
            com.sankuai.xm.base.callback.CallbackUtils.notifySuccess(this.callback, hashSet);
        }
    }
}
