package com.sankuai.waimai.machpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.homepage.view.fragment.HomeBannerFragment;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sankuai.waimai.machpro.router.ActivityTracker;
import com.sankuai.waimai.monitor.ErrorCodeReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's start runs DaltaVoTask: the DaltaVo engine is set up on the application with its built-in modules and
 * components, and Mach's start (SecureUtils.initMach) makes the bundle loader ready, its update check running; the
 * engine's page stack (ActivityTracker, set up by DaltaVoManager.init) keeps the open Mach pages; a page embedded in a
 * screen (the main screen's banner fragment) loads its stored bundle with its code and style.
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
        // ... and on past the road-test feedback module and the inspection module, up to the compass module.
        assertNotNull(manager.getModuleFactory("RoadTestFeedback"));
        assertNotNull(manager.getModuleFactory("Inspection"));
        assertNotNull(manager.getModuleFactory("Compass"));
        // ... past the login page modules and the BML module to the chat, statistics and monitor modules, the
        // network diagnosis, and the last ones: the courier's home, image, contact, location and A/B modules.
        assertNotNull(manager.getModuleFactory("SOAAccount"));
        assertNotNull(manager.getModuleFactory("IMCommon"));
        assertNotNull(manager.getModuleFactory("SOAMonitor"));
        assertNotNull(manager.getModuleFactory("SLBML"));
        assertNotNull(manager.getModuleFactory("Statistics"));
        assertNotNull(manager.getModuleFactory("diagnose"));
        for (String name : new String[] {"CourierHome", "ImageLoader", "SLContact", "Location", "SLABStrategy"}) {
            assertNotNull(name, manager.getModuleFactory(name));
        }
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

    @Test
    public void openPagesStandOnTheEnginesPageStackAndCloseFromTheTop() {
        Activity first = open("mach_pro_sailor_d_income");
        Activity second = open("mach_pro_sailor_d_other");
        MachArray stack = ActivityTracker.getInstance().getPageStack();
        MachMap top = (MachMap) stack.get(stack.size() - 1);
        assertEquals("mach_pro_sailor_d_other", top.get("bundleName"));
        assertEquals(Boolean.TRUE, top.get("isDaltaVoPage"));
        assertEquals("mach_pro_sailor_d_other", ((MachMap) top.get("schemeParams")).get("mach_bundle_name"));
        // Going back one page closes the top page only; the bottom page is never closed this way.
        assertTrue(ActivityTracker.getInstance().finishPages(1));
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void aPageTakesTheCourierOfflineThroughTheCourierHomeModule() throws Exception {
        JSONObject courier = new JSONObject().put("id", 77).put("workStatus", 1);
        CourierServerStandIn server = new CourierServerStandIn(courier);
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            // The page's script calls CourierHome.goToOFFline as the JS engine does: through the module registered
            // at the start, made for the page.
            MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("CourierHome");
            MPModule module = factory.create(new MPContext(open("mach_pro_sailor_d_home")));
            List<Object> answers = new ArrayList<>();
            factory.callMethod(module, "goToOFFline", new Object[] {new MPJSCallBack() {
                @Override
                public Object invoke(Object... args) {
                    return answers.add(args[0]);
                }

                @Override
                public Handler getJSHandler() {
                    return null;
                }
            }});
            for (int i = 0; i < 50 && answers.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(List.of(true), answers);
            assertEquals(0, courier.getInt("workStatus"));
        } finally {
            server.stop();
        }
    }

    private static Activity open(String bundleName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/daltavo?mach_bundle_name=" + bundleName));
        return Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
    }

    @Test
    public void aPageEmbeddedInTheMainScreenLoadsItsStoredBundle() throws Exception {
        File stored = new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_homeBanner/mach_pro_sailor_d_homeBanner@1.2.0");
        stored.mkdirs();
        String css = "{\"banner\":{\"height\":\"80\"}}";
        String byteCode = "banner page byte code";
        Files.write(new File(stored, "bundle.css.json").toPath(), css.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(stored, "bundle.qbc").toPath(), byteCode.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(stored, "meta.json").toPath(), ("{\"quickjsVersion\":\"2021-03-27\",\"md5\":{\"cssMd5\":\""
                + md5(css) + "\",\"qbcMd5\":\"" + md5(byteCode) + "\"}}").getBytes(StandardCharsets.UTF_8));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeBannerFragment banner = new HomeBannerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        assertNotNull(banner.getRenderDelegate());
        // A rendered page runs its frame loop on the main looper for as long as it lives, so the looper runs one task
        // at a time rather than until it is idle.
        for (int i = 0; i < 200 && banner.getBundle() == null; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals("1.2.0", banner.getBundle().getBundleVersion());
        assertEquals(byteCode, new String(banner.getBundle().getByteCode(), StandardCharsets.UTF_8));
        assertEquals("80", ((Map<?, ?>) banner.getBundle().getCssStyle().get("banner")).get("height"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
