package com.sankuai.sailor.data.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A background switch reports the store that installed the app; the web pages read the same index. */
@RunWith(RobolectricTestRunner.class)
public class DataAnalysisTest {

    @Test
    public void reportsTheInstallingStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.huawei.appmarket");
        HashMap<String, HashMap> events = new HashMap<>();
        DataAnalysis.getInstance().init(app, events::put);
        DataAnalysis.getInstance().runAnalysis();
        assertEquals("2", events.get("DataAnalysisInstallSource").get("idx"));
    }
}
