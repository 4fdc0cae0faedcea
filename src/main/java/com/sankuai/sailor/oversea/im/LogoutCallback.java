/*
 * Disconnects the messaging connection when a logout event carries no user or a user whose id is
 * 0; any other user leaves it connected.
 */
package com.sankuai.sailor.oversea.im;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;

import rx.functions.Action1;

public final class LogoutCallback implements Action1<User> {
    @Override
    public void call(User user) {
        if (user == null || user.id == 0) {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "logout callback");
            ImConnectionManager.getInstance().disconnect();
        }
    }
}
