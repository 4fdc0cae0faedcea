package com.meituan.android.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynLoaderTest {

    @Test
    public void deliveredLibrariesAreAvailableAndADownloadRequestReportsWhichAreReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        DynLoader.registerInitListener("mquic", () -> events.add("init"));
        assertTrue(events.isEmpty());
        DynLoader.init(app);
        assertEquals(Arrays.asList("init"), events);

        File lib = DynLoader.getFile(app, "heif-jni", DynLoader.TYPE_LIB);
        assertTrue(lib.getParentFile().mkdirs() && lib.createNewFile());
        assertTrue(DynLoader.available("heif-jni", DynLoader.TYPE_LIB));
        assertFalse(DynLoader.available("../heif-jni", DynLoader.TYPE_LIB));

        DynParams.Builder builder = new DynParams.Builder();
        builder.setSoFileParams(new ArrayList<>(Arrays.asList("heif-jni", "mquic")));
        DynDownloadListener listener = new DynDownloadListener() {
            @Override
            public void onDownloaded(DynDownloadResult result) {
                events.add("heif-jni " + result.isDynLoadReady("heif-jni") + ", mquic " + result.isDynLoadReady("mquic"));
            }

            @Override
            public void onDynDownloadFailure() {
                events.add("failure");
            }
        };
        DynLoader.toggleDownload(listener, builder.getParams(), false);
        assertEquals(Arrays.asList("init", "heif-jni true, mquic false", "failure"), events);
    }
}
