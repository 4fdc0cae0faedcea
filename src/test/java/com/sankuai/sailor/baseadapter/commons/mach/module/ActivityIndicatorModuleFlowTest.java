package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A Mach page's ActivityIndicator shows the app's loading dialog over the page until the page hides it; a second
 * show replaces the first, so one dialog at most is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ActivityIndicatorModuleFlowTest {

    @Test
    public void loadingShowsUntilThePageHidesIt() {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("ActivityIndicator");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));

        factory.callMethod(module, "showLoading", new Object[]{"style1"});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        factory.callMethod(module, "showLoading", new Object[]{null});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        factory.callMethod(module, "hideLoading", new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
