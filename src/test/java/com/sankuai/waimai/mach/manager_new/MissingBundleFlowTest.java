package com.sankuai.waimai.mach.manager_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.gundam.BundleServerStandIn;
import com.sankuai.waimai.machpro.container.MPActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * A Mach-Pro page whose bundle neither the start's preload nor its update check brought: the loader finds it not
 * stored, asks the bundle server for it, has the Gundam manager download and check it, and the page opens with it;
 * a bundle the server does not list still fails as not stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MissingBundleFlowTest {
    private static StartStandIns standIns;
    private static BundleServerStandIn server;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        server = standIns.bundles;
    }

    @Test
    public void aPageDownloadsItsMissingBundleAndOpens() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && !server.served().contains("/gundam/bundle/update"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.served().contains("/gundam/bundle/update"));
        String css = "{\"page\":{\"color\":\"#ff0000\"}}";
        String byteCode = "wallet page byte code";
        Map<String, String> files = new HashMap<>();
        files.put("meta.json", "{\"quickjsVersion\":\"2021-03-27\",\"md5\":{\"cssMd5\":\"" + md5(css)
                + "\",\"qbcMd5\":\"" + md5(byteCode) + "\"}}");
        files.put("bundle.css.json", css);
        files.put("bundle.qbc", byteCode);
        server.addBundle("bundle/update", "mach_pro_sailor_d_wallet", "1.2.0", files);

        Object[] unknown = load("mach_pro_sailor_d_unknown");
        assertEquals(BundleLoader.ERROR_NOT_STORED, ((CacheException) unknown[1]).getErrorType());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_wallet"));
        MPActivity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        // A rendered page runs its frame loop on the main looper, so the looper runs one task at a time.
        for (int i = 0; i < 1000 && page.getBundle() == null; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        MPBundle bundle = page.getBundle();
        assertEquals("1.2.0", bundle.getBundleVersion());
        assertEquals(byteCode, new String(bundle.getByteCode(), StandardCharsets.UTF_8));
        assertTrue(server.served().contains("/bundles/mach_pro_sailor_d_wallet@1.2.0.zip"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Loads a page's bundle as MPRenderDelegate does: {bundle, failure}. */
    private static Object[] load(String name) throws InterruptedException {
        final Object[] result = new Object[2];
        MachBundleManager.getInstance().loadBundle(name, 0, null, new MachBundleManager.MPBundleCallback() {
            @Override
            public void onFailure(CacheException exception) {
                result[1] = exception;
            }

            @Override
            public void onSuccess(MPBundle bundle) {
                result[0] = bundle;
            }
        });
        for (int i = 0; i < 1000 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }
}
