package com.tencent.qcloud.tuikit.callkit.manager;

import com.tencent.qcloud.tuikit.callkit.state.CallState;

/**
 * Stand-in for the call kit's manager: the current call's state and the local user's shown name and avatar.
 */
public final class CallManager {
    public static final CallManager instance = new CallManager();
    public final CallState callState = new CallState();
    public String selfNickname;
    public String selfAvatar;
    public Object selfExtra;

    private CallManager() {
    }

    public static CallManager getInstance() {
        return instance;
    }

    public void setSelfInfo(String nickname, String avatar, Object extra) {
        this.selfNickname = nickname;
        this.selfAvatar = avatar;
        this.selfExtra = extra;
    }
}
