package com.sankuai.xm.im.cache;

import com.dianping.titans.js.JsHost;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.imextra.impl.sessionpresent.db.SessionMsgSpecialTagTableProxy;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public final class SessionStampTask implements Runnable {
    public final int mode;
    public final Object source;
    public final Object extra;
    public final Object payload;

    public SessionStampTask(Object payload, AbstractCollection source, Object extra, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.source = source;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                boolean committed = false;
                DatabaseHandle db = ((SessionStampCache) this.payload).dbProxy.getDatabase();
                try {
                    BaseDBProxy.beginTransaction(db);
                    Result2 result2 = new Result2();
                    Iterator it = ((ArrayList) this.source).iterator();
                    while (it.hasNext()) {
                        SessionStamp sessionStamp = (SessionStamp) it.next();
                        TinyOrmMapper.getInstance().update(((SessionStampCache) this.payload).dbProxy.getDatabase(), sessionStamp, (String[]) this.extra, result2);
                        if (result2.isSuccess()) {
                            hashMap.put(sessionStamp.getChatKey(), (SessionStamp) result2.getValue());
                        } else {
                            com.bumptech.glide.AppHelpers.warn("SessionStampDBProxy::update db action failed %s.", sessionStamp);
                        }
                    }
                    BaseDBProxy.setTransactionSuccessful(db);
                    committed = true;
                    return;
                } finally {
                    BaseDBProxy.endTransaction(db);
                    if (committed && !hashMap.isEmpty() && IMClient.getInstance().isSessionStampCacheEnabled()) {
                        synchronized (((SessionStampCache) this.payload).lock) {
                            ((SessionStampCache) this.payload).stampMap.putAll(hashMap);
                        }
                    }
                }
            case 1:
                HashSet hashSet2 = (HashSet) this.source;
                WhereClauseBuilder[] whereClauseBuilderArr = new WhereClauseBuilder[3];
                whereClauseBuilderArr[0] = !CollectionUtils2.isEmpty(hashSet2) ? WhereClauseBuilder.inValues("tag", true, hashSet2) : null;
                whereClauseBuilderArr[1] = WhereClauseBuilder.compare("sts", "0", ">", false);
                whereClauseBuilderArr[2] = WhereClauseBuilder.compare("tts", "" + System.currentTimeMillis(), ">", false);
                LinkedList tags = ((SessionMsgSpecialTagTableProxy) this.payload).queryTags(whereClauseBuilderArr);
                ((Result2) this.extra).setValue(tags);
                return;
            default:
                JsHost jsHost = (JsHost) this.source;
                try {
                    if (ActivityUtils.isActivityValid(jsHost.getActivity())) {
                        jsHost.loadJs("javascript:window.dispatchEvent && window.dispatchEvent(new window.CustomEvent(\"" + ((String) this.extra) + "\", " + ((JSONObject) this.payload).toString() + "))");
                    }
                } catch (Throwable th2) {
                    com.bumptech.glide.AppHelpers.exception(th2);
                }
                return;
        }
    }

    public SessionStampTask(JsHost jsHost, String extra, JSONObject jSONObject) {
        this.mode = 2;
        this.source = jsHost;
        this.extra = extra;
        this.payload = jSONObject;
    }
}
