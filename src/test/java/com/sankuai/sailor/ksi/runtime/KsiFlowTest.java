package com.sankuai.sailor.ksi.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRegistry;
import com.meituan.msi.metrics.ApiReportDispatcher;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * KSI on MSI: MSI's first use starts its init modules, KSI's among them (ServiceLoader "ksi_module_init"), which
 * hands MSI the courier app's info and puts KSI's reporter behind MSI's API-call reports: a reported call goes out
 * as an "apiCall" log tagged with the app's platform and its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class KsiFlowTest {

    @Test
    public void firstMsiUseStartsKsiWhoseReporterTagsApiCalls() {
        ApiRegistry.ensureInit();
        assertEquals("keeta", MsiEnvironment.appInfo.getAppName());
        assertEquals("515", MsiEnvironment.appInfo.getAppId());

        ShadowLog.clear();
        ApiReportDispatcher.ApiCallRecord record = new ApiReportDispatcher.ApiCallRecord();
        record.setApiName("getLocation");
        record.setType(1);
        record.setCallSource("orderPage");
        ApiReportDispatcher.reportApiCall(record);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String text = String.valueOf(item.msg);
            if ("Babel".equals(item.tag) && text.contains("tag=apiCall")) {
                assertTrue(text, text.contains("slPlatform=Android") && text.contains("callAPISource=orderPage")
                        && text.contains("apiName=getLocation") && text.contains("source=mrn"));
                reported = true;
            }
        }
        assertTrue(reported);
    }

    @Test
    public void aPagesKsiCallReportsItsMetricsTaggedWithThePage() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_income/mach_pro_sailor_d_income@1.2.0").mkdirs();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        Activity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        MPContext machContext = ((MPActivity) page).getRenderDelegate().mInstance.getMachContext();
        // A rendered page runs its frame loop on the main looper, so the looper runs one task at a time.
        for (int i = 0; i < 200 && machContext.getBundle() == null; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The page's script calls KSIModule.invokeSync as the JS engine does: through the module registered at the
        // start, made for the page's Mach context.
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("KSIModule");
        MPModule module = factory.create(machContext);
        ShadowLog.clear();
        String request = "{\"name\":\"reportKSIMetrics\",\"scope\":\"ksi.private\",\"args\":{\"metrics\":["
                + "{\"category\":\"prism-report-knb\",\"type\":\"ksi.api.fields\",\"value\":3,"
                + "\"tags\":{\"name\":\"getLocation\"},\"details\":{\"fields\":\"latitude\"}}]}}";
        JsonObject answer = JsonParser.parseString((String) factory.callMethod(module, "invokeSync",
                new Object[]{request})).getAsJsonObject();
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());

        String report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("Babel".equals(item.tag) && item.msg.contains("tag=ksi.api.fields")) {
                report = item.msg;
            }
        }
        assertTrue(String.valueOf(report), report != null && report.contains("bizTag=mach_pro_sailor_d_income")
                && report.contains("slPageVer=1.2.0") && report.contains("name=getLocation")
                && report.contains("latitude"));
    }
}
