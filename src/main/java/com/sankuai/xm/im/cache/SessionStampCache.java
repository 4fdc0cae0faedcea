package com.sankuai.xm.im.cache;

import com.dianping.sdk.pike.PikeCallbackTask;
import com.meituan.android.mrn.engine.TaskRunnable;
import com.meituan.msi.api.component.input.DeferredInputTask;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionStampCache {
    public final DBProxy dbProxy;
    public final HashMap stampMap = new HashMap();
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final Object lock = new Object();

    public SessionStampCache(DBProxy dBProxy) {
        this.dbProxy = dBProxy;
    }

    public final void saveStamps(ArrayList<SessionStamp> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        if (!this.loaded.get()) {
            ensureLoaded();
        }
        this.dbProxy.postTask(TraceUtils.wrap(new TaskRunnable(this, arrayList, 2)), null);
    }

    public final SessionStamp getStamp(String sessionKey) {
        ArrayList sessionIds = CollectionUtils2.toArrayList(new SessionId[]{SessionId.fromKey(sessionKey)});
        List<SessionStamp> arrayList = new ArrayList<>();
        if (ensureLoaded()) {
            synchronized (this.lock) {
                Iterator it = ((ArrayList) sessionIds).iterator();
                while (it.hasNext()) {
                    SessionStamp sessionStamp = (SessionStamp) this.stampMap.get(((SessionId) it.next()).getKey());
                    if (sessionStamp != null) {
                        ((ArrayList) arrayList).add(sessionStamp);
                    }
                }
            }
        } else {
            final Result2 result2 = new Result2();
            this.dbProxy.runTaskSync(TraceUtils.wrap(new PikeCallbackTask(this, sessionIds, result2, 1)));
            arrayList = (List) result2.getValue();
        }
        if (CollectionUtils2.isEmpty(arrayList)) {
            return null;
        }
        return arrayList.get(0);
    }

    public final boolean ensureLoaded() {
        if (!IMClient.getInstance().isSessionStampCacheEnabled()) {
            return false;
        }
        AtomicBoolean atomicBoolean = this.loaded;
        if (atomicBoolean.get()) {
            return true;
        }
        this.dbProxy.runTaskSync(TraceUtils.wrap(new DeferredInputTask(this, 1)));
        return atomicBoolean.get();
    }

    public final void removeStamp(final String sessionKey) {
        this.dbProxy.postTask(TraceUtils.wrap(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DatabaseHandle db = SessionStampCache.this.dbProxy.getDatabase();
                String[] whereArgs = {sessionKey};
                ((SysDBDatabase) db).deleteRows("chat_stamp", "chat_key=?", whereArgs);
                synchronized (SessionStampCache.this.lock) {
                    SessionStampCache.this.stampMap.remove(sessionKey);
                }
            }
        }), null);
    }

    public final void reset() {
        synchronized (this.lock) {
            this.stampMap.clear();
        }
        this.loaded.set(false);
    }

    public final void updateStamps(ArrayList<SessionStamp> arrayList, String... strArr) {
        if (CollectionUtils2.isEmpty(arrayList)) {
            return;
        }
        if (!this.loaded.get()) {
            ensureLoaded();
        }
        this.dbProxy.postTask(TraceUtils.wrap(new SessionStampTask(this, arrayList, strArr, 0)), null);
    }

    public final void clearAll() {
        this.dbProxy.postTaskWithFlag(TraceUtils.wrap(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                SessionStampCache.this.loaded.set(false);
                ((SysDBDatabase) SessionStampCache.this.dbProxy.getDatabase()).deleteRows("chat_stamp", null, null);
                synchronized (SessionStampCache.this.lock) {
                    SessionStampCache.this.stampMap.clear();
                }
            }
        }), true);
    }
}
