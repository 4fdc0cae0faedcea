package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailRegisterFragment;
import com.meituan.passport.oversea.login.fragment.EmailRegisterVerifyFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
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

import java.util.concurrent.Callable;

/**
 * The e-mail sign-up, with the passport SDK that the app's start (PassportTask) set up: a new e-mail reaches the
 * sign-up page, which builds its form from the agreements the SDK has and takes a name and password (a short one shows
 * the password rules it breaks); the code page asks the passport server for a code, and the code typed goes with the
 * sign-up, which the server refuses (HTTP 403): the page stays and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PassportSignUpFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void signUpPageSubmitsTheRegistrationWhichTheServerRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts", new JSONObject()
                        .put("Passport.url", server.host()).put("Keeta.D.ProductUrl", "https://" + server.host())))));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
        UserCenter.getInstance(app).loginWithMail("GG", "1");
        Intent open = shadowOf(app).getNextStartedActivity();
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText("new@mail.test");
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        waitFor(() -> page(screen) instanceof EmailRegisterFragment && page(screen).getView() != null);

        ((PassportInput) screen.findViewById(ViewIds.first_input)).setText("Rider One");
        ((PassportInput) screen.findViewById(ViewIds.second_input)).setText("short");
        PassportInputCheckView rules = screen.findViewById(ViewIds.second_input_check_view);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rules.getChildCount(); i++) {
            PassportInputCheckViewItem row = (PassportInputCheckViewItem) rules.getChildAt(i);
            shown.append(row.textView.getText()).append(row.textView.getCurrentTextColor() == 0xFFFF1F1F ? " x;" : " ok;");
        }
        assertEquals(View.VISIBLE, rules.getVisibility());
        assertEquals("At least two of letters, numbers and symbols x;8 to 32 characters x;No spaces ok;", shown.toString());
        ((PassportInput) screen.findViewById(ViewIds.second_input)).setText("Courier2026!");
        screen.findViewById(ViewIds.passport_confirm_btn).performClick();
        waitFor(() -> page(screen) instanceof EmailRegisterVerifyFragment && server.calls.size() == 2);
        ((TextView) screen.findViewById(ViewIds.verification_input_view)).setText("1234");
        // The refusal comes back over nvnetwork (the "oknv" transport) as a 403 response, which the page reads as an
        // empty answer: its loading goes and it stays.
        waitFor(() -> server.calls.size() == 3 && screen.getSupportFragmentManager()
                .findFragmentByTag("passport-loading") == null);

        assertEquals("[userriskcheck, emailsignupapply, emailsignup]", server.calls.toString());
        assertNull(PassportStorage.getUser());
        assertTrue(page(screen) instanceof EmailRegisterVerifyFragment);
    }

    private static Fragment page(UserLoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(com.sankuai.sailor.R.id.fragment_container);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(server.calls), condition.call());
    }
}
