package com.sankuai.meituan.feedbackblock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A page reports its first-screen status through MSI updateWebFSPStatus (the ServiceLoader table's WebFMsi), made as a
 * page's script makes MSI calls: the API takes it and answers success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WebFspStatusFlowTest {

    @Test
    public void aPagesFirstScreenStatusIsTakenAndAnswered() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_income/mach_pro_sailor_d_income@1.2.0").mkdirs();
        Activity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        MPContext machContext = ((MPActivity) page).getRenderDelegate().mInstance.getMachContext();
        for (int i = 0; i < 200 && machContext.getBundle() == null; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("KSIModule");
        List<String> answers = new ArrayList<>();
        factory.callMethod(factory.create(machContext), "invoke", new Object[] {
                "{\"name\":\"updateWebFSPStatus\",\"args\":{\"tType\":\"fsp\",\"pagePath\":\"/income\","
                        + "\"webFSPStatus\":{\"renderTimeStamp\":1700000000000,\"renderRate\":0.9,\"isReachBottom\":false}}}",
                new MPJSCallBack() {
                    @Override
                    public Object invoke(Object... args) {
                        return answers.add((String) args[0]);
                    }

                    @Override
                    public Handler getJSHandler() {
                        return new Handler(Looper.getMainLooper());
                    }
                }});
        for (int i = 0; i < 2000 && answers.isEmpty() && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        JsonObject answer = JsonParser.parseString(answers.get(0)).getAsJsonObject();
        assertEquals(answers.toString(), "updateWebFSPStatus", answer.get("name").getAsString());
        assertEquals(200, answer.get("code").getAsInt());
    }
}
