package com.sankuai.sailor.homepage.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's order button opens the order list (route /order_list): the list page shows the waybill list's
 * Mach page; a link that names a task hands the task to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class OrderListFlowTest {

    @Test
    public void orderButtonOpensTheWaybillList() {
        CourierMainActivity main = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        main.viewModel.getUnFinishedTasksCount().setValue(2); // two orders under way
        assertTrue(main.operationAreaView.deliveryOrderLayout.isShown());
        main.operationAreaView.deliveryOrderLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CourierOrderListActivity.class.getName(), open.getComponent().getClassName());
        CourierOrderListActivity list = Robolectric.buildActivity(CourierOrderListActivity.class, open).setup().get();
        assertEquals("mach_pro_sailor_d_waybill_waybillList_v2", list.getBundleName());
        assertSame(list.mpFragment, list.getSupportFragmentManager().findFragmentById(
                com.sankuai.sailor.homepage.ViewIds.fragment_container));
    }

    @Test
    public void aTaskLinkHandsTheTaskToThePage() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/order_list?deliveryTaskId=987"));
        CourierOrderListActivity list = Robolectric.buildActivity(CourierOrderListActivity.class, open).setup().get();

        MachMap params = (MachMap) list.mpFragment.getArguments().getSerializable(SailorMPFragment.MP_PARAMS);
        assertEquals("987", params.get("deliveryTaskId"));
    }
}
