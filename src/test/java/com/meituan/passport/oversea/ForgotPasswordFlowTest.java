package com.meituan.passport.oversea;

import static com.meituan.passport.oversea.SignInFlowTest.page;
import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.lang.ref.WeakReference;

/**
 * "Forgot password" on the e-mail sign-in page: the passport server asks for a verification with the reset ticket in
 * its data; once the verification passes, the reset page opens in the app's web container on the passport web
 * domain's reset path, with the e-mail, ticket, verification codes and service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForgotPasswordFlowTest {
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
    public void forgotPasswordOpensTheResetPageOnceVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivity screen = SignInFlowTest.preCheck(server, "rider@mail.test");
        waitFor(() -> page(screen) instanceof EmailLoginFragment && page(screen).getView() != null);
        YodaRouterTransparentActivity.clearListeners();
        screen.findViewById(ViewIds.tv_forgot_password).performClick();
        waitFor(() -> !YodaRouterTransparentActivity.getListeners().isEmpty());
        assertEquals("[userriskcheck, resetpasswordapply]", server.calls.toString());
        Intent verify = shadowOf(app).getNextStartedActivity();
        String requestCode = verify.getData().getQueryParameter("requestCode");
        // Collections while the verification is open leave its listener to hear the page's answer.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        for (WeakReference<YodaResponseListener> listener : YodaRouterTransparentActivity.getListeners()) {
            YodaResponseListener heard = listener.get();
            assertNotNull("the verification's listener was collected before its answer", heard);
            heard.onYodaResponse(requestCode, "verified-1");
        }
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseKNBWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(reset, 0).activityInfo.name);
        Uri url = Uri.parse(reset.getData().getQueryParameter("inner_url"));
        assertEquals("https://passport.app.example/reset-password", url.buildUpon().clearQuery().build().toString());
        assertEquals("rider@mail.test", url.getQueryParameter("email"));
        assertEquals(requestCode.replace("rc-", "reset-"), url.getQueryParameter("ticket"));
        assertEquals(requestCode, url.getQueryParameter("requestCode"));
        assertEquals("verified-1", url.getQueryParameter("responseCode"));
        assertEquals("rider", url.getQueryParameter("service"));
    }
}
