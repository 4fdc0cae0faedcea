/*
 * On each login event, makes sure the messaging connection is logged in; a null user is ignored.
 */
package com.sankuai.sailor.oversea.im;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;

import rx.functions.Action1;

public final class LoginCallback implements Action1<User> {
    @Override
    public void call(User user) {
        if (user != null) {
            SailorUtils.logWarnWithTagCopy("SailorImSdk", "login callback user=" + user.id);
            ImConnectionManager.getInstance().ensureImLogin();
        }
    }
}
