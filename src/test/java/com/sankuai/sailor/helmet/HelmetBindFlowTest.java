package com.sankuai.sailor.helmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A courier with no helmet links one from the helmet page: the scan guide opens the QR scan, and the scanned code is
 * bound at the back end; the page then shows the helmet as bound and keeps its codes. A code the back end does not
 * know links nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HelmetBindFlowTest {

    @Test
    public void scannedHelmetIsLinked() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77));
        server.addKnownHelmet(new JSONObject().put("qrCode", "1234567890123456").put("bluetoothName", "MT-K1")
                .put("bluetoothMac", "C4:7F:51:00:12:34"));
        try {
            HelmetInfoActivity page = HelmetInfoFlowTest.openPage(server);
            assertEquals(1, page.currentState);
            page.scanGuideView.scanButton.performClick();
            ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(HelmetInfoActivity.REQUEST_CODE, scan.requestCode);

            // A code the back end does not know links nothing.
            shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("resultCode", 1).putExtra("result_url", "9999999999999999"));
            HelmetInfoFlowTest.waitFor(() -> !page.loadingDialog.isShowing());
            assertEquals(1, page.currentState);
            assertNull(server.getHelmet());

            shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("resultCode", 1).putExtra("result_url", "1234567890123456"));
            HelmetInfoFlowTest.waitFor(() -> page.currentState == 2);
            assertEquals(View.VISIBLE, page.helmetInfoView.getVisibility());
            assertEquals("1234567890123456", LocalHelmetData.getInstance().getQrCodeSn());
            assertEquals("C4:7F:51:00:12:34", LocalHelmetData.getInstance().getBluetoothMac());
            assertNotNull(server.getHelmet());
        } finally {
            server.stop();
        }
    }
}
