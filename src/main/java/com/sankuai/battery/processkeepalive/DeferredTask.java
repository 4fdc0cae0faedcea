package com.sankuai.battery.processkeepalive;

import android.content.ContentValues;
import android.content.Context;
import android.widget.TextView;

import com.dianping.networklog.Logan;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.session.widget.SessionWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * 0: 添加 MediaPlayer 调试记录，1: 写 Logan 日志，2: 重置会话 seqid，其他: 刷新 @我 提示
 */
public final class DeferredTask implements Runnable {
    /**
     * Per the class comment, the payload type must match the branch: HashMap for 0, String for 1,
     * SessionDao for 2, SessionWidget otherwise. A mismatch throws ClassCastException in run.
     */
    public final int type;
    public final Object payload;

    public DeferredTask(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                KeepAliveRecorder.records.add((HashMap) payload);
                break;
            case 1:
                try {
                    // Logan failures are swallowed so they never reach the executor.
                    Logan.w((String) payload, 3);
                } catch (Exception ignore) {
                }
                break;
            case 2:
                sResetSeqid((SessionDao) payload);
                break;
            default:
                sRefreshShootMe((SessionWidget) payload);
                break;
        }
    }

    private static void sResetSeqid(SessionDao sessionDao) {
        SysDBDatabase sysDBDatabase = (SysDBDatabase) sessionDao.sysDb.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("seqid", Long.MAX_VALUE);
        // A null where-clause updates every session row.
        sysDBDatabase.updateRows("session", contentValues, null, null);
        // The cache is rewritten under sessionDao.lock, and only when it is enabled and ready, so
        // it matches the rows just written.
        if (IMClient.getInstance().isCacheEnabled() && sessionDao.isCacheReady()) {
            synchronized (sessionDao.lock) {
                for (Map.Entry<String, DBSession> entry : sessionDao.sessionCache.entrySet()) {
                    entry.getValue().setMsgSeqid(Long.MAX_VALUE);
                }
            }
        }
    }

    private static void sRefreshShootMe(SessionWidget widget) {
        Context context = widget.getContext();
        // A widget without a context is left as it is.
        if (context == null) {
            return;
        }
        if (widget.shootMeList != null && widget.shootMeList.size() > 0) {
            widget.setShootMeVisible(true);
            ((TextView) widget.getTipView()).setText(context.getString(StringResourceIds.xm_sdk_msg_shoot_me, widget.shootMeList.size()));
        } else {
            widget.setShootMeVisible(false);
        }
    }

}
