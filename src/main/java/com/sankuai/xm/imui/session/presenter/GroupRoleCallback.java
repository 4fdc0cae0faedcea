/*
 * Receives the result of a group-role check: a failure is only logged, while a success logs the
 * result and stores it as a boolean in the session's extras under the group-admin key.
 */
package com.sankuai.xm.imui.session.presenter;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.imui.session.SessionHelper;

public final class GroupRoleCallback implements SessionCallback<Boolean> {

    public final SessionHelper session;

    public GroupRoleCallback(SessionHelper session) {
        this.session = session;
    }

    @Override
    public final void onFailure(int code, String info) {
        LogUtils2.logMessage("SessionPresenter::updateGroupRole failed in checking group role, code = %d, info = %s.", code, info);
    }

    @Override
    public final void onSuccess(Boolean isManager) {
        LogUtils2.logImuiInfo("SessionPresenter::updateGroupRole onSuccess: %s.", isManager);
        // A failure never touches the extras, so any value stored by an earlier success stays in
        // place.
        session.getExtras().putBoolean("key_bool_is_group_admin", isManager);
    }
}
