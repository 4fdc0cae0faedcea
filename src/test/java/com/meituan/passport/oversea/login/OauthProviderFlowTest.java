package com.meituan.passport.oversea.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.interfaces.OauthPageStandIn;
import com.meituan.passport.oversea.interfaces.OauthProviderStandIn;
import com.meituan.passport.oversea.library.ViewIds;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the start, the pre-check page's Facebook button opens the login page of the third-party sign-in provider that
 * the service loader registers; the page's result comes back through the pre-check page to the provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OauthProviderFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theFacebookButtonOpensTheProviderPageWhoseResultReachesTheProvider() throws Exception {
        UserLoginActivity screen = ForcedBindFlowTest.preCheckPage(standIns);
        screen.findViewById(ViewIds.pre_facebook_btn).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OauthPageStandIn.class.getName(), opened.intent.getComponent().getClassName());

        OauthPageStandIn page = Robolectric.buildActivity(OauthPageStandIn.class, opened.intent).setup().get();
        assertTrue(page.isFinishing());
        int starts = OauthProviderStandIn.pageStarts.get();
        shadowOf(screen).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(starts + 1, OauthProviderStandIn.pageStarts.get());
    }
}
