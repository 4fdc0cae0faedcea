package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.meituan.passport.oversea.login.fragment.PreCheckFragment;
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

import java.util.concurrent.Callable;


/**
 * The native e-mail sign-in: the app's mail login opens the sign-in screen on the e-mail pre-check page; the typed
 * e-mail goes to the passport server's pre-check, whose account has a password, so the password page follows; the
 * wrong password goes to the server, which refuses it: nobody is signed in, and the page stays and shows why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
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
    public void mailSignInAsksThePassportServerWhoseRefusalOfThePasswordShows() throws Exception {
        UserLoginActivity screen = preCheck(server, "rider@mail.test");
        waitFor(() -> page(screen) instanceof EmailLoginFragment && page(screen).getView() != null);
        assertEquals("[userriskcheck]", server.calls.toString());
        assertEquals("Log in with rider@mail.test",
                ((TextView) screen.findViewById(ViewIds.tv_login_with_email)).getText().toString().replaceAll("[\u2066-\u2069\u200e\u200f]", ""));

        ((PassportInput) screen.findViewById(ViewIds.pi_password)).setText("not-the-password");
        screen.findViewById(ViewIds.bt_email_login_confirm).performClick();
        // The refusal (an answer whose error is 101005) comes back over nvnetwork (the "oknv" transport); the page
        // shows it under the password.
        waitFor(() -> server.calls.size() == 2 && "Wrong password. Try again or reset it"
                .equals(BindPhoneFlowTest.tip(screen.findViewById(ViewIds.picv_password))));
        assertEquals("emailpasswordlogin", server.calls.get(1));
        assertNull(PassportStorage.getUser());
        assertTrue(page(screen) instanceof EmailLoginFragment);
    }

    /**
     * Opens the sign-in from the app's mail login (as the sign-in page's mail button does) and sends the e-mail to the
     * pre-check; the app encrypts passwords with the stand-in's key.
     */
    public static UserLoginActivity preCheck(PassportServerStandIn server, String email) throws Exception {
        server.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        server.shareKey(app);
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts", new JSONObject()
                        .put("Passport.url", server.host()).put("Keeta.D.ProductUrl", "https://" + server.host())))));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
        UserCenter.getInstance(app).loginWithMail("GG", "1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), open.getComponent().getClassName());
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(screen) instanceof PreCheckFragment);
        assertEquals("Log in or sign up", ((TextView) screen.findViewById(ViewIds.pre_title)).getText().toString());
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText(email);
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        return screen;
    }

    public static Fragment page(UserLoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(com.sankuai.sailor.R.id.fragment_container);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
