package com.tencent.qcloud.tuikit.callkit.state;

import com.tencent.cloud.tuikit.engine.call.TUICallDefine;

/**
 * Stand-in for the call kit's per-user call state.
 */
public final class UserState {

    public static class User {
        public final LiveData<String> userData = new LiveData<>("");
        public TUICallDefine.Role callRole = TUICallDefine.Role.None;
    }
}
