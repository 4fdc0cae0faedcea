package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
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

import java.time.Duration;

/**
 * The native e-mail sign-in by code: an account without a password goes from the pre-check to the code page, which
 * asks the passport server to mail a code and says where it went; once the countdown ends its resend link asks for a
 * new code; the new code from the mail box goes with the sign-in, which the server passes, the app stores the
 * signed-in user and says so.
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
        assertEquals("Enter the verification code", text(screen.findViewById(ViewIds.verification_code_tv)));
        assertEquals("A verification code was sent to courier@mail.test", text(screen.findViewById(ViewIds.send_email_tv)));

        // The countdown runs on the looper's clock, the rule that blocks a resend within a minute on the wall clock,
        // which Robolectric leaves alone: the minute passes on both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AgainCountDownCache.get(((EmailLoginVerifyFragment) SignInFlowTest.page(screen)).countDownKey).sendTime -= 61_000;
        TextView resend = screen.findViewById(ViewIds.send_again_code_tv);
        assertEquals("Didn't get the code? Send again", text(resend));
        server.mailbox.remove("courier@mail.test");
        ((Spanned) resend.getText()).getSpans(0, resend.length(), ClickableSpan.class)[0].onClick(resend);
        SignInFlowTest.waitFor(() -> server.calls.size() == 3 && server.mailbox.containsKey("courier@mail.test"));
        assertEquals("emailloginapply", server.calls.get(2));

        ((TextView) screen.findViewById(ViewIds.verification_input_view)).setText(server.mailbox.get("courier@mail.test"));
        SignInFlowTest.waitFor(() -> PassportStorage.getUser() != null);
        assertEquals("emaillogin", server.calls.get(3));
        SignInFlowTest.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("passport-toast") != null);
        Fragment toast = screen.getSupportFragmentManager().findFragmentByTag("passport-toast");
        assertEquals("Logged in", text(toast.requireView().findViewById(ViewIds.passport_loading_text)));
    }

    /** A text view's text without the marks that keep an address left-to-right. */
    private static String text(TextView view) {
        return view.getText().toString().replaceAll("[\u2066-\u2069\u200e\u200f]", "");
    }
}
