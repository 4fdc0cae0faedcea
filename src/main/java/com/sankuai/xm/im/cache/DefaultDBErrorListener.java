/*
 * Handles only corruption errors. Once the database is repaired, it resets sync state, clears the
 * IM cache and reconnects with the login that was active.
 */
package com.sankuai.xm.im.cache;

import android.text.TextUtils;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.db.DBCorruptException;
import com.sankuai.xm.base.db.DBErrorListener;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.login.ConnectionClient;
import com.sankuai.xm.login.LoginManager;

public class DefaultDBErrorListener implements DBErrorListener {

    @Override
    public final void onError(DBException error) {
        if (error instanceof DBCorruptException) {
            // 数据库修复后，用当前登录信息重新同步数据
            long userUid;
            String userName;
            boolean isIdFromRequest;
            // The three login fields are read together under LoginManager's monitor and copied
            // before the reset and the cache clear run.
            synchronized (LoginManager.getInstance()) {
                userUid = LoginManager.getInstance().getUid();
                userName = LoginManager.getInstance().getUserName();
                isIdFromRequest = LoginManager.getInstance().isIdFromRequest();
            }
            IMClient.getInstance().resetSync();
            IMClient.getInstance().clearCache();
            AppHelpers.info("DefaultDBErrorListener::onError, 修复数据库完成，重新同步数据");
            // Nothing reconnects when the uid is 0 or the user name is empty. Otherwise the
            // request-id flag chooses between reconnecting the existing connection and a fresh
            // connect with the saved uid and name.
            if (userUid != 0 && !TextUtils.isEmpty(userName)) {
                if (isIdFromRequest) {
                    ConnectionClient.getInstance().reconnect();
                } else {
                    IMClient.getInstance().connect(userUid, userName);
                }
            }
        }
    }
}
