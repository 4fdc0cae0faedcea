package com.meituan.msi.api.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.IdRes;
import com.meituan.msi.view.ToastView;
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
 * A Mach page's MSI showModal and showToast calls (KSIModule.invoke, as its script makes them): the modal shows and
 * answers the rider's choice and what the rider typed; the toast shows its text on the page and hides after its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ModalToastFlowTest {
    private final List<String> answers = new ArrayList<>();

    @Test
    public void aPagesModalAnswersTheChoiceAndItsToastShowsThenHides() throws InterruptedException {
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

        invoke(factory, module, "{\"name\":\"showModal\",\"args\":{\"title\":\"Leave the shift?\",\"content\":\"3 orders open\"}}");
        Dialog modal = ShadowDialog.getLatestDialog();
        assertTrue(modal.isShowing());
        assertEquals("Leave the shift?", ((TextView) modal.findViewById(IdRes.dlg_title)).getText().toString());
        assertEquals("3 orders open", ((TextView) modal.findViewById(IdRes.dlg_msg)).getText().toString());
        modal.findViewById(IdRes.dlg_left_btn).performClick();
        assertFalse(modal.isShowing());
        JsonObject cancelled = answer(0).getAsJsonObject("data");
        assertTrue(cancelled.get("cancel").getAsBoolean());
        assertFalse(cancelled.get("confirm").getAsBoolean());

        invoke(factory, module, "{\"name\":\"showModal\",\"args\":{\"content\":\"Note\",\"editable\":true,\"showCancel\":false}}");
        modal = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, modal.findViewById(IdRes.dlg_left_btn).getVisibility());
        ((EditText) modal.findViewById(IdRes.dlg_edit_msg)).setText("gate 4");
        modal.findViewById(IdRes.dlg_right_btn).performClick();
        JsonObject confirmed = answer(1).getAsJsonObject("data");
        assertTrue(confirmed.get("confirm").getAsBoolean());
        assertEquals("gate 4", confirmed.get("content").getAsString());

        long shown = SystemClock.uptimeMillis();
        invoke(factory, module, "{\"name\":\"showToast\",\"args\":{\"title\":\"Saved\",\"icon\":\"none\",\"duration\":2000}}");
        answer(2);
        ToastView toast = find(page.findViewById(android.R.id.content));
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("Saved", ((TextView) toast.findViewById(IdRes.toast_long_text)).getText().toString());
        for (int i = 0; i < 100000 && find(page.findViewById(android.R.id.content)) != null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(find(page.findViewById(android.R.id.content)));
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
    }

    private static ToastView find(android.view.ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ToastView) {
                return (ToastView) content.getChildAt(i);
            }
        }
        return null;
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
