package com.meituan.msi.api.component.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A Mach page's MSI calls (KSIModule, as its script makes them) put the MSI canvas on the page and draw on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasFlowTest {

    @Test
    public void aPagesCallsInsertTheCanvasAndDrawOnIt() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_income/mach_pro_sailor_d_income@1.2.0").mkdirs();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        Activity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        MPContext machContext = ((MPActivity) page).getRenderDelegate().mInstance.getMachContext();
        for (int i = 0; i < 200 && machContext.getBundle() == null; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("KSIModule");
        MPModule module = factory.create(machContext);

        assertEquals(200, call(factory, module, "{\"name\":\"insertCanvas\",\"args\":{\"viewId\":\"sign\","
                + "\"position\":{\"left\":0,\"top\":0,\"width\":40,\"height\":20},\"gesture\":true}}"));
        assertEquals(200, call(factory, module, "{\"name\":\"drawCanvas\",\"args\":{\"viewId\":\"sign\",\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"#ff0000\"]},{\"method\":\"fillRect\",\"data\":[0,0,10,10]}]}}"));

        MsiNativeCanvas canvas = find(machContext.getInstance().getRootView());
        assertNotNull("the canvas is on the page", canvas);
        float density = page.getResources().getDisplayMetrics().density;
        assertEquals(Color.RED, canvas.canvas.bitmap.getPixel((int) (5 * density), (int) (5 * density)));
        assertEquals(Color.TRANSPARENT, canvas.canvas.bitmap.getPixel((int) (30 * density), (int) (5 * density)));
        assertEquals(20002, JsonParser.parseString((String) factory.callMethod(module, "invokeSync", new Object[]{
                "{\"name\":\"drawCanvas\",\"args\":{\"viewId\":\"none\"}}"})).getAsJsonObject().get("errno").getAsInt());
    }

    private static int call(MPModuleFactory factory, MPModule module, String request) {
        String answer = (String) factory.callMethod(module, "invokeSync", new Object[]{request});
        return JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt();
    }

    private static MsiNativeCanvas find(View view) {
        if (view instanceof MsiNativeCanvas) {
            return (MsiNativeCanvas) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MsiNativeCanvas found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
