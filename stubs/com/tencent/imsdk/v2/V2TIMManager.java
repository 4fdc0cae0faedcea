package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for the chat SDK's manager: nobody is signed in to the chat service here, so profile lookups fail.
 */
public final class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (callback != null) {
            callback.onError(6014, "not logged in to the chat service");
        }
    }
}
