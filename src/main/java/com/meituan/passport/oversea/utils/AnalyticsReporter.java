/*
 * Builds event parameter maps for the passport login, sign-up, risk-verification and bind-phone
 * screens, and hands each map, with a fixed bid and cid, to logModelClick, logModelView or
 * logPageView. buildStatusMap is the shared base: it puts a "status" label from a login type code
 * and a "type" label from the SDK's current login type. buildLoginMap adds "login_status", and
 * each event method adds its own keys on top. The instance from getInstance holds pageType,
 * selected and source, and several instance methods overwrite pageType before reporting, so
 * getPageType returns the value from the last of those calls. Most page views wrap the map under a
 * "custom" key, while clicks and views pass it flat.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.passport.oversea.LoginTypeNames;
import com.meituan.passport.oversea.plugin.PassportSdkManager;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {
    /**
     * Volatile so that a thread which skips the lock in getInstance sees a fully constructed
     * instance.
     */
    public static volatile AnalyticsReporter instance;
    /**
     * Written only by trackCustomPv and read back through isSelected.
     */
    public boolean selected;
    /**
     * Written only by setSource, and only with a non-empty value; read through getSource.
     */
    public String source;
    /**
     * Last page type recorded by buildPageMap, trackCustomPv, trackSignUpPagePv and the sign-up
     * branches of the trackLogin-style methods; read through getPageType.
     */
    public int pageType;

    /**
     * A null isSignUp is reported as "-999", and TRUE and FALSE pick one of two fixed labels. For
     * example, buildLoginMap(null, 2) yields status "Facebook", the current user-type label and
     * login_status "-999".
     */
    public static HashMap<String, Object> buildLoginMap(Boolean isSignUp, int loginType) {
        HashMap<String, Object> map = buildStatusMap(loginType);
        if (isSignUp == null) {
            map.put("login_status", "-999");
        } else {
            map.put("login_status", isSignUp.booleanValue() ? "注册" : "登录");
        }
        return map;
    }

    public static HashMap<String, Object> buildStatusMap(int loginType) {
        HashMap<String, Object> map = new HashMap<>();
        // Nested conditional: code 1 gives "Google" and 2 gives "Facebook". Every other code,
        // including 0 and the 4 that loginTypeOf returns for email, gives the email label.
        map.put("status", loginType != 1 ? loginType != 2 ? "邮箱" : "Facebook" : "Google");
        map.put("type", getUserType());
        return map;
    }

    public static String getUserType() {
        // Branches on the number i.ordinal returns for the SDK's login type: 0, 2 and anything
        // else get three fixed labels. This is the same split getUserTypeEnglish uses for
        // "merchants", "rider" and "consumer".
        int userType = com.airbnb.lottie.model.content.i.ordinal(PassportSdkManager.getInstance().getLoginType());
        if (userType == 0) {
            return "商家";
        }
        if (userType == 2) {
            return "骑手";
        }
        return "用户";
    }

    public static String getUserTypeEnglish() {
        int userType = com.airbnb.lottie.model.content.i.ordinal(PassportSdkManager.getInstance().getLoginType());
        if (userType != 0) {
            return userType != 2 ? "consumer" : "rider";
        }
        return "merchants";
    }

    /**
     * Reports with sign-up FALSE and email code 4 under cid c_sailor_c_llu44r2x. That cid is
     * shared by logCustomClickEventV, logCustomPv, logLoginPv, logRegisterClick and the captcha
     * and resource reports.
     */
    public static void logClickFour(FragmentActivity activity) {
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_dgfzw1kd_mc", "c_sailor_c_llu44r2x", buildLoginMap(Boolean.FALSE, 4));
    }

    /**
     * Only the user-type label is sent, with no status or login_status; trackLoginPageClick sends
     * the same map shape under the same cid with a different bid.
     */
    public static void logCustomClickEventIii(FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getUserType());
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_rwev78y4_mc", "c_sailor_c_9rv36eas", map);
    }

    public static void trackLoginPageClick(FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getUserType());
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_i9khjfcc_mc", "c_sailor_c_9rv36eas", map);
    }

    /**
     * Same parameters and cid as logClickFour; only the bid differs.
     */
    public static void logCustomClickEventV(FragmentActivity activity) {
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_yfgqdxvn_mc", "c_sailor_c_llu44r2x", buildLoginMap(Boolean.FALSE, 4));
    }

    /**
     * Page-view parameters are nested: the login map is the value of the single "custom" key.
     */
    public static void logCustomPv(FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("custom", buildLoginMap(Boolean.FALSE, 4));
        com.airbnb.lottie.utils.b.logPageView(activity, "c_sailor_c_llu44r2x", map);
    }

    public static void logLoginPv(FragmentActivity activity) {
        // Uses the status map alone, so no login_status key is sent.
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_pejljg5u_mv", "c_sailor_c_llu44r2x", buildStatusMap(4));
    }

    public static void logRegisterClick(FragmentActivity activity) {
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_xbyyaibh_mc", "c_sailor_c_llu44r2x", buildLoginMap(Boolean.FALSE, 4));
    }

    public static void trackCaptchaChangeResult(FragmentActivity activity, String changeResult) {
        // risk_type is a fixed label here instead of coming from riskTypeText, and change_result
        // is whatever string the caller passes, null included.
        HashMap<String, Object> map = buildStatusMap(4);
        map.put("change_result", changeResult);
        map.put("risk_type", "人机验证");
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_wteo2orl_mv", "c_sailor_c_llu44r2x", map);
    }

    public static void trackRiskTypeView(FragmentActivity activity, int errorCode) {
        HashMap<String, Object> map = buildStatusMap(4);
        // For example, errorCode 101258 gives the third riskTypeText label, and an unlisted code
        // such as 0 gives "-999".
        map.put("risk_type", riskTypeText(errorCode));
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_5g9scxb0_mv", "c_sailor_c_in50mlsg", map);
    }

    public static void trackResourceShown(FragmentActivity activity, boolean hasResource) {
        HashMap<String, Object> map = buildLoginMap(Boolean.FALSE, 4);
        // resource_type is one of two fixed labels chosen by hasResource.
        map.put("resource_type", hasResource ? "是" : "否");
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_sm9ub85e_mv", "c_sailor_c_llu44r2x", map);
    }

    public static void trackButtonClick(FragmentActivity activity, String buttonName) {
        // Unlike the email-page reports above, this one uses sign-up TRUE, under cid
        // c_sailor_c_08edbzx5 as logClickEventIV, logClickEventV, logClickEventVIII and
        // logCustomPvEventIV also do.
        HashMap<String, Object> map = buildLoginMap(Boolean.TRUE, 4);
        map.put("button_name", buttonName);
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_2ba1js2c_mc", "c_sailor_c_08edbzx5", map);
    }

    /**
     * Records pageType, then reuses it as the login type code with sign-up FALSE. buildPageMap(4)
     * therefore stores 4 and reports the email status label, while 1 or 2 would report the
     * provider labels.
     */
    public final HashMap<String, Object> buildPageMap(int pageType) {
        this.pageType = pageType;
        return buildLoginMap(Boolean.FALSE, pageType);
    }

    // Maps a risk-control error code to the label reported as risk_type
    public static String riskTypeText(int errorCode) {
        if (errorCode == 101190) {
            return "一次验证";
        }
        if (errorCode == 101157) {
            return "二次验证";
        }
        if (errorCode == 101258) {
            return "防刷";
        }
        // Codes 101135 and 101144 share one label; any code not matched above, for example 0,
        // returns "-999".
        if (errorCode != 101135 && errorCode != 101144) {
            return "-999";
        }
        return "拒绝";
    }

    public final void trackRiskScenePv(int signUpState, int loginType, int errorCode) {
        // signUpState is three-way: 1 maps to TRUE, 2 to FALSE and anything else to null, which
        // buildLoginMap turns into login_status "-999".
        HashMap<String, Object> map = buildLoginMap(signUpState == 1 ? Boolean.TRUE : signUpState == 2 ? Boolean.FALSE : null, loginType);
        map.put("risk_type", riskTypeText(errorCode));
        // The reporter itself, not an activity, is passed as the event target, as in the other
        // instance methods that take no activity.
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_6coem4yv_mv", "c_sailor_c_in50mlsg", map);
    }

    public final void trackRiskLoginResult(int signUpState, int loginType, int errorCode, String loginResult) {
        HashMap<String, Object> map = buildLoginMap(signUpState == 1 ? Boolean.TRUE : signUpState == 2 ? Boolean.FALSE : null, loginType);
        map.put("login_result", loginResult);
        map.put("risk_type", riskTypeText(errorCode));
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_2yxrsequ_mv", "c_sailor_c_in50mlsg", map);
    }

    public final void trackLoginMv(int pageType, FragmentActivity activity, String loginResult) {
        // Always takes the sign-up branch of trackLogin, so pageType is stored and login_status
        // uses the TRUE label.
        trackLogin(activity, pageType, loginResult, true);
    }

    public static void logClickEventIV(FragmentActivity activity) {
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_rll4x9rx_mc", "c_sailor_c_08edbzx5", buildLoginMap(Boolean.TRUE, 4));
    }

    public static void logClickEventV(FragmentActivity activity, boolean accountPassed, boolean checked) {
        HashMap<String, Object> map = buildLoginMap(Boolean.TRUE, 4);
        map.put("user_account_status", accountPassed ? "通过" : "不通过");
        // Only when the SDK login type is 2 does checked choose between two labels; for any other
        // login type a fixed third label is sent and checked is ignored.
        map.put("user_status", PassportSdkManager.getInstance().getLoginType() != 2 ? "无勾选框" : checked ? "勾选" : "取消");
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_2rg7gwf0_mc", "c_sailor_c_08edbzx5", map);
    }

    public static void logClickEventVIII(FragmentActivity activity, boolean checked) {
        HashMap<String, Object> map = buildLoginMap(Boolean.TRUE, 4);
        // Same three-way choice as user_status in logClickEventV, put under button_type.
        map.put("button_type", PassportSdkManager.getInstance().getLoginType() != 2 ? "无勾选框" : checked ? "勾选" : "取消");
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_ihkf8pc7_mc", "c_sailor_c_08edbzx5", map);
    }

    public static void logCustomPvEventIV(FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("custom", buildLoginMap(Boolean.TRUE, 4));
        com.airbnb.lottie.utils.b.logPageView(activity, "c_sailor_c_08edbzx5", map);
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(FragmentActivity activity, String source) {
        // A null or empty source keeps the previously stored source, yet the click is still
        // reported.
        if (!TextUtils.isEmpty(source)) {
            this.source = source;
        }
        // The report uses the argument, not the stored field: setSource(activity, null) stores
        // nothing and sends login type loginTypeOf(null), which is 4.
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_pvtwkang_mc", "c_sailor_c_sc9k3jra",
                buildLoginMap(Boolean.TRUE, loginTypeOf(source)));
    }

    /**
     * The login type code of a source name, as BaseLoginTypeMonitor names the codes: "google" 1,
     * "facebook" 2, anything else email (4).
     */
    public static int loginTypeOf(String source) {
        // equalsIgnoreCase returns false for null, so a null source falls through to 4. "GOOGLE"
        // also gives 1, since case is ignored.
        if ("google".equalsIgnoreCase(source)) {
            return 1;
        }
        return "facebook".equalsIgnoreCase(source) ? 2 : 4;
    }

    public final void trackLogin(FragmentActivity activity, int pageType, String loginResult, boolean isSignUp) {
        Map<String, Object> map;
        // Both branches store pageType, because buildPageMap stores it too; they differ only in
        // login_status, TRUE here and FALSE through buildPageMap. For example, trackLogin(a, 1, r,
        // false) stores 1 and sends status "Google" with the FALSE label.
        if (isSignUp) {
            this.pageType = pageType;
            map = buildLoginMap(Boolean.TRUE, pageType);
        } else {
            map = buildPageMap(pageType);
        }
        map.put("login_result", loginResult);
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_ctgnfmnp_mv", "c_sailor_c_5di55puz", map);
    }

    public final void trackPlatformView(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_hm8eix7o_mv", loginType, false, isSignUp);
    }

    public final void trackPlatformConfirmClick(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_zwbwmta8_mc", loginType, true, isSignUp);
    }

    /**
     * isClick picks logModelClick or logModelView on the same cid. Every caller in this class
     * pairs a bid ending "_mc" with true and "_mv" with false.
     */
    public final void trackPlatformMv(String bid, int loginType, boolean isClick, boolean isSignUp) {
        HashMap<String, Object> map = buildLoginMap(isSignUp, loginType);
        if (isClick) {
            com.airbnb.lottie.utils.b.logModelClick(this, bid, "c_sailor_c_dt4tc7hf", map);
        } else {
            com.airbnb.lottie.utils.b.logModelView(this, bid, "c_sailor_c_dt4tc7hf", map);
        }
    }

    public final void trackCheckPlatformSuccess(int loginType, int loginResult, boolean isSignUp) {
        HashMap<String, Object> map = buildLoginMap(isSignUp, loginType);
        // login_result goes in as an Integer here, while trackLogin and trackRiskLoginResult put a
        // String under the same key.
        map.put("login_result", loginResult);
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_jniwqay8_mv", "c_sailor_c_dt4tc7hf", map);
    }

    public final void trackChangeWay(Boolean isSignUp, boolean changed) {
        HashMap<String, Object> map = buildLoginMap(isSignUp, 4);
        map.put("change_result", changed ? "是" : "否");
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_v8om1bsi_mv", "c_sailor_c_in50mlsg", map);
    }

    /**
     * selected doubles as the isSignUp value for login_status, and the cid comes from the caller,
     * unlike the other page views here.
     */
    public final void trackCustomPv(int pageType, String cid, boolean selected) {
        this.pageType = pageType;
        this.selected = selected;
        HashMap<String, Object> map = buildLoginMap(selected, pageType);
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("custom", map);
        com.airbnb.lottie.utils.b.logPageView(this, cid, custom);
    }

    public final void trackAccountEvent(String bid, int loginType, boolean isClick, boolean isSignUp) {
        // Same click/view split as trackPlatformMv, but under cid c_sailor_c_prkx0133; the _mc/_mv
        // pairing holds for every caller here too.
        HashMap<String, Object> map = buildLoginMap(isSignUp, loginType);
        if (isClick) {
            com.airbnb.lottie.utils.b.logModelClick(this, bid, "c_sailor_c_prkx0133", map);
        } else {
            com.airbnb.lottie.utils.b.logModelView(this, bid, "c_sailor_c_prkx0133", map);
        }
    }

    public final void trackAccountClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_fcoffmbv_mc", loginType, true, isSignUp);
    }

    public final void trackAccountView(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_fcoffmbv_mv", loginType, false, isSignUp);
    }

    public final void trackAccountPrimaryClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_z47k1h99_mc", loginType, true, isSignUp);
    }

    public final void trackAccountSecondaryClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_v35tu1cw_mc", loginType, true, isSignUp);
    }

    /** The bind-phone page's skip shown. */
    public final void trackToggleAlt(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_bind_phone_skip_mv", loginType, false, isSignUp);
    }

    /** The bind-phone page's skip tapped. */
    public final void trackToggleClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_bind_phone_skip_mc", loginType, true, isSignUp);
    }

    /** The bind-phone page's country code tapped. */
    public final void trackCountryCodeClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_bind_phone_country_code_mc", loginType, true, isSignUp);
    }

    /** The bind-phone page's confirm tapped. */
    public final void trackConfirmClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_bind_phone_confirm_mc", loginType, true, isSignUp);
    }

    /** The bind-phone page's toolbar tapped. */
    public final void trackClickC(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_bind_phone_toolbar_mc", loginType, true, isSignUp);
    }

    /** The phone-verify page's code sent. */
    public final void trackClickB(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_phone_verify_send_mv", loginType, false, isSignUp);
    }

    /** The phone-verify page's resend tapped. */
    public final void trackClickF(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_phone_verify_resend_mc", loginType, true, isSignUp);
    }

    /** The phone-verify page's number bound (forced binding). */
    public final void trackToggleView(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_phone_verify_bound_mv", loginType, false, isSignUp);
    }

    public final void trackRiskEntryView(int loginType, boolean isSignUp) {
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_bumd2r9y_mv", "c_sailor_c_in50mlsg", buildLoginMap(isSignUp, loginType));
    }

    public final void trackPageLogin(FragmentActivity activity) {
        // Resets pageType to 4 through buildPageMap as a side effect of reporting, as trackPagePv
        // and trackPageView also do.
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_vhn5422s_mv", "c_sailor_c_5di55puz", buildPageMap(4));
    }

    public final void trackLoginButtonClick(FragmentActivity activity, int pageType) {
        trackLoginButtonClickEvent(activity, pageType, true);
    }

    public final void trackLoginButtonClickEvent(FragmentActivity activity, int pageType, boolean isSignUp) {
        HashMap<String, Object> map;
        // Same branch structure as trackLogin: pageType is stored either way and only login_status
        // differs.
        if (isSignUp) {
            this.pageType = pageType;
            map = buildLoginMap(Boolean.TRUE, pageType);
        } else {
            map = buildPageMap(pageType);
        }
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_vhn5422s_mc", "c_sailor_c_5di55puz", map);
    }

    public final void trackPlatformDid(int loginType, boolean isSignUp) {
        trackPlatformMv("b_sailor_c_1dehsltj_mc", loginType, true, isSignUp);
    }

    public final int getPageType() {
        return this.pageType;
    }

    public static void trackOpenRiskVerification(int errorCode, FragmentActivity activity, String changeResult) {
        // Like trackCaptchaChangeResult, but under cid c_sailor_c_in50mlsg and with risk_type
        // derived from errorCode.
        HashMap<String, Object> map = buildStatusMap(4);
        map.put("change_result", changeResult);
        map.put("risk_type", riskTypeText(errorCode));
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_vtlbaqti_mv", "c_sailor_c_in50mlsg", map);
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void trackOpenThirdClick(int loginType, boolean isSignUp) {
        trackAccountEvent("b_sailor_c_rcnmmkw7_mc", loginType, true, isSignUp);
    }

    public final void trackPop(Boolean isSignUp, boolean popped) {
        HashMap<String, Object> map = buildLoginMap(isSignUp, 4);
        // pop_type is one of two fixed labels chosen by popped, and a null isSignUp reports
        // login_status "-999".
        map.put("pop_type", popped ? "是" : "否");
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_e1t17pn2_mv", "c_sailor_c_in50mlsg", map);
    }

    public final void trackResource(Boolean isSignUp, boolean hasResource) {
        // Instance counterpart of trackResourceShown: same key and cid, but it takes isSignUp from
        // the caller and uses a different bid with this as the target.
        HashMap<String, Object> map = buildLoginMap(isSignUp, 4);
        map.put("resource_type", hasResource ? "是" : "否");
        com.airbnb.lottie.utils.b.logModelView(this, "b_sailor_c_pm8f7kc7_mv", "c_sailor_c_llu44r2x", map);
    }

    public final void trackPageClick(FragmentActivity activity, int pageType) {
        trackPageClickEvent(activity, pageType, true);
    }

    public final void trackPageClickEvent(FragmentActivity activity, int pageType, boolean isSignUp) {
        HashMap<String, Object> map;
        if (isSignUp) {
            this.pageType = pageType;
            map = buildLoginMap(Boolean.TRUE, pageType);
        } else {
            map = buildPageMap(pageType);
        }
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_ppjrzhzk_mc", "c_sailor_c_5di55puz", map);
    }

    public final void trackPagePv(FragmentActivity activity) {
        // Unlike the other page views here, the map is passed flat rather than under "custom".
        com.airbnb.lottie.utils.b.logPageView(activity, "c_sailor_c_5di55puz", buildPageMap(4));
    }

    public final void trackSignUpPagePv(FragmentActivity activity, int pageType) {
        HashMap<String, Object> map = new HashMap<>();
        // pageType is stored directly, and the map is built with TRUE, so login_status uses the
        // TRUE label.
        this.pageType = pageType;
        map.put("custom", buildLoginMap(Boolean.TRUE, pageType));
        com.airbnb.lottie.utils.b.logPageView(activity, "c_sailor_c_5di55puz", map);
    }

    public final void trackPageExposure(FragmentActivity activity, int pageType) {
        trackPageExposureEvent(activity, pageType, true);
    }

    public final void trackPageExposureEvent(FragmentActivity activity, int pageType, boolean isSignUp) {
        HashMap<String, Object> map;
        if (isSignUp) {
            this.pageType = pageType;
            map = buildLoginMap(Boolean.TRUE, pageType);
        } else {
            map = buildPageMap(pageType);
        }
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_e41joym8_mv", "c_sailor_c_5di55puz", map);
    }

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }
        return instance;
    }

    public static void trackView(Object target, String bid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getUserType());
        // Reports through logModelClick with a caller-supplied target and bid, sending only the
        // user-type label.
        com.airbnb.lottie.utils.b.logModelClick(target, bid, "c_sailor_c_9rv36eas", map);
    }

    public static void trackFragmentView(FragmentManager fragmentManager) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getUserType());
        // The event target here is a FragmentManager rather than an activity.
        com.airbnb.lottie.utils.b.logModelView(fragmentManager, "b_sailor_c_kg4rsx5e_mv", "c_sailor_c_9rv36eas", map);
    }

    public static void trackStatus(FragmentActivity activity, int loginType) {
        HashMap<String, Object> map = new HashMap<>();
        // Code 0 reports "-999", and any other code takes its name from LoginTypeNames;
        // select_type is always the Integer 1.
        map.put("status", loginType != 0 ? LoginTypeNames.getName(loginType) : "-999");
        map.put("type", getUserType());
        map.put("select_type", 1);
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_nqwx98am_mc", "c_sailor_c_9rv36eas", map);
    }

    public static void trackLoginStatus(FragmentActivity activity, boolean isSignUp) {
        // status always uses LoginTypeNames.getName(1), whatever the flow, and login_status is set
        // directly from isSignUp rather than through buildLoginMap.
        String loginTypeName = LoginTypeNames.getName(1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_status", isSignUp ? "注册" : "登录");
        map.put("status", loginTypeName);
        map.put("type", getUserType());
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_51711vxb_mv", "c_sailor_c_9rv36eas", map);
    }

    public static void trackCustom(FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        // The nested custom map carries only the user-type label, with no status or login_status.
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("type", getUserType());
        map.put("custom", custom);
        com.airbnb.lottie.utils.b.logPageView(activity, "c_sailor_c_9rv36eas", map);
    }

    /**
     * privacy_agreement_version is always sent as "-999", and button_name as the caller gives it.
     */
    public static void trackPrivacyClick(FragmentActivity activity, String buttonName) {
        com.airbnb.lottie.utils.b.logModelClick(activity, "b_sailor_c_y1boky74_mc", "c_sailor_c_9rv36eas",
                androidx.appcompat.view.TextBuilders.mapOf("privacy_agreement_version", "-999", "button_name", buttonName));
    }

    public final void trackPageView(FragmentActivity activity) {
        // Shares the bid stem b_sailor_c_ppjrzhzk with trackPageClickEvent, as the _mv view to its
        // _mc click, and resets pageType to 4.
        com.airbnb.lottie.utils.b.logModelView(activity, "b_sailor_c_ppjrzhzk_mv", "c_sailor_c_5di55puz", buildPageMap(4));
    }
}
