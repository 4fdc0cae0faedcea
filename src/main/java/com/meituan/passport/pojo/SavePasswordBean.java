package com.meituan.passport.pojo;

/**
 * The account and password to offer to the system password manager after a login or sign-up.
 */
public class SavePasswordBean {
    public final String email;
    public final String password;
    public final boolean isSignUp;

    public SavePasswordBean(String email, String password, boolean isSignUp) {
        this.email = email;
        this.password = password;
        this.isSignUp = isSignUp;
    }
}
