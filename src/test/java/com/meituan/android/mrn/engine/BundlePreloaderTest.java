package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.ExceptionsManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BundlePreloaderTest {
    private static final String BUNDLE = "rn_sailor_help";

    @Test
    public void installedBundleIsPreRenderedAndAFatalJsErrorReleasesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "1.9.2");
        install(context, "1.10.0");

        BundlePreloader.preLoadJsBundleDeep(context, "rn_sailor_missing", "1.0.0", null);
        BundlePreloader.preLoadJsBundle(new ReactApplicationContext(context), BUNDLE);
        CountDownLatch done = new CountDownLatch(1);
        MRNBundleManager.createInstance(context).executeWhenBaseInitialized(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(BundlePreloadHelper.aliveBundles.get("rn_sailor_missing"));
        BundleInstance instance = BundlePreloadHelper.aliveBundles.get(BUNDLE);
        assertEquals("1.10.0", instance.mainBundleConfig.version);
        assertEquals("3", CodeCacheCallback.getCacheStatus(BUNDLE, "1.10.0"));
        CatalystInstance engine = instance.getReactContext().getCatalystInstance();
        assertTrue(engine.getSourceURL().endsWith("/mrn_dio/rn_sailor_help_1.10.0/index.js"));
        assertSame(instance, MRNInstanceManager.getInstance().findInstance(instance.getReactContext()));

        // The JS side reports its errors to the "ExceptionsManager" module that MRNExceptionsPackage registered.
        ExceptionsManagerModule exceptions = (ExceptionsManagerModule) engine.getNativeModule("ExceptionsManager");
        exceptions.reportSoftException("a warning", new JavaOnlyArray(), 1);
        assertSame(instance, BundlePreloadHelper.aliveBundles.get(BUNDLE));
        assertFalse(engine.isDestroyed());
        exceptions.reportFatalException("undefined is not a function", new JavaOnlyArray(), 2);
        assertNull(BundlePreloadHelper.aliveBundles.get(BUNDLE));
        assertNull(MRNInstanceManager.getInstance().findInstance(instance.getReactContext()));
        assertTrue(engine.isDestroyed());
    }

    private static void install(Context context, String version) throws Exception {
        File dir = new File(context.getFilesDir(), "mrn_dio/" + BUNDLE + "_" + version);
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "index.js").toPath(), ("__d(function(){}, '" + version + "');").getBytes(StandardCharsets.UTF_8));
    }
}
