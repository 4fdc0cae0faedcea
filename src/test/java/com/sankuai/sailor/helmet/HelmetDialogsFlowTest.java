package com.sankuai.sailor.helmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sankuai.sailor.helmet.view.HelmetInfoActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;

/**
 * The helmet page connects to the bound helmet: with Bluetooth off it asks to turn it on ("Turn on" asks the system),
 * and once it is on the phone scans; a scan that ends without the helmet shows the connection-failed dialog, whose
 * "Reconnect" scans again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HelmetDialogsFlowTest {

    @Test
    public void bluetoothOffThenHelmetNotFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.disable();
        ShadowBluetoothAdapter radio = shadowOf(adapter);

        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77));
        server.setHelmet(new JSONObject().put("qrCode", "1234567890123456").put("bluetoothName", "MT-K1")
                .put("bluetoothMac", "C4:7F:51:00:12:34").put("isConfirmProtocol", 1));
        try {
            HelmetInfoActivity page = HelmetInfoFlowTest.openPage(server);
            HelmetInfoFlowTest.waitFor(() -> page.openBluetoothDialog != null);
            assertTrue(page.openBluetoothDialog.isShowing());
            assertEquals("Bluetooth is off", page.openBluetoothDialog.titleView.getText().toString());

            page.openBluetoothDialog.enableView.performClick();
            assertFalse(page.openBluetoothDialog.isShowing());
            ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
            assertEquals(106, ask.requestCode);

            // The courier turns Bluetooth on: the page connects again and the phone scans for the helmet.
            adapter.enable();
            shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, null);
            HelmetInfoFlowTest.waitFor(() -> !radio.getLeScanCallbacks().isEmpty());
            assertFalse(radio.getLeScanCallbacks().isEmpty());

            // The scan's 30 seconds pass without the helmet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            HelmetInfoFlowTest.waitFor(() -> page.connectFailedDialog != null);
            assertTrue(page.connectFailedDialog.isShowing());
            assertEquals("Smart helmet connection failed", page.connectFailedDialog.titleView.getText().toString());
            assertTrue(radio.getLeScanCallbacks().isEmpty());

            // The helmet SDK scans at most once in 6 seconds of wall time, which the 30 seconds above only played.
            Thread.sleep(6000);
            page.connectFailedDialog.enableView.performClick();
            assertFalse(page.connectFailedDialog.isShowing());
            HelmetInfoFlowTest.waitFor(() -> !radio.getLeScanCallbacks().isEmpty());
            assertFalse(radio.getLeScanCallbacks().isEmpty());
        } finally {
            server.stop();
        }
    }
}
