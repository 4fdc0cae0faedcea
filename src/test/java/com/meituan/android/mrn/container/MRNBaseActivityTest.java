package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHost;
import com.facebook.react.bridge.CatalystInstance;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.BundlePreloadHelper;
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.engine.MRNBundleManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseActivityTest {

    @Test
    public void pageRunsItsInstalledBundleAndEndsItsInstanceWhenClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "mrn_dio/rn_sailor_faq_2.0.1");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "index.js").toPath(), "__d(function(){});".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "meta.json").toPath(), "{\"name\":\"faq\"}".getBytes(StandardCharsets.UTF_8));
        BundlePreloader.preLoadJsBundleDeep(context, "rn_sailor_faq", "2.0.1", null);
        CountDownLatch done = new CountDownLatch(1);
        MRNBundleManager.createInstance(context).executeWhenBaseInitialized(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        BundleInstance preRendered = BundlePreloadHelper.aliveBundles.get("rn_sailor_faq");

        ActivityController<MRNBaseActivity> faq = Robolectric.buildActivity(MRNBaseActivity.class, page("faq")).setup();
        assertNull(BundlePreloadHelper.aliveBundles.get("rn_sailor_faq"));
        assertSame(faq.get(), preRendered.getContainers().get(0));
        assertTrue(faq.get().getBundleUrl().endsWith("/mrn_dio/rn_sailor_faq_2.0.1/index.js"));
        // A web page inside the MRN page asks for its bundle's info through the bridge.
        List<JSONObject> answers = new ArrayList<>();
        new BridgeManager(new PageHost(faq.get()), answers::add).invoke("MRN.getBundleInfo", "{}", "cb1", null);
        assertEquals("success", answers.get(0).getString("status"));
        assertEquals("faq", answers.get(0).getJSONObject("data").getJSONObject("meta").getString("name"));

        // A second page of the bundle, with no pre-rendered instance left, runs it on an instance of its own.
        MRNBaseActivity again = Robolectric.buildActivity(MRNBaseActivity.class, page("faq")).setup().get();
        assertTrue(again.getBundleUrl().endsWith("/rn_sailor_faq_2.0.1/index.js"));
        CatalystInstance engine = preRendered.getReactContext().getCatalystInstance();
        assertFalse(engine.isDestroyed());
        faq.destroy();
        assertTrue(engine.isDestroyed());
    }

    /** A web page's host for the bridge (MRNPageFlowTest uses it too). */
    static final class PageHost implements JsHost {
        private final Activity activity;

        PageHost(Activity activity) {
            this.activity = activity;
        }

        @Override public Activity getActivity() { return activity; }
        @Override public Context getContext() { return activity; }
        @Override public String getUrl() { return "https://page.example/"; }
        @Override public void loadUrl(String url) { }
        @Override public void loadJs(String js) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
    }

    private static Intent page(String entry) {
        return new Intent(RuntimeEnvironment.getApplication(), MRNBaseActivity.class)
                .setData(Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=sailor&mrn_entry=" + entry + "&mrn_component=Main"));
    }
}
