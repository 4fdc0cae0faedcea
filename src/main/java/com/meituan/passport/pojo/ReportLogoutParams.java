package com.meituan.passport.pojo;

/**
 * What is reported to the passport server when the user is logged out: the token, the kind of
 * logout and its detail.
 */
public class ReportLogoutParams {
    public String token;
    public int type;
    public String detail;
}
