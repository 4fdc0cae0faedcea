package com.meituan.passport.pojo;

import com.meituan.passport.oversea.PassportAction;

/**
 * Where an API call of the login flow comes from: the action, the login status and the login type,
 * as the analytics and monitors report them.
 */
public class SceneInfo {
    public final PassportAction from;
    public final int loginStatus;
    public final int loginType;

    public SceneInfo(PassportAction from, int loginStatus, int loginType) {
        this.from = from;
        this.loginStatus = loginStatus;
        this.loginType = loginType;
    }
}
