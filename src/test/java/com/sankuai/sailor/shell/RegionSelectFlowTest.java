package com.sankuai.sailor.shell;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sankuai.sailor.baseadapter.extension.courier.account.RegionSelectActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Not signed in and no region chosen yet: the splash hands over to the region page through the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RegionSelectFlowTest {
    @Test
    public void noRegionChosenOpensRegionSelect() {
        Application app = RuntimeEnvironment.getApplication();
        SplashFlowTest.grantAll(app);
        assertEquals(RegionSelectActivity.class.getName(), SplashFlowTest.firstScreenAfterSplash(app));
    }
}
