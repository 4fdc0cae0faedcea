package com.meituan.android.risk.mapi.bean;

/**
 * The signed-in user that risk signing sends along: the login token and the user id.
 */
public final class PassportUser {
    public String token;
    public String userId;
}
