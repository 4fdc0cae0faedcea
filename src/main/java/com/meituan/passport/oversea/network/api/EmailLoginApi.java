/*
 * Builds the email login and sign-up requests: each method fills a form field map from its
 * arguments and returns an unexecuted Call from an EmailApi proxy made by getRetrofit(), leaving
 * execution to the caller, for example through ApiRequest2. getBaseUrl picks the test or
 * production passport host with the /api/emaillogin/v1/ path. emailPasswordLogin2, emailLogin2 and
 * emailLoginApply2 send the verification codes only when non-empty, while checkEmail2 and
 * reportEmailVerify2 always put them.
 */
package com.meituan.passport.oversea.network.api;

import android.text.TextUtils;

import com.meituan.passport.oversea.encryption.PasswordEncryptor;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.pojo.EmailVerifyCodeResult;
import com.meituan.passport.pojo.PreCheckResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Map;

public final class EmailLoginApi extends com.meituan.passport.oversea.network.api.BaseRetrofitApi {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance, so
     * at most one is created.
     */
    public volatile static EmailLoginApi instance;

    public static EmailLoginApi getInstance() {
        if (instance == null) {
            synchronized (EmailLoginApi.class) {
                if (instance == null) {
                    instance = new EmailLoginApi();
                }
            }
        }

        return instance;
    }

    @Override
    public final String getBaseUrl(int mode) {
        // Mode 2 selects the test host and also runs BaseRetrofitApi.initPlugin with the test URL;
        // any other mode returns the production URL.
        if (mode == 2) {
            String url = PassportUrls.getPassportTestUrl() + "/api/emaillogin/v1/";
            PassportUrls.getPassportUrl();
            BaseRetrofitApi.initPlugin(url);
            return url;
        }
        return PassportUrls.getPassportUrl() + "/api/emaillogin/v1/";
    }

    public Call<PreCheckResult> checkEmail2(final String email, final String token, final String requestCode, final String responseCode) {
        // The map returned by mapOf is then written with put, so it must be mutable; request_code
        // and response_code are put even when null or empty.
        Map<String, Object> fieldParams = androidx.appcompat.view.TextBuilders.mapOf("email", email, "token_id", token);
        fieldParams.put("request_code", requestCode);
        fieldParams.put("response_code", responseCode);

        // A new EmailApi proxy is created from getRetrofit() on every call.
        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.checkEmail(fieldParams);
    }

    public Call<User> emailPasswordLogin2(final String token, final String password, final String requestCode, final String responseCode) {
        // The password goes into the form as passed; emailRegister2 and reportEmailVerify2 run
        // theirs through PasswordEncryptor first.
        Map<String, Object> fieldParams = androidx.appcompat.view.TextBuilders.mapOf("user_ticket", token, "password", password);

        if (!TextUtils.isEmpty(requestCode)) {
            fieldParams.put("request_code", requestCode);
        }

        if (!TextUtils.isEmpty(responseCode)) {
            fieldParams.put("response_code", responseCode);
        }

        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.emailPasswordLogin(fieldParams);
    }

    public Call<User> emailLogin2(final String token, final String code, final String serialNumber, final String requestCode, final String responseCode) {
        Map<String, Object> fieldParams = androidx.appcompat.view.TextBuilders.mapOf("user_ticket", token, "email_code", code);
        // serial_number is put unconditionally, unlike the two codes below.
        fieldParams.put("serial_number", serialNumber);

        if (!TextUtils.isEmpty(requestCode)) {
            fieldParams.put("request_code", requestCode);
        }

        if (!TextUtils.isEmpty(responseCode)) {
            fieldParams.put("response_code", responseCode);
        }

        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.emailLogin(fieldParams);
    }

    public Call<User> emailRegister2(final String token, final String password, final String name, final String code, final String serialNumber, final String promotion) {
        Map<String, Object> fieldParams = com.alibaba.android.bindingx.core.internal.b.mapOf("user_ticket", token);
        // Only the password is encrypted; username, code, serial number and promo_subscription are
        // sent as given.
        fieldParams.put("password", PasswordEncryptor.encrypt(password));
        fieldParams.put("username", name);
        fieldParams.put("email_code", code);
        fieldParams.put("serial_number", serialNumber);
        fieldParams.put("promo_subscription", promotion);

        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.emailRegister(fieldParams);
    }

    /**
     * The codes of a passed verification are added only when non-empty, as in emailLogin2.
     */
    public Call<EmailVerifyCodeResult> emailLoginApply2(final String token, final String requestCode, final String responseCode) {
        Map<String, Object> fieldParams = com.alibaba.android.bindingx.core.internal.b.mapOf("user_ticket", token);

        if (!TextUtils.isEmpty(requestCode)) {
            fieldParams.put("request_code", requestCode);
        }

        if (!TextUtils.isEmpty(responseCode)) {
            fieldParams.put("response_code", responseCode);
        }

        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.emailLoginApply(fieldParams);
    }

    public Call<EmailVerifyCodeResult> reportEmailVerify2(final String token, final String pass, final String name, final String requestCode, final String responseCode) {
        Map<String, Object> fieldParams = com.alibaba.android.bindingx.core.internal.b.mapOf("user_ticket", token);
        // Posts to emailsignupapply with the encrypted password and both codes put
        // unconditionally.
        fieldParams.put("password", PasswordEncryptor.encrypt(pass));
        fieldParams.put("username", name);
        fieldParams.put("request_code", requestCode);
        fieldParams.put("response_code", responseCode);

        EmailApi api = getRetrofit().create(EmailApi.class);
        return api.reportEmailVerify(fieldParams);
    }
}
