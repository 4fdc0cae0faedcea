package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailLoginVerifyFragment;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The native e-mail sign-in by code: an account without a password goes from the pre-check to the code page, which
 * asks the passport server to mail a code; the code from the mail box goes with the sign-in, which the server passes,
 * and the app stores the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CodeSignInFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.addAccount("courier@mail.test", null);
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void accountWithoutPasswordSignsInWithTheMailedCode() throws Exception {
        UserLoginActivity screen = SignInFlowTest.preCheck(server, "courier@mail.test");
        SignInFlowTest.waitFor(() -> SignInFlowTest.page(screen) instanceof EmailLoginVerifyFragment
                && server.calls.size() == 2);
        assertEquals("[userriskcheck, emailloginapply]", server.calls.toString());
        ((TextView) screen.findViewById(ViewIds.verification_input_view)).setText(server.mailbox.get("courier@mail.test"));
        SignInFlowTest.waitFor(() -> PassportStorage.getUser() != null);
        assertEquals("emaillogin", server.calls.get(2));
    }
}
