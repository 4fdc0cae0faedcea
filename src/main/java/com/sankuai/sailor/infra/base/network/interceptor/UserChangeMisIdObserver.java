/*
 * Mirrors login events onto AlvotiaInterceptor's account id. On login or update, the user id from
 * MrnEngineHelper is set only when the event carries a user and the current compass region is in
 * AlvotiaInterceptor.regions. Logout and cancel clear the id in every region. Other event types
 * and non-UserChangeEvent arguments are ignored.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.sailor.i18n.sdk.I18nManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps AlvotiaInterceptor's account id in step with login state.
 */
public final class UserChangeMisIdObserver implements Observer {
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof UserChangeEvent) {
            UserChangeEvent event = (UserChangeEvent) o;
            final UserChangeEvent.Type type = event.type;
            // Comparing ordinals of constants from the same enum gives the same result as
            // comparing the constants themselves.
            if (type.ordinal() == UserChangeEvent.Type.login.ordinal() || type.ordinal() == UserChangeEvent.Type.update.ordinal()) {
                String currentRegion = I18nManager.getInstance().getCompassInfo().region;
                // A missing user or an unsupported region returns early and leaves any previously
                // set account id in place.
                if (event.user == null || !AlvotiaInterceptor.regions.contains(currentRegion)) {
                    return;
                }
                String tUserId = MrnEngineHelper.getUserId(event.user);
                AlvotiaInterceptor.setAccountId(tUserId);
                SailorUtils.logWarnWithTagCopy("AlvotiaInterceptorTag", "UserChangeManager update or login: " + type.ordinal() + ", " + tUserId);
            } else if (type.ordinal() == UserChangeEvent.Type.logout.ordinal() ||
                    type.ordinal() == UserChangeEvent.Type.cancel.ordinal()) {
                AlvotiaInterceptor.setAccountId(null);
                SailorUtils.logWarnWithTagCopy("AlvotiaInterceptorTag", "UserChangeManager logout or cancel: " + type.ordinal());

            }
        }
    }
}
