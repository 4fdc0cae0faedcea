package com.meituan.passport.oversea;

import static com.meituan.passport.oversea.SignInFlowTest.page;
import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.ForcedBindFlowTest;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * From the start, "Forgot password" on the e-mail sign-in page: the sign-in stand-in asks for a verification with the
 * reset ticket in its data; the verification's face check passes at the start's verification stand-in, and the reset
 * page opens in the app's web container on the passport web domain's reset path, with the e-mail, ticket,
 * verification codes and service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForgotPasswordFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void forgotPasswordOpensTheResetPageOnceVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivity screen = passwordPage(standIns);
        screen.findViewById(ViewIds.tv_forgot_password).performClick();
        String requestCode = passVerification(standIns);
        assertEquals("[userriskcheck, resetpasswordapply]", standIns.passport.calls.toString());
        Intent reset = nextStarted();
        assertEquals(BaseKNBWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(reset, 0).activityInfo.name);
        Uri url = Uri.parse(reset.getData().getQueryParameter("inner_url"));
        assertEquals("https://passport.app.example/reset-password", url.buildUpon().clearQuery().build().toString());
        assertEquals(StartStandIns.EMAIL, url.getQueryParameter("email"));
        assertEquals(requestCode.replace("rc-", "reset-"), url.getQueryParameter("ticket"));
        assertEquals(requestCode, url.getQueryParameter("requestCode"));
        assertEquals(standIns.verify.responseCode(requestCode), url.getQueryParameter("responseCode"));
        assertEquals("rider", url.getQueryParameter("service"));
    }

    /** From the start to the password page of the start's account. */
    public static UserLoginActivity passwordPage(StartStandIns standIns) throws Exception {
        UserLoginActivity screen = ForcedBindFlowTest.preCheckPage(standIns);
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText(StartStandIns.EMAIL);
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        waitFor(() -> page(screen) instanceof EmailLoginFragment && page(screen).getView() != null);
        return screen;
    }

    /**
     * Opens the verification the app starts and waits until its face check has passed at the start's verification
     * stand-in and the app has its answer; the request code.
     */
    public static String passVerification(StartStandIns standIns) throws Exception {
        Intent opened = nextStarted();
        String requestCode = opened.getData().getQueryParameter("requestCode");
        YodaRouterTransparentActivity verification = Robolectric.buildActivity(YodaRouterTransparentActivity.class,
                opened).setup().get();
        for (int i = 0; i < 3; i++) {
            System.gc(); // collections while the verification is open leave the app's listener to hear its answer
        }
        for (int i = 0; i < 500 && !verification.isFinishing(); i++) {
            // The pass shows for two seconds before the page closes with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(standIns.verify.responseCode(requestCode));
        return requestCode;
    }

    /** The next activity the app starts, once it has started one. */
    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
