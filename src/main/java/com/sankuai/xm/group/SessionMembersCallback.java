/*
 * Implements one callback with two behaviours, chosen by the type its constructor sets. The
 * role-list constructor gives type 0, which keeps only the non-null loaded group members whose
 * role is in the list and forwards that result, or any failure, to the wrapped callback. The
 * session constructor gives type 1, which logs the first saved session and then sends the change
 * notification; its failures are only logged. The callback and roles fields take a different
 * meaning for each type.
 */
package com.sankuai.xm.group;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

public final class SessionMembersCallback implements Callback {
    /**
     * 0: filters the loaded group members by role and passes them on;
     * 1: notifies the session change after the sessions were saved.
     */
    public final int type;
    /**
     * Wrapped callback for type 0; for type 1 it holds the session manager, which is not called
     * here.
     */
    public final Object callback;
    /**
     * Allowed roles for type 0; for type 1, the session list that is later passed to the change
     * notification.
     */
    public final List roles;

    public SessionMembersCallback(List roles, Callback callback) {
        type = 0;
        this.roles = roles;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String reason) {
        switch (type) {
            case 0:
                ((Callback) callback).onFailure(code, reason);
                return;
            default:
                AppHelpers.error("SessionProcessor::saveAndNotifySessionChange onFailure code:%d, message:%s", code, reason);
                return;
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (type) {
            case 0: {
                List list = (List) data;
                List<GroupMember> filtered = new ArrayList<>();
                // If either list is empty the loop is skipped and success is still reported with
                // an empty list. Example: members with roles 1, 2 and 3 and roles holding only 2
                // leave just the role-2 member.
                if (!CollectionUtils2.anyEmpty(list, roles)) {
                    for (GroupMember member : (List<GroupMember>) list) {
                        if (member != null && roles.contains(member.getRole())) {
                            filtered.add(member);
                        }
                    }
                }
                ((Callback) callback).onSuccess(filtered);
                return;
            }
            default: {
                List sessions = (List) data;
                // An empty saved list skips both the log and the notification.
                if (!CollectionUtils2.isEmpty(sessions)) {
                    AppHelpers.info("SessionProcessor::saveAndNotifySessionChange=>dbSessionList.get(0):key:%s,status:%s,uuid:%s",
                            ((DBSession) sessions.get(0)).getKey(), ((DBSession) sessions.get(0)).getMsgStatus(),
                            ((DBSession) sessions.get(0)).getMsgUuid());
                    // The notification carries the session list given to the constructor, not the
                    // data list; the data only decides whether it is sent.
                    SessionManager.notifySessionChange((ArrayList) roles);
                }
                return;
            }
        }
    }

    public SessionMembersCallback(SessionManager sessionManager, ArrayList sessions) {
        type = 1;
        this.callback = sessionManager;
        this.roles = sessions;
    }
}
