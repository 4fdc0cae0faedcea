package com.sankuai.sailor.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An install whose native library folder is empty (and the library cannot load): the splash warns and stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BrokenLibraryFlowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptyNativeLibraryFolderShowsDownloadWarning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashFlowTest.grantAll(app);
        app.getApplicationInfo().nativeLibraryDir = folder.newFolder("lib").getAbsolutePath();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashFlowTest.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CourierAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
