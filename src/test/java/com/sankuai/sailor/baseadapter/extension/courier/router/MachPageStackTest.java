package com.sankuai.sailor.baseadapter.extension.courier.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MachPageStackTest {

    public static class InspectionSubmitPage extends Activity implements MachPageStack.BundleNameProvider {
        @Override
        public String getBundleName() {
            return "mach_pro_sailor_d_inspection_submit";
        }
    }

    @Test
    public void tracksOpenPagesAndFinishesThemByBundle() {
        MachPageStack stack = MachPageStack.getInstance();
        stack.register((Application) RuntimeEnvironment.getApplication());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<InspectionSubmitPage> page = Robolectric.buildActivity(InspectionSubmitPage.class).setup();

        assertTrue(stack.hasActivities());
        assertEquals(2, stack.getActivityCount());
        assertTrue(stack.hasInspectionSubmitPage());
        assertEquals("mach_pro_sailor_d_inspection_submit", stack.getOpenPages().get(0));

        assertFalse(stack.finishBundle("mach_pro_sailor_d_ChooseRegion"));
        assertTrue(stack.finishBundle("mach_pro_sailor_d_inspection_submit"));
        assertTrue(page.get().isFinishing());

        page.destroy();
        host.destroy();
        assertFalse(stack.hasActivities());
        assertFalse(stack.hasInspectionSubmitPage());
    }
}
