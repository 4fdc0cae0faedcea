package com.dianping.dataservice.mapi.interceptors;

import com.sankuai.titans.protocol.adaptor.CookieChangeListener;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.im.vcard.db.VCardDBManager;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * taskType selects the work: 0 evicts a key from a DispatchHub cache, 1 hands cookies to a
 * listener, and any other value inserts VCards.
 */
public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public DispatchTask(Object target, Serializable data, int type) {
        this.taskType = type;
        this.target = target;
        this.payload = data;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ((DispatchHub) target).stringCache.evict((String) payload);
                break;
            case 1:
                ((CookieChangeListener) payload).updateCookies((HashMap<String, String>) target);
                break;
            default:
                VCardDBManager manager = (VCardDBManager) target;
                SysDBDatabase database = (SysDBDatabase) manager.dbHelper.getWritableDatabase();
                try {
                    // All inserts share one transaction. A card enters the cache only when its
                    // insert returned true, and only while holding the manager lock.
                    database.beginTransaction();
                    for (VCard card : (ArrayList<VCard>) payload) {
                        if (TinyOrmMapper.getInstance().insert(database, card)) {
                            synchronized (manager.lock) {
                                manager.cache.put(VCardDBManager.buildKey(card.getType(), card.getInfoId()), card);
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Statistics2.error("imui", "VCardDBProxy::add", e);
                } finally {
                    // An exception skips setTransactionSuccessful, so the transaction ends
                    // unsuccessful. Cache entries added before the failure stay in the cache.
                    if (database.isOpen() && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                break;
        }
    }

    /**
     * Constructor for type 1. Here target holds the cookie map and payload holds the listener, the
     * reverse of the generic constructor's roles.
     */
    public DispatchTask(CookieChangeListener listener, HashMap<String, String> cookies) {
        this.taskType = 1;
        this.payload = listener;
        this.target = cookies;
    }
}
