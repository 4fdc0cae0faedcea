package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.view.PassportInput;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Login reporting: the e-mail sign-in's confirm starts a login of any kind, and the pre-check's answer (the account
 * has a password) starts a password login: each start is reported (MrnEngineHelper.reportStartLogin: Babel and
 * Raptor) with its login and verify types and the common passport fields, and the second closes the first out as a
 * failed login-process report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginReportFlowTest {
    private static PassportServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.addAccount("rider@mail.test", "Courier2026!");
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void preCheckedSignInReportsTheStartOfAPasswordLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts", new JSONObject()
                        .put("Passport.url", server.host()).put("Keeta.D.ProductUrl", "https://" + server.host())))));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
        UserCenter.getInstance(app).loginWithMail("GG", "1");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText("rider@mail.test");
        ShadowLog.clear();
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();

        List<String> reports = new ArrayList<>();
        String closed = null;
        for (int i = 0; i < 100 && (closed == null || !String.valueOf(reports).contains("verifyType=\u5bc6\u7801")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            reports.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Babel")) {
                if (item.msg.contains("biz_oversea_passport_start_login")) {
                    reports.add(item.msg);
                } else if (item.msg.contains("biz_oversea_passport_login_process") && item.msg.contains("verifyType=All")) {
                    closed = item.msg;
                }
            }
        }
        assertTrue(String.valueOf(closed), closed != null && closed.contains("isSuccess=0"));
        assertEquals(String.valueOf(reports), 2, reports.size());
        String password = reports.get(reports.get(0).contains("verifyType=All") ? 1 : 0);
        assertTrue(String.valueOf(reports), reports.get(0).contains("verifyType=All") != reports.get(1).contains("verifyType=All"));
        assertTrue(password, password.contains("verifyType=\u5bc6\u7801") && password.contains("clientType=")
                && password.contains("region=GG"));
    }
}
