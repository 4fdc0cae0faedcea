package com.meituan.passport.oversea.login;

import com.meituan.passport.oversea.library.ViewIds;

/**
 * The sign-in flow's pages, each with the id of its destination in the login navigation graph.
 * The order is fixed: callers compare ordinals (EmailLogin is 6).
 */
public enum LoginPage {
    PreCheck(ViewIds.pre_check),
    BusinessPreCheck(ViewIds.business_pre_check),
    EmailRegister(ViewIds.email_register),
    EmailRegisterVerify(ViewIds.email_register_verify),
    BindMobilePhone(ViewIds.bind_mobile_phone),
    MobilePhoneVerify(ViewIds.mobile_phone_verify),
    EmailLogin(ViewIds.email_login),
    EmailLoginVerify(ViewIds.email_login_verify);

    private final int pageId;

    LoginPage(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    /** The page a destination label names (case ignored), null for any other label. */
    public static LoginPage fromString(String label) {
        for (LoginPage page : values()) {
            if (page.name().equalsIgnoreCase(label)) {
                return page;
            }
        }
        return null;
    }
}
