package com.sankuai.sailor.helmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.helmet.view.RebindHelmetReasonBottomSheet;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Relinking a bound helmet asks for the reason on the rebind sheet; the chosen reason unlinks the helmet, after which
 * the page shows the scan guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HelmetRebindFlowTest {

    @Test
    public void relinkAsksTheReasonThenUnlinks() throws Exception {
        CourierServerStandIn server = HelmetInfoFlowTest.serverWithHelmet();
        try {
            HelmetInfoActivity page = HelmetInfoFlowTest.openPage(server);
            assertEquals(2, page.currentState);
            page.permissionDialog.dismiss();

            page.findViewById(ViewIds.btn_rebind).performClick();
            HelmetInfoFlowTest.waitFor(() -> page.getSupportFragmentManager()
                    .findFragmentByTag("RebindHelmetReasonBottomSheet") != null);
            RebindHelmetReasonBottomSheet sheet = (RebindHelmetReasonBottomSheet) page.getSupportFragmentManager()
                    .findFragmentByTag("RebindHelmetReasonBottomSheet");
            assertEquals("Please select a relink reason to unlink the helmet", sheet.titleView.getText().toString());
            // The confirm button waits for a reason.
            assertTrue(!sheet.confirmView.isEnabled());
            sheet.reasonLayouts[1].performClick();
            assertEquals("Bought a new helmet", sheet.selectedReason);
            assertTrue(sheet.confirmView.isEnabled());
            sheet.confirmView.performClick();

            HelmetInfoFlowTest.waitFor(() -> page.currentState == 1);
            assertNull(server.getHelmet());
            assertNull(page.getSupportFragmentManager().findFragmentByTag("RebindHelmetReasonBottomSheet"));
        } finally {
            server.stop();
        }
    }
}
