package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.SignInFlowTest;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.EmailLoginFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.shell.SplashFlowTest;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.network.setting.HostManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A run from the start reaches the stand-ins: the app's own start, on the compass config the start keeps, asks the text
 * SDK's meta config and virtual phone rules of the stand-in once each (nothing asks them again), its IM client takes
 * the IM stand-in's hosts and its texts come from the text package stand-in; its own compass fetch reaches the compass
 * stand-in; the account the start prints signs in from the splash's path (the e-mail page, whose protocol request goes
 * to the compass's i18n host, then the password) at the sign-in stand-in and the main screen opens and loads the
 * courier from the courier back end stand-in; the compass the app rebuilds for the courier's region keeps one host per
 * platform, the stand-in's; a chat's session info request reaches the IM stand-in; the courier signs out and in again,
 * each sign-in's login report reaches the courier back end, and no thread ends in an uncaught exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartStandInsFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theStartsAccountSignsInFromTheSplashAndReachesTheStandIns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(standIns.compass.nextRequest(5000));

        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));

        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        signIn(app);
        assertEquals("[userriskcheck, emailpasswordlogin]", standIns.passport.calls.toString());
        assertEquals(StartStandIns.EMAIL, PassportStorage.getUser().email);
        String user = PlatformInfo.getInstance().getUserId();
        SignInFlowTest.waitFor(() -> standIns.im.localeMark(user) != null);
        assertEquals(PlatformInfo.getInstance().getLocaleTag(), standIns.im.localeMark(user).get("locale"));
        assertEquals(standIns.im.address(), HostManager.getInstance().getSetting().getLvsHost());

        Robolectric.buildActivity(CourierMainActivity.class).setup();
        for (int i = 0; i < 50 && CourierManageModel.getInstance().getCourier() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1001L, CourierManageModel.getInstance().getCourierId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(standIns.courier.base(), CompassUtil.getPlatformHost("Keeta.D.ProductUrl", null));
        assertEquals(standIns.passport.host(), CompassUtil.getPlatformHost("Passport.url", null));

        // The scan page shows its tip after 10 seconds without a code: a text of the packages the start serves.
        I18nManager.getInstance().executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("No code found yet. Hold the QR code inside the frame.",
                ((TextView) scan.findViewById(Id.scan_toast)).getText().toString());

        // A chat opened by its route asks the IM APIs' host for the session info, then opens.
        ImFlowSetup.awaitStart();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
        Intent chat = ImFlowSetup.nextStarted(activity);
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(ImSessionStarter.getInstance().getImCommonInfo().currentTime > 0);

        // The courier signs out and, the app started again, in again: each sign-in's login report reaches the courier
        // back end.
        LoginManager.logoutByUser();
        SignInFlowTest.waitFor(() -> !LoginManager.isLoggedIn());
        signIn(app);
        SignInFlowTest.waitFor(() -> standIns.courier.loginReports().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), uncaught);
        assertEquals(1, Collections.frequency(standIns.textSdk.calls, "/api/openapi/v1/metaConfig"));
        assertEquals(1, Collections.frequency(standIns.textSdk.calls, "/api/launch_admin/phone/getVirtualPhoneRule"));
    }

    /**
     * From the splash to the sign-in page, its mail button, the start's account and its password; waits for the main
     * screen's start; the intents started on the way.
     */
    public static List<Intent> signIn(Application app) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what started before
        }
        assertEquals(PassportMPActivity.class.getName(), SplashFlowTest.firstScreenAfterSplash(app));
        UserCenter.getInstance(app).loginWithMail("GG", "1");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText(StartStandIns.EMAIL);
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        SignInFlowTest.waitFor(() -> SignInFlowTest.page(screen) instanceof EmailLoginFragment
                && SignInFlowTest.page(screen).getView() != null);
        ((PassportInput) screen.findViewById(ViewIds.pi_password)).setText(StartStandIns.PASSWORD);
        screen.findViewById(ViewIds.bt_email_login_confirm).performClick();
        List<Intent> started = new ArrayList<>();
        SignInFlowTest.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(
                    next -> String.valueOf(next.getComponent()).contains(CourierMainActivity.class.getName()));
        });
        return started;
    }
}
