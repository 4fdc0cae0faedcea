package com.google.android.datatransport.runtime.backends;

import android.os.Bundle;

import com.meituan.passport.oversea.login.LoginArgs;
import com.meituan.passport.pojo.User;

/**
 * The phone-binding pages' reader of their arguments (the merged name they call): the keys LoginParams.toBundle
 * writes, read through LoginArgs.
 */
public final class k {
    private final LoginArgs args;

    public k(Bundle bundle) {
        args = new LoginArgs(bundle);
    }

    /** The binding ticket. */
    public String getTicket() {
        return args.getTicket();
    }

    public User getUser() {
        return args.getUser();
    }

    /** Whether the account was just signed up (the login status the pages pass on). */
    public boolean getLoginStatus() {
        return args.getLoginStatus();
    }

    /** The password status (the binding may be skipped; the password may be saved). */
    public boolean getPasswordStatus() {
        return args.getPasswordStatus();
    }

    /** The account's name: its e-mail. */
    public String getEmail() {
        return args.getEmail();
    }

    public String getPassword() {
        return args.getPassword();
    }

    public String getPhoneNumber() {
        return args.getPhoneNumber();
    }

    public String getCountryCode() {
        return args.getCountryCode();
    }

    /** The sign-in scene: the login type. */
    public int getLoginType() {
        return args.getLoginType();
    }
}
