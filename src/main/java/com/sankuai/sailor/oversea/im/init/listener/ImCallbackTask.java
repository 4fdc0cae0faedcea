package com.sankuai.sailor.oversea.im.init.listener;

import android.text.TextUtils;

import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.waimai.foundation.utils.ToastUtils2;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.monitor.report.db.ReportDB;
import com.sankuai.xm.monitor.report.db.ReportDbHolder;
import com.sankuai.xm.monitor.report.db.TraceBean;

import java.util.ArrayList;

/**
 * One Runnable that dispatches on kind. 0 shows the already-logged-in toast, 1 (the Mach config
 * handler) is not created here, and any other value saves trace beans. target and payload must have the types
 * cast for that kind.
 */
public final class ImCallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ImCallbackTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String translateOrDefault;
        switch (this.kind) {
            case 0:
                ImConnectionListener imConnectionListener = (ImConnectionListener) this.target;
                String translated = imConnectionListener.i18nClient.translateOrDefault("im_user_courier_conversation_info_loginfailed_alreadylogged", "");
                SessionActivity sessionActivity = (SessionActivity) this.payload;
                // An empty translation falls back to the bundled string resource.
                if (!TextUtils.isEmpty(translated)) {
                    translateOrDefault = translated;
                } else {
                    translateOrDefault = sessionActivity.getString(StringResourceIds.im_account_has_been_login);
                }
                ToastUtils2.showSessionToast(sessionActivity, translateOrDefault);
                return;
            case 1:
                // The Mach config handler's kind of this merged task: nothing here creates it.
                throw new IllegalStateException("Mach config kind outside the build");
            default:
                // Any kind other than 0 or 1, including negative values, lands here. payload must
                // be an ArrayList of TraceBean.
                ReportDbHolder screenshotHolder = (ReportDbHolder) this.target;
                DatabaseHandle database = ((ReportDB) screenshotHolder.reportDb).getDatabase();
                // Save all trace beans in a single transaction
                try {
                    ((SysDBDatabase) database).beginTransaction();
                    for (TraceBean traceBean : (ArrayList<TraceBean>) this.payload) {
                        TinyOrmMapper.getInstance().save((SysDBDatabase) database, traceBean);
                    }
                    ((SysDBDatabase) database).setTransactionSuccessful();
                    // The finally block still runs after this return. If a save throws, the
                    // transaction is ended without being marked successful.
                    return;
                } finally {
                    ((SysDBDatabase) database).endTransaction();
                }
        }
    }
}
