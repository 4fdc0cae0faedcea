package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.AfterClass;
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
 * The code page's code request, which the passport server asks to verify (101190): once the verification's face check
 * has passed, the request comes again with its request and response codes and the server mails the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CodeRequestVerifyFlowTest {
    private static PassportServerStandIn server;
    private static VerifyServerStandIn verify;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServers() throws Exception {
        server = new PassportServerStandIn();
        server.addAccount("courier@mail.test", null);
        server.verifyCodeRequest("courier@mail.test");
        verify = new VerifyServerStandIn();
        System.setProperty("yoda.base.url", verify.base());
        server.verifyWith(verify);
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServers() {
        server.close();
        verify.stop();
    }

    @Test
    public void aCodeRequestAskedToVerifyMailsTheCodeOnceVerified() throws Exception {
        SignInFlowTest.preCheck(server, "courier@mail.test");
        Intent[] opened = new Intent[1];
        SignInFlowTest.waitFor(() -> opened[0] != null
                || (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        YodaRouterTransparentActivity verification = Robolectric.buildActivity(YodaRouterTransparentActivity.class,
                opened[0]).setup().get();
        for (int i = 0; i < 3; i++) {
            System.gc(); // collections while the verification is open leave the app's listener to hear its answer
        }
        for (int i = 0; i < 500 && !verification.isFinishing(); i++) {
            // The pass shows for two seconds before the page closes with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        SignInFlowTest.waitFor(() -> server.mailbox.containsKey("courier@mail.test"));
        assertEquals("[userriskcheck, emailloginapply, emailloginapply]", server.calls.toString());
    }
}
