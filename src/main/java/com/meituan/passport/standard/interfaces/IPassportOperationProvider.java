package com.meituan.passport.standard.interfaces;

/**
 * The host supplies the user id, session id and token here, and receives the login type and extra
 * info keyed by int.
 */
public interface IPassportOperationProvider {
    String getUserId();

    String getSessionId();

    String getToken();

    void setLoginType(int loginType);

    void setExtraInfo(int key, String value);
}
