package com.meituan.msi.api.component.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ResourceIds;
import com.meituan.msi.api.component.picker.dialog.DatePickerDialog;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A Mach page's MSI picker calls (KSIModule.invoke, as its script makes them) open the picker dialog, which
 * answers the page with the rider's choice, or a failure when the rider cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PickerFlowTest {
    private final List<String> answers = new ArrayList<>();

    @Test
    public void aPagesPickersAnswerWithTheChoiceOrTheCancel() throws InterruptedException {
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

        invoke(factory, module, "{\"name\":\"showPickerView\",\"args\":{\"array\":[\"car\",\"bike\",\"foot\"],\"current\":1}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((NumberPicker) ((android.view.ViewGroup) dialog.findViewById(ResourceIds.msi_ll_pickers)).getChildAt(0)).setValue(2);
        dialog.findViewById(ResourceIds.msi_picker_ok).performClick();
        assertEquals(2, answer(0).getAsJsonObject("data").get("value").getAsInt());

        invoke(factory, module, "{\"name\":\"showDatePickerView\",\"args\":{\"fields\":\"day\",\"current\":\"2026-02-10\","
                + "\"range\":{\"start\":\"2026-01-15\",\"end\":\"2026-03-05\"}}}");
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(28, dates.dayPicker.getMaxValue());
        dates.monthPicker.setValue(2);
        dates.monthListener.onValueChange(dates.monthPicker, 1, 2);
        assertEquals(5, dates.dayPicker.getMaxValue());
        dates.findViewById(ResourceIds.msi_picker_ok).performClick();
        assertEquals("2026-03-05", answer(1).getAsJsonObject("data").get("value").getAsString());

        invoke(factory, module, "{\"name\":\"showPickerView\",\"args\":{\"array\":[\"car\"],\"current\":0}}");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.msi_picker_cancel).performClick();
        assertEquals(20002, answer(2).get("errno").getAsInt());
    }

    private void invoke(MPModuleFactory factory, MPModule module, String request) {
        factory.callMethod(module, "invoke", new Object[]{request, new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                answers.add((String) args[0]);
                return null;
            }

            @Override
            public Handler getJSHandler() {
                return new Handler(Looper.getMainLooper());
            }
        }});
    }

    /** The page's answer, once the main looper (where the page's frame loop also runs) has posted it. */
    private JsonObject answer(int index) {
        while (answers.size() <= index && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(answers.toString(), answers.size() > index);
        return JsonParser.parseString(answers.get(index)).getAsJsonObject();
    }
}
