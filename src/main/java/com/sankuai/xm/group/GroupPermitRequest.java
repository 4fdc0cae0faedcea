/*
 * Handles the response to a group-permission request. It compares the server's "ver" with the
 * locally known version. When the version changed, it stores the parsed "perm" permits, or
 * re-queries the DB when "perm" is missing. The new version is written to shared preferences only
 * after that DB step succeeds, through PermitVersionCallback. When the version is unchanged, it
 * answers from cached permits. The request time is recorded after either branch.
 */
package com.sankuai.xm.group;

import android.text.TextUtils;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.net.JsonHelper;
import com.sankuai.xm.group.db.PersonalDBProxy;
import com.sankuai.xm.im.bridge.business.proto.im.GroupProtoMessage;
import com.sankuai.xm.im.utils.IMSharedPreference;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用于获取群权限的请求
 */
public final class GroupPermitRequest extends HttpUrlConnectionBase {
    public final String localVersion;
    public final long groupId;
    public final GroupProtoMessage permitCallback;
    public final PathUtils owner;

    public GroupPermitRequest(PathUtils outer, String localVersion, long groupId,
                              GroupProtoMessage callback) {
        this.owner = outer;
        this.localVersion = localVersion;
        this.groupId = groupId;
        permitCallback = callback;
    }

    @Override
    public final void onFailure(int status, String reason) {
        // Only statuses 4 and 15 update the permit state first. Every failure still reaches
        // permitCallback.
        if (status == 4 || status == 15) {
            PathUtils.updatePermitState(groupId, true);
        }
        permitCallback.onFailure(status, reason);
    }

    @Override
    public final void onResponse(JSONObject response) throws Exception {
        JsonHelper helper = new JsonHelper(response).normalize();
        JSONObject object = helper.getJsonObject("perm");
        String remoteVersion = helper.getString("ver");
        // An empty remote version always takes the refresh branch, even when localVersion is also
        // empty.
        if (!TextUtils.equals(remoteVersion, localVersion) || TextUtils.isEmpty(remoteVersion)) {
            // 版本不一致，更新本地版本号
            ArrayList permits = null;
            // Without "perm", permits stays null, so permitCallback gets null while the DB is
            // queried.
            if (object == null) {
                PersonalDBProxy.getInstance().getGroupDao()
                        .queryPermits(groupId, new PermitVersionCallback(this, remoteVersion));
            } else {
                permits = PathUtils.parsePermits(object, groupId);
                PersonalDBProxy.getInstance().getGroupDao()
                        .savePermits(groupId, permits, new PermitVersionCallback(this, remoteVersion));
            }
            // The caller is answered before the DB save completes. If the save fails, the version
            // is never stored, so the next response takes this branch again.
            permitCallback.onSuccess(permits);
        } else {
            // A non-positive groupId cannot use the cache and is reported as failure 10011.
            if (groupId > 0) {
                permitCallback.onSuccess(PersonalDBProxy.getInstance().getGroupDao().getCachedPermits(groupId));
            } else {
                permitCallback.onFailure(10011, "群信息异常");
            }
        }
        // This is reached after both branches, including the 10011 failure, but not if an earlier
        // step throws.
        IMSharedPreference.apply(
                IMSharedPreference.getEditor().putLong(androidx.profileinstaller.ModuloAndPrefix.prefixed(groupId, "gpermit_request_last_time_"),
                        System.currentTimeMillis()));
    }

    /**
     * Persists the remote version under "gpermit_request_version_" plus groupId, and only once the
     * DB operation reports success.
     */
    public final class PermitVersionCallback implements Callback<Void> {
        private final GroupPermitRequest outer;
        private final String version;

        public PermitVersionCallback(GroupPermitRequest outer, String remoteVersion) {
            this.outer = outer;
            version = remoteVersion;
        }

        @Override
        public final void onFailure(int code, String reason) {
            // A DB failure is only logged, so the stored version stays as it was.
            com.bumptech.glide.AppHelpers.error("queryGroupPermits, db error");
        }

        @Override
        public final void onSuccess(Void data) {
            IMSharedPreference.apply(IMSharedPreference.getEditor().putString("gpermit_request_version_" + outer.groupId,
                    version));
        }
    }
}
