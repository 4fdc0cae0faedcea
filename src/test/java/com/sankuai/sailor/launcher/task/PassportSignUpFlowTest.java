package com.sankuai.sailor.launcher.task;

import static com.meituan.passport.oversea.SignInFlowTest.page;
import static com.meituan.passport.oversea.SignInFlowTest.preCheck;
import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.BindPhoneFlowTest;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.BindMobilePhoneFragment;
import com.meituan.passport.oversea.login.fragment.EmailRegisterFragment;
import com.meituan.passport.oversea.login.fragment.EmailRegisterVerifyFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.shell.SplashFlowTest;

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
 * The e-mail sign-up, with the passport SDK that the app's start (PassportTask) set up, from the splash's sign-in: a
 * new e-mail reaches the sign-up page, which builds its form from the agreements the SDK has and takes a name and
 * password (a short one shows the password rules it breaks); the code page asks the passport server to mail a code. A
 * code other than the mailed one is refused (the page stays and shows the error, nobody is signed in); the mailed
 * one creates the account and signs in, and the bind-phone page follows, whose skip opens the main screen.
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
    public void signUpWithTheMailedCodeSignsInAndSkippingThePhoneOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivity screen = toSignUpPage(server, "new@mail.test");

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
        String mailed = server.mailbox.get("new@mail.test");
        TextView code = screen.findViewById(ViewIds.verification_input_view);
        code.setText(String.format("%04d", (Integer.parseInt(mailed) + 1) % 10000));
        // The refusal (an answer whose error is 101270) comes back over nvnetwork (the "oknv" transport).
        waitFor(() -> server.calls.size() == 3 && "Wrong code. Check it and try again"
                .equals(BindPhoneFlowTest.tip(screen.findViewById(ViewIds.verification_check_view))));
        assertTrue(page(screen) instanceof EmailRegisterVerifyFragment);
        assertNull(PassportStorage.getUser());

        code.setText(mailed);
        waitFor(() -> page(screen) instanceof BindMobilePhoneFragment && page(screen).getView() != null);
        assertEquals("[userriskcheck, emailsignupapply, emailsignup, emailsignup]", server.calls.toString());
        assertEquals("Rider One", PassportStorage.getUser().username);
        assertEquals("Add your phone number",
                ((TextView) screen.findViewById(ViewIds.tv_bind_mobile_phone_title)).getText().toString());
        screen.findViewById(ViewIds.tv_skip).performClick();
        mainScreenOpens(app);
    }

    /** From the splash's sign-in to the sign-up page of a new e-mail. */
    public static UserLoginActivity toSignUpPage(PassportServerStandIn server, String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        SplashFlowTest.firstScreenAfterSplash(app);
        UserLoginActivity screen = preCheck(server, email);
        waitFor(() -> page(screen) instanceof EmailRegisterFragment && page(screen).getView() != null);
        return screen;
    }

    /** Waits until the main screen (CourierMainActivity) is started. */
    public static void mainScreenOpens(Application app) throws Exception {
        List<String> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent()));
            }
            return started.toString().contains(CourierMainActivity.class.getName());
        });
    }
}
