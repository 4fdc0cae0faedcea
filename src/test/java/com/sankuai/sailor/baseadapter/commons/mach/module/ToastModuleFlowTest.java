package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A Mach page's Toast module shows its message; a message with an error code shows the reported error code under
 * it, and a longer time gives a long toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ToastModuleFlowTest {

    @Test
    public void aToastWithAnErrorCodeShowsTheCodeUnderTheMessage() {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Toast");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));

        factory.callMethod(module, "show", new Object[]{"Saved", null, null});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        MachMap failure = new MachMap();
        failure.put("code", "4031");
        failure.put("type", "B");
        factory.callMethod(module, "show", new Object[]{"Upload failed", 3, failure});
        shadowOf(Looper.getMainLooper()).idle();
        String[] lines = ShadowToast.getTextOfLatestToast().split("\n");
        assertEquals("Upload failed", lines[0]);
        assertTrue(lines[1], lines[1].contains("-B-4031-"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
