package com.meituan.passport.oversea.network;

import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.view.PassportInput;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.shell.SplashFlowTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * From the start, the e-mail pre-check at a sign-in host that takes the connection and never answers: the network
 * layer's read times out and the page shows the network error; at a host that refuses the connection, the page shows
 * the failure's own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTimeoutFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void aTimedOutSignInShowsTheNetworkErrorAndARefusedOneItsOwnMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        SplashFlowTest.firstScreenAfterSplash(app);

        List<Socket> held = new CopyOnWriteArrayList<>();
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    held.add(silent.accept());
                }
            } catch (IOException closed) {
                // the socket is closed
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        pointSignInAt("127.0.0.1:" + silent.getLocalPort());

        UserCenter.getInstance(app).loginWithMail("GG", "1");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((PassportInput) screen.findViewById(ViewIds.pre_email_input)).setText(StartStandIns.EMAIL);
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        long end = System.currentTimeMillis() + NVDefaultNetworkService.READ_TIMEOUT_MS + 10_000;
        while (toast(screen) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(held.isEmpty());
        assertEquals("Network error. Check your connection and try again", toast(screen));

        silent.close();
        for (Socket socket : held) {
            socket.close();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(toast(screen));
        screen.findViewById(ViewIds.pre_confirm_btn).performClick();
        waitFor(() -> toast(screen) != null);
        assertEquals("Connection refused", toast(screen));
    }

    /** Points the app's compass host Passport.url at host, as the sign-in flow tests point it at their stand-in. */
    private static void pointSignInAt(String host) throws Exception {
        I18nCompassInfo current = CompassManager2.compassInfo;
        JSONObject biz = new JSONObject(current.getConfig().getBizConfig().toString());
        biz.getJSONObject("platformHosts").put("Passport.url", host);
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", current.getRegion())
                .put("config", new JSONObject().put("bizConfig", biz)));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
    }

    /** The text of the passport toast on the screen, or null when none shows. */
    private static String toast(UserLoginActivity screen) {
        Fragment toast = screen.getSupportFragmentManager().findFragmentByTag("passport-toast");
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.requireView().findViewById(ViewIds.passport_loading_text)).getText().toString();
    }
}
