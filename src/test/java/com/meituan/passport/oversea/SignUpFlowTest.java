package com.meituan.passport.oversea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailRegisterFragment;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The native e-mail sign-up: an e-mail the passport server does not know goes from the pre-check to the sign-up page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignUpFlowTest {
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
    public void newMailGoesToTheSignUpPage() throws Exception {
        UserLoginActivity screen = SignInFlowTest.preCheck(server, "new@mail.test");
        SignInFlowTest.waitFor(() -> SignInFlowTest.page(screen) instanceof EmailRegisterFragment
                && SignInFlowTest.page(screen).getView() != null);
        assertEquals("[userriskcheck]", server.calls.toString());
        assertEquals("Finish signing up", ((TextView) screen.findViewById(ViewIds.register_title_tv)).getText().toString());
        assertEquals("Sign up with new@mail.test", ((TextView) screen.findViewById(ViewIds.sign_up_with_email_tv))
                .getText().toString().replaceAll("[\u2066-\u2069\u200e\u200f]", ""));
        // The promotion choice starts ticked; one tap unticks it, and its icon shows so.
        screen.findViewById(ViewIds.privacy_promotion_ll).performClick();
        assertEquals(DrawableResources.passport_email_register_privacy_unchecked, shadowOf(
                ((ImageView) screen.findViewById(ViewIds.privacy_promotion_img)).getDrawable()).getCreatedFromResId());
    }
}
