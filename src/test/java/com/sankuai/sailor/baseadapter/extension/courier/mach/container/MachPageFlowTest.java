package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach-Pro page of the app (SailorMPActivity on its bundle) is known to the pages' Router module through the
 * mediator the app registers at start: it lists the open bundles and closes a page by its bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MachPageFlowTest {

    @Test
    public void routerModuleListsAndClosesTheOpenPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        SailorMPActivity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        assertEquals("mach_pro_sailor_d_income", page.getBundleName());

        WMRouterModule router = new WMRouterModule(new MPContext(page));
        MachArray pages = router.getCurrentPages();
        assertEquals(1, pages.size());
        assertEquals("mach_pro_sailor_d_income", pages.get(0));
        assertFalse(router.navigateRemove("mach_pro_sailor_d_other"));
        assertTrue(router.navigateRemove("mach_pro_sailor_d_income"));
        assertTrue(page.isFinishing());
    }
}
