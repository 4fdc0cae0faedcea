/*
 * A Runnable whose constructor fixes one of two jobs. Type 0 adds a PikeClient to
 * ReceiverManager.messageReceivers under bizId. Type 1 loads the DBSession for bizId from a
 * SessionDao and passes it to DeleteSessionCallback.onSuccess. The Object fields are cast back in
 * run according to taskType.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeClient;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.DeleteSessionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册任务（0：注册消息接收者；1：查询会话并回调）
 */
public final class RegisterTask implements Runnable {

    /**
     * Holds the PikeClient for type 0 or the callback for type 1.
     */
    public final Object receiver;
    public final Object target;
    public final String bizId;
    public final int taskType;

    public RegisterTask(ReceiverManager service, String bizId, PikeClient receiver) {
        this.taskType = 0;
        this.target = service;
        this.bizId = bizId;
        this.receiver = receiver;
    }

    public RegisterTask(SessionDao dao, DeleteSessionCallback cb, String bizId) {
        this.taskType = 1;
        this.target = dao;
        this.receiver = cb;
        this.bizId = bizId;
    }

    @Override
    public void run() {
        // Any taskType other than 0 takes the default branch, and only the two constructors set
        // it, to 0 or 1.
        switch (taskType) {
            case 0:
                ReceiverManager service = (ReceiverManager) target;
                String bizId = (String) this.bizId;
                List<PikeClient> messageBatchListeners;
                // A new list is put in the map before the receiver is added to it, so a concurrent
                // lookup can briefly find it empty. getMessageReceiver returns null in that case.
                if (service.messageReceivers.containsKey(bizId)) {
                    PassportUtils.pikeLog("ReceiverManager", "bizId: " + bizId + " receiver registered, do overwrite the previous.");
                    messageBatchListeners = service.messageReceivers.get(bizId);
                } else {
                    messageBatchListeners = new ArrayList<>();
                    service.messageReceivers.put(bizId, messageBatchListeners);
                }
                PikeClient receiver = (PikeClient) this.receiver;
                // The equals-based check keeps one receiver from being listed twice under one
                // bizId.
                if (!messageBatchListeners.contains(receiver)) {
                    messageBatchListeners.add(receiver);
                }
                break;
            default:
                SessionDao db = (SessionDao) this.target;
                // The session is passed to onSuccess exactly as getSession returns it, without a
                // null check.
                DBSession o = db.getSession(this.bizId);
                DeleteSessionCallback cb = (DeleteSessionCallback) this.receiver;
                cb.onSuccess(o);
        }
    }
}
