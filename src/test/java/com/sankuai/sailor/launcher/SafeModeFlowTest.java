package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.SafeModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launch defender's safe mode: with two failed launches on record (each crashed before its launch ended, as
 * the defender's stage stores them, with safe mode switched on by its remote config), the third start of
 * SailorApplication only cleans the cache; when it crashes too, the fourth enters safe mode and skips its start-up,
 * and the launcher activity the system creates is SafeModeActivity, which shows the app's safe-mode texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SafeModeFlowTest {

    @Test
    public void fourthFailedLaunchOpensSafeMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(!LaunchDefender.instance().nowInSafeMode());
        app.getSharedPreferences("sp_lch_defend_global_unique_v1", 0).edit()
                .putInt("first_start", 0).putInt("enable", 1).putInt("enable_safe_mode", 1)
                .putInt("launch_stat", 1).putString("reason", "crash")
                .putInt("launch_exp_count", 2).putLong("lch_last_exp_time", System.currentTimeMillis() - 1000)
                .commit();

        // The third failed launch only cleans the cache; it crashes again before its launch ends.
        SailorApplication third = new SailorApplication();
        third.attachBaseContext(app.getBaseContext());
        assertEquals(2, third.safeModeState);
        assertEquals(3, LaunchDefender.instance().ext().getFailedCount());
        LaunchDefender.instance().ext().setExitReason("crash");

        SailorApplication next = new SailorApplication();
        next.attachBaseContext(app.getBaseContext());
        assertEquals(1, next.safeModeState);
        assertEquals(4, LaunchDefender.instance().ext().getFailedCount());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"),
                "currentActivityThread");
        Instrumentation instrumentation = ReflectionHelpers.getField(thread, "mInstrumentation");
        Activity created = instrumentation.newActivity(app.getClassLoader(),
                launch.getComponent().getClassName(), launch);
        assertTrue(created instanceof SafeModeActivity);
        SafeModeActivity shown = Robolectric.buildActivity(SafeModeActivity.class, launch).setup().get();
        assertEquals("Safe mode", ((TextView) shown.findViewById(com.meituan.metrics.R.id.safe_mode_text)).getText()
                .toString());
    }
}
