package com.meituan.passport.oversea.login;

import static com.meituan.passport.oversea.SignInFlowTest.page;
import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.BindPhoneFlowTest;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.BindMobilePhoneFragment;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.meituan.passport.oversea.login.fragment.MobilePhoneVerifyFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportMobilePhoneInput;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.launcher.task.PassportSignUpFlowTest;
import com.sankuai.sailor.shell.SplashFlowTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * From the start, an account that the sign-in server sends to a forced phone bind signs in with its password: the
 * bind page asks for a number, the verify page has a code sent to it; a wrong code is refused and the page stays, the
 * code sent binds the number to the account, which is signed in, and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForcedBindFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        standIns.passport.addAccount("bind@app.test", "bind-pass-1");
        standIns.passport.forceBind("bind@app.test");
    }

    @Test
    public void aSignInSentToAForcedBindFinishesWithTheCodeSentToThePhone() throws Exception {
        UserLoginActivity screen = preCheckPage(standIns);
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText("bind@app.test");
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        waitFor(() -> page(screen) instanceof EmailLoginFragment && page(screen).getView() != null);
        ((PassportInput) screen.findViewById(ViewIds.pi_password)).setText("bind-pass-1");
        screen.findViewById(ViewIds.bt_email_login_confirm).performClick();
        waitFor(() -> page(screen) instanceof BindMobilePhoneFragment && page(screen).getView() != null);

        PassportMobilePhoneInput number = screen.findViewById(ViewIds.pmpi_mobile_phone_input);
        number.setPhoneNumber("51234567");
        String phone = "+" + number.getCountryCode() + "51234567";
        screen.findViewById(ViewIds.bt_bind_mobile_phone_confirm).performClick();
        waitFor(() -> page(screen) instanceof MobilePhoneVerifyFragment && standIns.passport.mailbox.containsKey(phone));
        String sent = standIns.passport.mailbox.get(phone);
        TextView code = screen.findViewById(ViewIds.verification_input_view);
        code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        waitFor(() -> "Wrong code. Check it and try again"
                .equals(BindPhoneFlowTest.tip(screen.findViewById(ViewIds.verification_check_view))));
        assertTrue(page(screen) instanceof MobilePhoneVerifyFragment);

        code.setText(sent);
        PassportSignUpFlowTest.mainScreenOpens(RuntimeEnvironment.getApplication());
        assertEquals("[userriskcheck, emailpasswordlogin, apply, bind, bind]", standIns.passport.calls.toString());
        assertEquals("bind@app.test", PassportStorage.getUser().email);
        assertEquals(phone, PassportStorage.getUser().mobile);
    }

    /** Points the app at the start's stand-ins and opens the sign-in's e-mail pre-check page, as the splash does. */
    public static UserLoginActivity preCheckPage(StartStandIns standIns) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        SplashFlowTest.firstScreenAfterSplash(app);
        UserCenter.getInstance(app).loginWithMail("GG", "1");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
