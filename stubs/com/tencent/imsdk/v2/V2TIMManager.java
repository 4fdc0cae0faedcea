package com.tencent.imsdk.v2;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's manager: a signed-in user (TUILogin) gets a profile for each user id asked, holding
 * the id only (no profile is set here); without a sign-in lookups fail.
 */
public final class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (callback == null) {
            return;
        }
        if (!TUILogin.isUserLogined()) {
            callback.onError(6014, "not logged in to the chat service");
            return;
        }
        List<V2TIMUserFullInfo> profiles = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
            profile.userID = id;
            profiles.add(profile);
        }
        callback.onSuccess(profiles);
    }
}
