/*
 * Lists the passport flows a callback can run in, each holding the API name string it reports as;
 * BaseApiCallback takes a callback's action from its SceneInfo to tag monitor reports and to skip
 * analytics for FORGOT_PASSWORD.
 */
package com.meituan.passport.oversea;

public enum PassportAction {
    PRE_CHECK("user_risk_check"),
    EMAIL_LOGIN("email_password_login"),
    EMAIL_SIGNUP_APPLY("email_signup_apply"),
    EMAIL_VERIFY_LOGIN("email_verify_login"),
    GOOGLE_LOGIN("oauth_login_google"),
    FACEBOOK_LOGIN("oauth_login_facebook"),
    OAUTH_REGISTER_GOOGLE("oauth_register_google"),
    OAUTH_REGISTER_FACEBOOK("oauth_register_facebook"),
    OAUTH_BIND_APPLY("oauth_bind_apply"),
    OAUTH_BIND_EMAIL_GOOGLE("oauth_bind_email_google"),
    OAUTH_BIND_EMAIL_FACEBOOK("oauth_bind_email_facebook"),
    BIND_MOBILE("bind_mobile_apply"),
    CHANGE_MOBILE("change_mobile_apply"),
    FORGOT_PASSWORD("forgot_password_verify");

    /**
     * Fixed per constant, so equal actions always give equal names.
     */
    public final String apiName;

    PassportAction(String apiName) {
        this.apiName = apiName;
    }

    public final String getApiName() {
        return apiName;
    }

}
