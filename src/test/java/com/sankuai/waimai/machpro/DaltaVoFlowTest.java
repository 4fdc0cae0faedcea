package com.sankuai.waimai.machpro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.monitor.ErrorCodeReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start runs DaltaVoTask: the DaltaVo engine is set up on the application with its built-in modules and
 * components, and Mach's start (SecureUtils.initMach) makes the bundle loader ready, its update check running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DaltaVoFlowTest {
    @Test
    public void startRegistersTheEngineModulesAndComponents() {
        Application app = RuntimeEnvironment.getApplication();
        DaltaVoManager manager = DaltaVoManager.getInstance();
        assertSame(app, manager.getApplication());
        assertNotNull(manager.getModuleFactory("Logan"));
        assertNotNull(manager.getComponentFactory("view"));
        // DaltaVoTask registers the ServiceLoader table's app components in HashMap order, from "lottie" up to
        // "weather-animation" and "ktd-error-view" after it.
        assertNotNull(manager.getComponentFactory("lottie"));
        assertNotNull(manager.getComponentFactory("weather-animation"));
        assertNotNull(manager.getComponentFactory("ktd-error-view"));
        // ... and its first app module, so the loop goes past the error-code module.
        assertNotNull(manager.getModuleFactory("DTException"));
        // The loop goes on past the cache module to the page modules (Titans, Network).
        assertNotNull(manager.getModuleFactory("SLTitans"));
        assertNotNull(manager.getModuleFactory("WMNetwork"));
        // ... and on past the road-test feedback module.
        assertNotNull(manager.getModuleFactory("RoadTestFeedback"));
        // The codes it reports go out: the start (ExceptionLogTask) set the error-code reporter up.
        assertNotNull(ErrorCodeReporter.getTunnelHelper());
    }

    @Test
    public void startMakesTheBundleLoaderReadyAndChecksForUpdates() {
        BundleLoader loader = BundleLoader.getInstance();
        assertTrue(loader.isReady());
        assertFalse(loader.getConfig().isEmpty());
        assertNotNull(loader.getConfig().getSubscription());
    }
}
