package com.sankuai.waimai.mach.manager_new.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The app's start (DaltaVoTask) asks the bundle server for the bundles tagged "sailor_coldstart", and Mach's start
 * checks for updates of the app's bundles (UpdateChecker); each Mach-Pro bundle the app does not hold yet is downloaded, unpacked into the bundle store under <name>/<name>@<version> and kept as
 * archived; a page then opens with it (MachBundleManager.loadBundle, as MPRenderDelegate loads a page's bundle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GundamPreloadFlowTest {
    private static StartStandIns standIns;
    private static BundleServerStandIn server;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        server = standIns.bundles;
        server.addBundle("sailor_coldstart", "mach_pro_sailor_d_home", "2.3.0",
                Collections.singletonMap("main.js", "render('home')"));
        server.addBundle("bundle/update", "mach_pro_sailor_d_profile", "1.0.4",
                Collections.singletonMap("main.js", "render('profile')"));
    }

    @Test
    public void startDownloadsTheColdStartBundles() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        String key = "mach_pro_sailor_d_home@2.3.0";
        File script = new File(MPGundamStoreManager.getInstance().getBundleDir(), "mach_pro_sailor_d_home/" + key + "/main.js");
        for (int i = 0; i < 500 && !(script.isFile() && GundamManager.getInstance().bundleMap.containsKey(key)
                && GundamManager.getInstance().bundleMap.get(key).status == BundleStatus.ARCHIVE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("render('home')", new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
        assertEquals(BundleStatus.ARCHIVE, GundamManager.getInstance().bundleMap.get(key).status);
        assertTrue(server.served().contains("/gundam/sailor_coldstart"));
        File updated = new File(MPGundamStoreManager.getInstance().getBundleDir(),
                "mach_pro_sailor_d_profile/mach_pro_sailor_d_profile@1.0.4/main.js");
        for (int i = 0; i < 500 && !updated.isFile(); i++) {
            Thread.sleep(10);
        }
        assertEquals("render('profile')", new String(Files.readAllBytes(updated.toPath()), StandardCharsets.UTF_8));

        final MPBundle[] loaded = new MPBundle[1];
        MachBundleManager.getInstance().loadBundle("mach_pro_sailor_d_home", 0, null, new MachBundleManager.MPBundleCallback() {
            @Override
            public void onFailure(CacheException exception) {
            }

            @Override
            public void onSuccess(MPBundle bundle) {
                loaded[0] = bundle;
            }
        });
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2.3.0", loaded[0].getBundleVersion());
        assertEquals(script.getParentFile().getAbsolutePath(), loaded[0].getBundlePath());
    }
}
