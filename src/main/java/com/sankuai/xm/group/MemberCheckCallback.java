/*
 * Adapts a group-member list callback into a yes/no answer on whether uid appears in that list,
 * then forwards it to a GroupRoleCallback.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.session.presenter.GroupRoleCallback;

import java.util.List;

/**
 * 检查指定用户是否在指定的列表中
 */
public final class MemberCheckCallback implements Callback<List<GroupMember>> {
    public final long uid;
    public final GroupRoleCallback callback;

    public MemberCheckCallback(long uid, GroupRoleCallback callback) {
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String reason) {
        // Failures pass through unchanged.
        callback.onFailure(code, reason);
    }

    @Override
    public final void onSuccess(List<GroupMember> members) {
        // An empty list answers false without iterating.
        if (CollectionUtils2.isCollectionEmpty(members)) {
            callback.onSuccess(false);
        } else {
            // Null entries are skipped, and the first uid match answers true and stops. Any later
            // duplicates are never examined.
            for (GroupMember member : members) {
                if (member == null) {
                    continue;
                }
                if (member.getUid() == uid) {
                    callback.onSuccess(true);
                    return;
                }
            }
            callback.onSuccess(false);
        }
    }
}
