package com.sankuai.waimai.mach.manager_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A page's bundle loads from the newest stored version (versions compare by number), unless the preset bundle is
 * newer; with neither, the load fails as not stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleLoaderTest {
    @Test
    public void newestStoredVersionUnlessThePresetIsNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushLogger.setContext(app);
        File dir = new File(BundlePaths.getBundleRoot(true), "mach_pro_page");
        new File(dir, "mach_pro_page@1.9.0").mkdirs();
        new File(dir, "mach_pro_page@1.10.0").mkdirs();

        assertEquals("1.10.0", load("mach_pro_page", preset("1.2.0")));
        assertEquals("2.0.0", load("mach_pro_page", preset("2.0.0")));
        assertEquals("error " + BundleLoader.ERROR_NOT_STORED, load("mach_pro_none", null));
    }

    private static MPBundle preset(String version) {
        MPBundle bundle = new MPBundle();
        bundle.setBundleVersion(version);
        return bundle;
    }

    private static String load(String name, MPBundle preset) throws InterruptedException {
        final String[] result = new String[1];
        BundleLoader.getInstance().loadBundleWithPreset(name, 0, new MachBundleManager.MPBundleCallback() {
            @Override
            public void onFailure(CacheException exception) {
                result[0] = "error " + exception.getErrorType();
            }

            @Override
            public void onSuccess(MPBundle bundle) {
                result[0] = bundle.getBundleVersion();
            }
        }, preset, null);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
