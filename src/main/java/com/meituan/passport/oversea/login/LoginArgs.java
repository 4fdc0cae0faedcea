package com.meituan.passport.oversea.login;

import android.os.Bundle;

/**
 * Reads a sign-in page's arguments: the keys LoginParams.toBundle writes. Missing keys read as
 * null, or 0 for the login type.
 */
public final class LoginArgs {
    public final Bundle bundle;

    public LoginArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getLoginType() {
        return bundle.getInt("arg_login_type");
    }

    public String getEmail() {
        return bundle.getString("arg_email");
    }

    public String getPhoneNumber() {
        return bundle.getString("arg_phone_number");
    }

    public String getCountryCode() {
        return bundle.getString("arg_country_code");
    }

    /** The sign-up's promotion choice ("true" or "false"), as LoginParams.setPromotion put it. */
    public String getPromotion() {
        return bundle.getString("arg_promotion");
    }

    public String getTicket() {
        return bundle.getString("arg_ticket");
    }

    public com.meituan.passport.pojo.User getUser() {
        return (com.meituan.passport.pojo.User) bundle.getSerializable("arg_user");
    }

    public boolean getLoginStatus() {
        return bundle.getBoolean("arg_login_status");
    }

    /** True unless set otherwise, as LoginParams' default. */
    public boolean getPasswordStatus() {
        return bundle.getBoolean("arg_password_status", true);
    }

    public String getPassword() {
        return bundle.getString("arg_password");
    }
}
