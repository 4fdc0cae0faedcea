package com.sankuai.sailor.homepage.mach.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.sailor.homepage.view.dialog.LocationPermissionDialog;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home page's CourierHome module: going online without location permission asks for it first and sends
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CourierHomeModuleFlowTest {

    @Test
    public void onlineWithoutLocationAsksForItFirst() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("CourierHome");
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());

        factory.callMethod(factory.create(new MPContext(page)), "goToONline", new Object[]{answerInto(answers)});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof LocationPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(answers.isEmpty());
    }

    private static MPJSCallBack answerInto(List<Object> answers) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                answers.add(args[0]);
                return null;
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }
}
