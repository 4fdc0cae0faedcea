package com.sankuai.sailor.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.SignInFlowTest;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A region chosen but not signed in: the splash asks LoginManager to log in, which opens the sign-in page; signing in
 * there by mail with the account's password stores the user and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginFlowTest {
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
    public void regionChosenOpensSignInPageWhereThePasswordOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        assertEquals(PassportMPActivity.class.getName(), SplashFlowTest.firstScreenAfterSplash(app));

        UserLoginActivity screen = SignInFlowTest.preCheck(server, "rider@mail.test");
        SignInFlowTest.waitFor(() -> SignInFlowTest.page(screen) instanceof EmailLoginFragment
                && SignInFlowTest.page(screen).getView() != null);
        ((PassportInput) screen.findViewById(ViewIds.pi_password)).setText("Courier2026!");
        screen.findViewById(ViewIds.bt_email_login_confirm).performClick();
        List<String> started = new ArrayList<>();
        SignInFlowTest.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent()));
            }
            return started.toString().contains(CourierMainActivity.class.getName());
        });
        assertEquals("rider@mail.test", PassportStorage.getUser().email);
    }
}
