package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.cipstorage.CipStorage;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.HomeSlideView;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.launcher.StartStandInsFlowTest;
import com.sankuai.sailor.shell.SplashFlowTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * From the start: the start's account signs in from the splash, which opens the main screen once; laid out, after
 * the first location fix its operation area shows the offline courier Go Online (the Mach bundle above the native rows
 * renders nothing here), whose tap takes the courier online, and with ongoing orders the count row shows the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoOnlineButtonFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void signedInFromTheSplashTheCourierSeesAndTapsGoOnlineAndTheOrderCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        List<Intent> started = StartStandInsFlowTest.signIn(app);
        for (int i = 0; i < 50; i++) { // and what the sign-in starts after the main screen
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
        }
        List<Intent> mainStarts = new ArrayList<>();
        for (Intent next : started) {
            if (CourierMainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainStarts.add(next);
            }
        }
        assertEquals(1, mainStarts.size());

        // The main screen as the sign-in starts it, laid out in a visible window.
        I18nManager.getInstance().executor.submit(() -> { }).get(60, TimeUnit.SECONDS); // the texts loaded
        ActivityController<CourierMainActivity> screen =
                Robolectric.buildActivity(CourierMainActivity.class, mainStarts.get(0)).setup();
        CourierMainActivity activity = screen.get();
        HomeSlideView slide = activity.getOperationAreaView();
        await(() -> activity.viewModel.isReady());
        await(() -> MainMapFlowTest.fix(app) && activity.loadingInProgress); // the first fix hides the loading view
        assertTrue(slide.goOnlineText.isShown());
        assertTrue(slide.goOnlineLayout.getHeight() > 0);
        // The collapsed sheet shows its top collapsedHeight pixels: Go Online lies whole inside them.
        assertTrue(slide.scrollView.getTop() + slide.goOnlineLayout.getBottom() <= slide.collapsedHeight);
        assertEquals("Go Online", slide.goOnlineText.getText().toString());
        slide.goOnlineText.performClick();
        await(() -> activity.viewModel.isCourierOnline());
        assertEquals(1, CourierManageModel.getInstance().getWorkStatus2());
        assertEquals(1, standIns.courier.courier().getInt("workStatus"));

        // Two orders are under way: the main screen opened again shows their count in place of Go Online after its
        // first fix.
        standIns.courier.addTask(new JSONObject().put("id", "6901").put("status", 20));
        standIns.courier.addTask(new JSONObject().put("id", "6902").put("status", 30));
        screen.pause().stop().destroy();
        CourierMainActivity again = Robolectric.buildActivity(CourierMainActivity.class, mainStarts.get(0)).setup().get();
        HomeSlideView orders = again.getOperationAreaView();
        await(() -> "2 ongoing orders".equals(orders.deliveryOrderText.getText().toString()));
        await(() -> MainMapFlowTest.fix(app) && again.loadingInProgress);
        assertTrue(orders.deliveryOrderLayout.isShown());
        assertTrue(orders.deliveryOrderText.getHeight() > 0);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }
}
