/*
 * Declares group operations keyed by SessionId, covering announcements, members and roles. Results
 * come back through callbacks, and announcement adapters are registered per short appId.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.bridge.business.proto.im.GroupProtoMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.adapter.AnnouncementCallback;
import com.sankuai.xm.imui.common.adapter.GroupAnnouncementAdapter;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.session.presenter.GroupRoleCallback;

import java.util.List;

public interface GroupAnnouncementManager {

    void queryAnnouncement(SessionId sessionId, Callback<Void> callback);

    /**
     * Overloads the JSON queryMembers below. This form takes specific uids and reports only
     * completion through Callback<Void>.
     */
    void queryMembers(SessionId sessionId, List<Long> uids, Callback<Void> callback);

    void saveAnnouncement(SessionId sessionId, GroupAnnouncement groupAnnouncement);

    void getAnnouncement(SessionId sessionId, AnnouncementCallback callback);

    void handleAnnouncementPush(SessionId sessionId, GroupProtoMessage msg);

    /**
     * Adapters are keyed by appId, and unregisterAdapter takes the same appId and adapter pair to
     * remove one.
     */
    void registerAdapter(short appId, GroupAnnouncementAdapter groupAnnouncement);

    void unregisterAdapter(short appId, GroupAnnouncementAdapter groupAnnouncement);

    /**
     * GroupRoleCallback receives a boolean answer. MemberCheckCallback shows one way a member list
     * becomes that answer.
     */
    void getMembersWithPermit(SessionId sessionId, long uid, List<Integer> permits, GroupRoleCallback callback);

    /** The group's info (the web bridge's dxsdk group calls), answered as the service's JSON. */
    void queryGroupInfo(SessionId sessionId, Callback<org.json.JSONObject> callback);

    /** The group's members, or only those with one of the roles. */
    void queryMembers(SessionId sessionId, Callback<org.json.JSONObject> callback);

    /**
     * Roles are given as strings, and the result is JSON like the other query methods.
     */
    void queryMembersByRoles(SessionId sessionId, List<String> roles, Callback<org.json.JSONObject> callback);
}
