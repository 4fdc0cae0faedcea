/*
 * Runs one batch lookup and hands the result to the Result2 consumer through setValue. The type
 * picks the branch. Type 0 treats keyList as chat-key strings and asks the SyncReadHolder owner
 * for a map through a chat_key IN filter, splitting lists longer than 100 into chunks and merging
 * the partial maps. Any other type treats keyList as SessionId values and asks the
 * SessionMsgSpecialTagTableProxy owner for tag rows.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imextra.impl.sessionpresent.db.SessionMsgSpecialTagTableProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/* Type 0 looks up sync-read records by chat key in batches of 100; any other type queries special tags of the given sessions. */
public final class BatchQueryTask implements Runnable {
    /**
     * Chooses the branch in run(); owner and the keyList element types must match it, because both
     * are cast without any check.
     */
    public final int type;
    public final Result2 consumer;
    public final ArrayList keyList;
    public final Object owner;

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                ArrayList arrayList = this.keyList;
                // Lists of up to 100 keys go through a single query, and larger ones are chunked;
                // for example, 250 keys give chunks of 100, 100 and 50.
                if (arrayList.size() > 100) {
                    HashMap hashMap = new HashMap();
                    Iterator it = arrayList.iterator();
                    ArrayList arrayList2 = new ArrayList();
                    while (it.hasNext()) {
                        arrayList2.add((String) it.next());
                        // A chunk is flushed when it reaches 100 keys or when the iterator is
                        // exhausted, so the final partial chunk is not dropped; clear() then lets
                        // the buffer be reused for the next chunk.
                        if (arrayList2.size() >= 100 || !it.hasNext()) {
                            HashMap queryMap = SyncReadHolder.queryMap((SyncReadHolder) this.owner, "chat_key in (" + com.dianping.nvnetwork.NVUtils.join(arrayList2, true) + ")");
                            // A null partial result is skipped, so that chunk's keys are simply
                            // absent from the merged map and the other chunks still count.
                            if (queryMap != null) {
                                hashMap.putAll(queryMap);
                            }
                            arrayList2.clear();
                        }
                    }
                    this.consumer.setValue(hashMap);
                    return;
                }
                // On this path the map from queryMap is passed on as it is, null included, while
                // the chunked path always delivers a non-null map.
                HashMap queryMap2 = SyncReadHolder.queryMap((SyncReadHolder) this.owner, "chat_key in (" + com.dianping.nvnetwork.NVUtils.join(arrayList, true) + ")");
                this.consumer.setValue(queryMap2);
                return;
            default:
                ArrayList arrayList3 = this.keyList;
                // Collects session keys into a set, which skips null SessionId entries and
                // collapses duplicate keys.
                HashSet hashSet = new HashSet(arrayList3.size());
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    SessionId sessionId = (SessionId) it2.next();
                    if (sessionId != null) {
                        hashSet.add(sessionId.getSessionKey());
                    }
                }
                // The conditions are: chat in the key set, sts greater than 0, and tts greater
                // than the current time in milliseconds, so a tag whose tts is already past is not
                // matched.
                WhereClauseBuilder[] conditions = {WhereClauseBuilder.inValues("chat", true, hashSet), WhereClauseBuilder.compare("sts", "0", ">", false), WhereClauseBuilder.compare("tts", "" + System.currentTimeMillis(), ">", false)};
                LinkedList queryTags = ((SessionMsgSpecialTagTableProxy) this.owner).queryTags(conditions);
                this.consumer.setValue(queryTags);
                return;
        }
    }

    public BatchQueryTask(Object owner, ArrayList keyList, Result2 result2, int type) {
        this.type = type;
        this.owner = owner;
        this.keyList = keyList;
        this.consumer = result2;
    }
}
