package com.sankuai.sailor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start as Android runs it: the manifest's SailorApplication (other tests run on a plain Application,
 * see robolectric.properties), then the launcher SplashActivity: it asks for the notification permission, and with
 * the permissions granted a signed-in courier reaches the main screen. The other steps of the start have FlowTest
 * classes of their own (RegionSelectFlowTest, LoginFlowTest, ...): the app's singletons keep the first
 * Application's context, so each start needs a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SplashFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SailorApplication);
    }

    @Test
    public void withoutNotificationPermissionSplashAsksForIt() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void signedInOpensMainScreen() {
        grantAll(app);
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        assertEquals(CourierMainActivity.class.getName(), firstScreenAfterSplash(app));
    }

    /** Starts the launcher activity and each shell screen it opens; the first other screen started, or null. */
    public static String firstScreenAfterSplash(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < 5; i++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent == null) {
                return null;
            }
            String name = intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName();
            if (!name.startsWith("com.sankuai.sailor.shell.")) {
                return name;
            }
        }
        return null;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void grantAll(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
