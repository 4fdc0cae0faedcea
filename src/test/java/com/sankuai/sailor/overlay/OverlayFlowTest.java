package com.sankuai.sailor.overlay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating icon is for a working courier: with none, leaving the app (the background switch, which also runs the
 * install-source report) shows no icon over other apps; with one, it shows the icon, and coming back removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class OverlayFlowTest {

    @Test
    public void noIconOutsideTheAppWithoutAWorkingCourier() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayManager overlay = OverlayManager.getInstance();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay.overlayLayout);
    }

    @Test
    public void iconOverOtherAppsForAWorkingCourierUntilTheAppIsBack() {
        OverlayManager overlay = OverlayManager.getInstance();
        ActivityController<Activity> screen = leaveTheAppWhileWorking();
        assertNotNull(overlay.overlayLayout);
        assertTrue(overlay.isOverlayShowing());

        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay.overlayLayout);
    }

    @Test
    public void aQuickDragMovesTheIconWithoutBringingTheAppBack() {
        OverlayManager overlay = OverlayManager.getInstance();
        leaveTheAppWhileWorking();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        FrameLayout icon = overlay.overlayLayout;
        long down = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 310, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 310, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(app.getNextStartedActivity());
    }

    /** A working courier's only screen goes to the background, with overlays allowed. */
    private static ActivityController<Activity> leaveTheAppWhileWorking() {
        ShadowSettings.setCanDrawOverlays(true);
        CourierCipStorage.getInstance().put("courier_info_storage_cache", "{\"id\":79,\"workStatus\":1}");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
