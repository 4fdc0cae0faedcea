package com.meituan.passport.pojo;

/**
 * Answer of the account pre-check: whether the account must sign up, is normal, has a password, and
 * the ticket for the next step.
 */
public class PreCheckResult {
    public boolean isSignUp;
    public boolean isNormal;
    public boolean hasPassword;
    public String userTicket;
}
