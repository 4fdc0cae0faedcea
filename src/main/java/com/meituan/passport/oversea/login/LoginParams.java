/*
 * Mutable holder of login data. toBundle flattens it into a Bundle under fixed arg_ keys for the
 * next step of the login flow.
 */
package com.meituan.passport.oversea.login;

import android.os.Bundle;

import com.meituan.passport.pojo.User;

public final class LoginParams {
    public String countryCode;
    public String phoneNumber;

    public String ticket;
    public String email;
    public User user;
    /**
     * The defaults are passwordStatus true, loginStatus false and loginType 0, until a setter
     * changes them.
     */
    public boolean passwordStatus = true;
    public boolean loginStatus = false;
    public String password;
    public String promotion;
    public int loginType;

    public Bundle extras;

    public Bundle toBundle() {
        // If extras is set, the values are written into that same Bundle object and it is
        // returned, so the caller's extras Bundle is changed. Otherwise a new Bundle is used.
        Bundle bundle = extras;
        if (bundle == null) {
            bundle = new Bundle();
        }

        //登录成功要传递的参数
        bundle.putString("arg_phone_number", phoneNumber);
        bundle.putString("arg_country_code", countryCode);
        bundle.putString("arg_ticket", ticket);
        bundle.putString("arg_email", email);
        // These three keys are always written as null, which replaces any value extras held under
        // them.
        bundle.putString("arg_requestCode", null);
        bundle.putString("arg_responseCode", null);
        bundle.putString("arg_yoda_result", null);
        bundle.putSerializable("arg_user", user);
        bundle.putBoolean("arg_login_status", loginStatus);
        bundle.putBoolean("arg_password_status", passwordStatus);
        bundle.putString("arg_promotion", promotion);
        bundle.putInt("arg_login_type", loginType);
        bundle.putString("arg_password", password);
        return bundle;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasswordStatus(boolean status) {
        passwordStatus = status;
    }

    public void setLoginStatus(boolean status) {
        loginStatus = status;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
