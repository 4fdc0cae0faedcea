/*
 * Gates message sending on login state: while logged out every message type is blocked, and
 * isAllowed accepts every type.
 */
package com.sankuai.xm.base;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.login.LoginManager;

import java.util.List;

public final class LoginSendGuard implements SendGuard {

    @Override
    public final boolean shouldBlock(int msgType) {
        if (LoginManager.getInstance().isLoggedIn()) {
            List<Integer> whiteList = null;
            return !CollectionUtils2.isEmpty(whiteList) && !whiteList.contains(msgType);
        }
        // Not logged in, so the type is blocked whatever msgType is.
        return true;
    }

    @Override
    public final boolean isAllowed(int msgType) {
        return true;
    }
}
