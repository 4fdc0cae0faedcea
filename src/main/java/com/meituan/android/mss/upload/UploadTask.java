package com.meituan.android.mss.upload;

import android.database.Cursor;

import com.bumptech.glide.n;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.mss.net.error.MssError;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.group.db.AtMeInfoDbHelper;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageCache;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.ElephantReporter;
import com.sankuai.xm.monitor.statistics.Statistics2;
import com.sankuai.xm.ui.service.internal.impl.ResultCallbackImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runnable selected by taskType. Type 0 delivers an upload failure to the cell's callback. Type 1
 * reads all at_me_info rows and passes them to a ResultCallbackImpl. Any other value compares a
 * session's cached last message with its stored session.
 */
public final class UploadTask implements Runnable {

    public final Object payload;
    public final Object target;
    public final int taskType;

    /**
     * Failure delivery: target is the cell, payload the error.
     */
    public UploadTask(UploadCell cell, MssError error) {
        this.taskType = 0;
        this.target = cell;
        this.payload = error;
    }

    public UploadTask(Object obj, Object target, int taskType) {
        this.taskType = taskType;
        this.payload = obj;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                UploadCell uploadCell = (UploadCell) this.target;
                // With no callback, the failure is dropped.
                if (uploadCell.getCallback() != null) {
                    uploadCell.getCallback().onFailure((MssError) this.payload);
                    return;
                }
                return;
            case 1:
                ResultCallbackImpl callback = (ResultCallbackImpl) this.target;
                Result2 result2 = new Result2();
                DatabaseHandle database = ((AtMeInfoDbHelper) this.payload).proxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = ((SysDBDatabase) database).queryTable("at_me_info", null, null, null);
                    // An empty or null cursor returns here, but the finally block still calls
                    // onSuccess, with the value Result2 held before setValue.
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        arrayList.add((AtMeInfo) TinyOrmMapper.getInstance().fromCursor(AtMeInfo.class, cursor));
                    }
                    result2.setValue(arrayList);
                    return;
                } catch (Exception exception) {
                    Statistics2.reportException("imui", "AtMeInfoDBProxy::queryAll", exception);
                    return;
                } finally {
                    // The cursor is closed before the callback runs.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // Runs on every path, including exceptions, so the callback is called exactly
                    // once per run.
                    callback.onSuccess(result2.getValue());
                }
            // Here target must be a SessionId and payload a SessionManager.
            default:
                MessageCache messageCache = DBProxy.getInstance().getMessageCache();
                SessionId sessionId = (SessionId) this.target;
                CacheEntry lastMessage = messageCache.getLastMessage(sessionId);
                if (lastMessage != null) {
                    ChatMessage2 currentSession = DBProxy.getInstance().getSessionCache().querySession(sessionId.getChatId());
                    // The session is rewritten from the last cached message when no session exists
                    // or its message uuid differs. The mismatch is then reported as chat_err.
                    if (currentSession == null || !CommonUtils2.contentEquals(currentSession.getMsgUuid(), lastMessage.getMsgUuid())) {
                        SessionManager sessionManager = (SessionManager) this.payload;
                        sessionManager.modifySession(lastMessage, false);
                        n.H("SessionProcessor::checkAndModifySession => sid = " + sessionId + ", lastMsg = " + lastMessage.keyParamToString() + ", currSession = " + currentSession);
                        HashMap hashMap = new HashMap();
                        hashMap.put("chatid", sessionId.getChatId());
                        hashMap.put("mid", lastMessage.getMsgUuid());
                        String str;
                        if (currentSession == null) {
                            str = "";
                        } else {
                            str = currentSession.getMsgUuid();
                        }
                        hashMap.put("cmid", str);
                        ElephantReporter.reportData("chat_err", hashMap);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
