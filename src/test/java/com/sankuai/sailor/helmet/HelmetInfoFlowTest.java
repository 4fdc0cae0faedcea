package com.sankuai.sailor.helmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.sankuai.sailor.R;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.mach.module.CourierHomeModuleFlowTest;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A courier whose profile asks for the smart helmet has it started; the helmet page reads the courier's bound
 * helmet from the back end, shows it as bound, keeps its codes and asks for the Bluetooth permissions to connect;
 * its rules entry opens the rules page; its button unlinks it, after which the page shows the scan guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetInfoFlowTest {

    @Test
    public void boundHelmetShowsAndUnlinks() throws Exception {
        CourierServerStandIn server = serverWithHelmet();
        try {
            // A courier whose profile asks for the helmet: the main process has the helmet started.
            CourierHomeModuleFlowTest.signInAndLoad(server, 77L);
            waitFor(() -> HelmetStarter.initialized);
            assertTrue(HelmetStarter.initialized);
            HelmetInfoActivity page = openPage(server);
            assertEquals(2, page.currentState);
            assertEquals(View.VISIBLE, page.helmetInfoView.getVisibility());
            assertEquals("HQ100200", LocalHelmetData.getInstance().getQrCodeSn());
            // Connecting to it first asks for the Bluetooth permissions.
            assertTrue(page.permissionDialog.isShowing());
            assertEquals("Bluetooth permission required", page.permissionDialog.titleView.getText().toString());
            page.permissionDialog.dismiss();
            // Its rules entry opens the helmet rules page.
            page.findViewById(R.id.tv_helmet_rules).performClick();
            Intent rules = shadowOf(page).getNextStartedActivity();
            assertEquals("https://courier.service.example/web/planrules/helmetRules",
                    rules.getData().getQueryParameter("inner_url"));

            page.actionButton.performClick();
            waitFor(() -> page.currentState == 1);
            assertEquals(View.VISIBLE, page.scanGuideView.getVisibility());
            assertNull(server.getHelmet());
            assertTrue(LocalHelmetData.getInstance().getQrCodeSn() == null
                    || LocalHelmetData.getInstance().getQrCodeSn().isEmpty());
        } finally {
            server.stop();
        }
    }

    /** The courier back end with one bound helmet, for a courier whose profile asks for the helmet. */
    static CourierServerStandIn serverWithHelmet() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77).put("needSafetyHelmet", true));
        server.setHelmet(new JSONObject().put("qrCode", "HQ100200").put("bluetoothName", "Helmet-7")
                .put("bluetoothMac", "A1:B2:C3:D4:E5:F6").put("isConfirmProtocol", 1));
        return server;
    }

    /** Starts the helmet SDK on the given back end and opens the helmet page once it shows the bind state. */
    static HelmetInfoActivity openPage(CourierServerStandIn server) throws Exception {
        CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
        // The start posts this in the main process; on the plain SailorApplication (no process name under the host)
        // the test runs it as the main process would.
        if (!HelmetStarter.initialized) {
            new MatrixTask.HelmetInitRunnable().run();
        }

        HelmetInfoActivity page = Robolectric.buildActivity(HelmetInfoActivity.class).setup().get();
        waitFor(() -> page.currentState != 0);
        return page;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
