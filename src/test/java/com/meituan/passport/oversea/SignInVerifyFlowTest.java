package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.view.PassportInput;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.launcher.task.PassportSignUpFlowTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * From the start, a password sign-in that the sign-in stand-in asks to verify (101190): the verification's face check
 * passes at the start's verification stand-in, the app signs in again with its request and response codes, the
 * account is signed in and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInVerifyFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        standIns.passport.verifySignIn(StartStandIns.EMAIL);
    }

    @Test
    public void aSignInAskedToVerifySignsInOnceVerified() throws Exception {
        UserLoginActivity screen = ForgotPasswordFlowTest.passwordPage(standIns);
        ((PassportInput) screen.findViewById(ViewIds.pi_password)).setText(StartStandIns.PASSWORD);
        screen.findViewById(ViewIds.bt_email_login_confirm).performClick();
        ForgotPasswordFlowTest.passVerification(standIns);
        PassportSignUpFlowTest.mainScreenOpens(RuntimeEnvironment.getApplication());
        assertEquals("[userriskcheck, emailpasswordlogin, emailpasswordlogin]", standIns.passport.calls.toString());
        assertEquals(StartStandIns.EMAIL, PassportStorage.getUser().email);
    }
}
