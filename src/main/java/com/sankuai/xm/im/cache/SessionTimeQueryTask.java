/*
 * Runs one of two jobs chosen by type, reading owner, target and extra differently for each. Type
 * 0 finds the highest sts among session rows whose category is in a given set and whose msgId is
 * positive, and writes it, or 0, into a Result2<Long>. Any other type checks whether the vCard
 * info for a message's channel is ready and, if it is not, sends a VCardRequest built from the
 * message through the VCardController.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.dianping.nvnetwork.StringUtils;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.vcard.MessageVCardCallback;
import com.sankuai.xm.im.vcard.VCardController;
import com.sankuai.xm.im.vcard.VCardInfo;
import com.sankuai.xm.im.vcard.VCardRequest;
import com.sankuai.xm.imui.ImUiCallback;

import java.util.HashSet;

/** 按类型查询会话最后一条消息的时间, 或请求消息的名片 */
public final class SessionTimeQueryTask implements Runnable {

    /**
     * 0 selects the latest-sts query and every other value selects the vCard path; the casts in
     * run must match the chosen job.
     */
    public final int type;
    /**
     * SessionDao for type 0, VCardController otherwise.
     */
    public final Object owner;
    /**
     * Result2<Long> that receives the sts for type 0, the Message2 otherwise.
     */
    public final Object target;
    /**
     * int[] of categories for type 0, ImUiCallback otherwise.
     */
    public final Object extra;

    public SessionTimeQueryTask(final Object owner, final Object target
        , final Object extra, final int type) {
        this.type = type;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final int[] categories = (int[]) extra;
                final SessionDao dao = (SessionDao) owner;
                Cursor cursor = null;
                long latestSts = 0L;
                try {
                    final DatabaseHandle handle = dao.dbProxy.getDatabase();
                    // A null handle skips the query, and 0 is reported.
                    if (handle != null) {
                        // Categories become strings for WhereBuilder; duplicate categories
                        // collapse in the set.
                        final HashSet set = new HashSet<>(categories.length);
                        for (int category : categories) {
                            set.add("" + category);
                        }
                        String where = WhereBuilder.inSet("category", false, set).build();
                        // msgId > 0 is appended only to a non-empty clause, so the filter never
                        // starts with AND.
                        if (!StringUtils.isEmpty(where)) {
                            where = where + " AND msgId > 0";
                        }
                        // Ordering by sts descending with limit 1 returns the latest row, e.g.
                        // rows with sts 10, 40 and 25 yield 40.
                        cursor = ((SysDBDatabase) handle).queryColumns("session", null, where, null, "sts desc", "1");
                        if (cursor != null && cursor.getCount() > 0) {
                            // The loop stops at the first row that maps to a non-null session; if
                            // mapping gives null, latestSts stays 0.
                            while (cursor.moveToNext()) {
                                final DBSession session = (DBSession) TinyOrmMapper.getInstance().mapRow(DBSession.class, cursor);
                                if (session != null) {
                                    latestSts = session.getSts();
                                    break;
                                }
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ((Result2<Long>) target).setValue(latestSts);
                return;
            }

            default: {
                final Message2 message = (Message2) target;
                final ImUiCallback callback = (ImUiCallback) extra;
                final VCardController controller = (VCardController) owner;
                // Channel -1 skips the readiness check, and a request is always sent.
                if (message.getChannel() != -1) {
                    VCardInfo user = controller.getVCardInfo(message.getChannel(), true);
                    boolean ready;
                    // Missing info counts as not ready; when info exists, a MessageVCardCallback
                    // is built for the message and callback before readiness is read.
                    if (user == null) {
                        ready = false;
                    } else {
                        new MessageVCardCallback(message, callback);
                        ready = user.isReady();
                    }
                    // Ready info ends the task without sending a request.
                    if (ready) {
                        return;
                    }
                }
                final VCardRequest request = VCardRequest.create(message.getAppId(), message.getUid(),
                        message.getChannel(), message.getMsgUuid(), message.getCategory());
                // The SID is set separately, since create takes only app id, uid, channel, uuid
                // and category.
                request.setSid(message.getSID());
                VCardController.request(controller, request, callback);
            }
        }
    }
}
