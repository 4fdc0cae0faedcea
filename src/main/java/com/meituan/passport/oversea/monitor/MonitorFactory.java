/*
 * Maps a monitor name to a new monitor object for reporting. createModule is static, builds a
 * fresh instance on every call and holds no shared state. Callers cast the result to the monitor
 * type they expect, so the name must match that type's case. The lazily created singleton from
 * getInstance carries no fields, so calling createModule through it gives the same result as
 * calling it directly.
 */
package com.meituan.passport.oversea.monitor;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.passport.oversea.monitor.module.AesDecodeMonitor;
import com.meituan.passport.oversea.monitor.module.AntiAttackVerificationMonitor;
import com.meituan.passport.oversea.monitor.module.BindMobileApplyMonitor;
import com.meituan.passport.oversea.monitor.module.BindMobileMonitor;
import com.meituan.passport.oversea.monitor.module.ChangeMobileApplyMonitor;
import com.meituan.passport.oversea.monitor.module.ChangeMobileMonitor;
import com.meituan.passport.oversea.monitor.module.EmailLoginApplyMonitor;
import com.meituan.passport.oversea.monitor.module.EmailPasswordLoginMonitor;
import com.meituan.passport.oversea.monitor.module.EmailSignupApplyMonitor;
import com.meituan.passport.oversea.monitor.module.EmailSignupLoginMonitor;
import com.meituan.passport.oversea.monitor.module.EmailVerifyLoginMonitor;
import com.meituan.passport.oversea.monitor.module.FirstVerificationMonitor;
import com.meituan.passport.oversea.monitor.module.GetTxRiskTokenMonitor;
import com.meituan.passport.oversea.monitor.module.ForgotPasswordVerifyMonitor;
import com.meituan.passport.oversea.monitor.module.LogoutMonitor;
import com.meituan.passport.oversea.monitor.module.NavigationControllerMonitor;
import com.meituan.passport.oversea.monitor.module.OauthBindApplyMonitor;
import com.meituan.passport.oversea.monitor.module.OauthBindEmailMonitor;
import com.meituan.passport.oversea.monitor.module.OauthBindMonitor;
import com.meituan.passport.oversea.monitor.module.OauthLoginMonitor;
import com.meituan.passport.oversea.monitor.module.OauthMonitor;
import com.meituan.passport.oversea.monitor.module.OauthRegisterMonitor;
import com.meituan.passport.oversea.monitor.module.RefreshTokenMonitor;
import com.meituan.passport.oversea.monitor.module.SecondVerificationMonitor;
import com.meituan.passport.oversea.monitor.module.UserRiskCheckMonitor;

public final class MonitorFactory {
    /**
     * The field is volatile so that a thread reading a non-null reference in the unlocked check
     * sees a fully constructed object.
     */
    public static volatile MonitorFactory instance;

    /**
     * The switch matches exact, case-sensitive strings, and a null name throws
     * NullPointerException before any case is tested.
     */
    public static MonitorEvent createModule(@NonNull String str) {
        switch (str) {
            // Facebook and Google names share one class per flow; for example, oauth_google and
            // oauth_facebook both give an OauthMonitor, whose no-argument constructor is not
            // passed the provider.
            case "oauth_facebook":
            case "oauth_google":
                return new OauthMonitor();
            case "oauth_register_google":
            case "oauth_register_facebook":
                return new OauthRegisterMonitor();
            case "oauth_login_facebook":
            case "oauth_login_google":
                return new OauthLoginMonitor();
            case "first_verification":
                return new FirstVerificationMonitor();
            case "change_mobile":
                return new ChangeMobileMonitor();
            case "anti_attack_verification":
                return new AntiAttackVerificationMonitor();
            case "email_signup_apply":
                return new EmailSignupApplyMonitor();
            case "oauth_bind_apply":
                return new OauthBindApplyMonitor();
            case "email_signup_login":
                return new EmailSignupLoginMonitor();
            case "bind_mobile":
                return new BindMobileMonitor();
            case "second_verification":
                return new SecondVerificationMonitor();
            case "get_tx_risk_token":
                return new GetTxRiskTokenMonitor();
            case "email_verify_login":
                return new EmailVerifyLoginMonitor();
            case "passport_decode":
                return new AesDecodeMonitor();
            case "email_password_login":
                return new EmailPasswordLoginMonitor();
            // Only the mixed-case refreshToken matches here, so refresh_token falls to the
            // default.
            case "refreshToken":
                return new RefreshTokenMonitor();
            case "passport_logout":
                return new LogoutMonitor();
            case "oauth_bind_facebook":
            case "oauth_bind_google":
                return new OauthBindMonitor();
            case "oauth_bind_email_facebook":
            case "oauth_bind_email_google":
                return new OauthBindEmailMonitor();
            case "passport_find_controller":
                return new NavigationControllerMonitor();
            case "forgot_password_verify":
                return new ForgotPasswordVerifyMonitor();
            // ChangeMobileCallback uses this name for its success report.
            case "change_mobile_apply":
                return new ChangeMobileApplyMonitor();
            // Both force-bind callbacks use this name, and their casts to BindMobileApplyMonitor
            // depend on this case.
            case "bind_mobile_apply":
                return new BindMobileApplyMonitor();
            case "user_risk_check":
                return new UserRiskCheckMonitor();
            case "email_login_apply":
                return new EmailLoginApplyMonitor();
            // Any unlisted name, including a listed one in a different letter case, falls to an
            // MrnUtils object rather than one of the monitor classes above.
            default:
                return new MrnUtils();
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    public static MonitorFactory getInstance() {
        if (instance == null) {
            synchronized (MonitorFactory.class) {
                if (instance == null) {
                    instance = new MonitorFactory();
                }
            }
        }
        return instance;
    }
}
